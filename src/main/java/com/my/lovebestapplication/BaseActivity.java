/*
 * Base of every screen: picks the theme from the saved skin before the window is built, registers
 * the activity in ActivityManager under a per-instance key, and on destroy cancels that key's
 * Volley requests and HTTP threads, clears the Handler and dismisses the progress dialog.
 * Subclasses call initAll after setContentView, which runs five abstract setup steps in a fixed
 * order. The Back key is routed to doBack, whose base version does nothing, so each screen decides
 * whether Back closes it.
 */
package com.my.lovebestapplication;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.model.localgson.Setting;
import com.my.modelhttpfunctions.httpthread.BaseHttpThread;
import com.my.modelhttpfunctions.httpthread.HttpThreadManager;
import com.my.utils.ActivityManager;
import com.my.utils.VolleyManager;

import java.util.ArrayList;

/**
 * 所有活动的基类:按设置的皮肤设定主题,登记到ActivityManager,销毁时取消网络请求
 */
public abstract class BaseActivity extends AppCompatActivity {

    //皮肤1..7对应的主题
    private static final int[] skinThemes = {R.style.AppTheme_Skin1, R.style.AppTheme_Skin2,
            R.style.AppTheme_Skin3, R.style.AppTheme_Skin4, R.style.AppTheme_Skin5,
            R.style.AppTheme_Skin6, R.style.AppTheme_Skin7};

    /**
     * Shared by all subclasses and incremented as each instance is constructed, so the third
     * screen created gets a key such as CollectionActivity_3.
     */
    private static int activityCount = 0;

    /**
     * 每个活动实例唯一的key,用作Volley请求的tag和HttpThreadManager的topKey
     */
    public String activityKey = getClass().getSimpleName() + "_" + (++activityCount);

    public ProgressDialog progressDialog;

    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //没有设置或为0时用皮肤2
        Setting setting = TheApplication.getSetting(this);
        // A missing setting or a skin of 0 falls back to skin 2; a stored skin n selects
        // skinThemes[n - 1], so skin 3 uses AppTheme_Skin3.
        int skin = 2;
        if (setting != null && setting.getSkin() != 0) {
            skin = setting.getSkin();
        }
        setTheme(skinThemes[skin - 1]);
        // The theme must be set before super.onCreate and before any layout is inflated, or the
        // views would not use it.
        super.onCreate(savedInstanceState);
        // Registration happens here and removal in onDestroy, so ActivityManager reflects screens
        // that are still alive.
        ActivityManager.getInstance().addActivity(activityKey, this);
    }

    /**
     * 依次初始化handler、UI、UI配置、网络请求和其他
     */
    protected void initAll() {
        // The Handler comes first because initUi in the subclasses can start requests whose
        // callbacks post to it.
        initHandler();
        initUi();
        initConfigUi();
        initHttp();
        initOther();
    }

    protected abstract void initHandler();

    protected abstract void initUi();

    protected abstract void initConfigUi();

    protected abstract void initHttp();

    protected abstract void initOther();

    /**
     * 回退,由各活动决定是否关闭
     */
    protected void doBack() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the system never finishes the activity on its own; only
        // doBack can.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * KITKAT及以上,状态栏透明,内容延伸到状态栏下
     */
    protected void setSystemUi() {
        // FLAG_TRANSLUCENT_STATUS exists from KITKAT on; on older versions the status bar is left
        // as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏高度
     */
    protected int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns the system dimension in pixels, or 0 when the platform defines no
        // status_bar_height.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 重新应用设置的皮肤
     */
    protected void updateSkin() {
        // Recreating reruns onCreate, which reads the saved skin again and applies its theme.
        recreate();
    }

    @Override
    protected void onDestroy() {
        // Requests were tagged with activityKey, so only this screen's pending requests are
        // cancelled.
        VolleyManager.getInstance(getApplication()).cancelPendingRequests(activityKey);
        ArrayList<BaseHttpThread> arrayListBaseHttpThreads = HttpThreadManager.getInstance().getBaseHttpThreadsByTopKey(activityKey);
        for (int i = 0; i < arrayListBaseHttpThreads.size(); i++) {
            arrayListBaseHttpThreads.get(i).close();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, including delayed ones
            // posted by subclasses.
            handler.removeCallbacksAndMessages(null);
        }
        ProgressDialogHelp.dismissProgressDialog(progressDialog);
        ActivityManager.getInstance().removeActivity(activityKey);
        super.onDestroy();
    }
}
