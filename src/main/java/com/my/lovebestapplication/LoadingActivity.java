/*
 * Splash screen that asks LoadingActivityHttpFunction to load an image into volleyImageView and,
 * after a fixed 3000 ms delay, opens MainActivity and finishes. initOther sends the delayed
 * message only while isActiveJump is false. The flag is saved in onSaveInstanceState and read back
 * in onCreate, so a recreated activity uses its saved value. The handler must exist before
 * initOther posts to it.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.LoadingActivityHttpFunction;
import com.my.views.VolleyImageView;

public class LoadingActivity extends BaseActivity {

    /**
     * 是否主动跳转到主页面
     */
    private boolean isActiveJump = false;

    private VolleyImageView volleyImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否是意外异常
        if (null != savedInstanceState) {
            // 意外异常的主动跳转初始化参数
            isActiveJump = savedInstanceState.getBoolean("isActiveJump");
        }
        // 设置要使用的xml布局，必须的
        setContentView(R.layout.activity_loading);
        // 会一次进行handler，Ui，Http，other的初始化
        initAll();
    }

    @Override
    protected void initHandler() {
        // Message 0 is the only case handled. It starts MainActivity and finishes the splash, so
        // back from MainActivity does not return to it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Intent intent = new Intent(LoadingActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void initUi() {
        volleyImageView = (VolleyImageView) findViewById(R.id.volleyImageView);
    }

    @Override
    protected void initConfigUi() {
    }

    @Override
    protected void initHttp() {
        // The image request runs alongside the timer. The jump to MainActivity does not wait for
        // it or depend on whether it succeeds.
        getLoadingImage();
    }

    @Override
    protected void initOther() {
        // 直接往handler中发消息，到时主动跳转
        if (!isActiveJump) {
            // The delay is counted from initialisation, so the splash always shows for about three
            // seconds unless the saved flag skips the message.
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * 加载启动页
     */
    private void getLoadingImage() {
        // Only the data-error and result callbacks give feedback, as toasts. The network error and
        // data callbacks do nothing, so a failed image leaves the splash blank until the timer
        // fires.
        LoadingActivityHttpFunction.loadingActivity_getLoadingImage(activityKey,LoadingActivity.this, volleyImageView,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String tips) {
                        Toast.makeText(LoadingActivity.this, tips,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void haveResult(String tips) {
                        Toast.makeText(LoadingActivity.this, tips,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void haveData(Object object) {
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 记录意外异常的主动跳转参数
        outState.putBoolean("isActiveJump", isActiveJump);
    }
}
