/*
 * Shows a completion notice after registration, with a back icon and an OK button that both leave
 * the screen the same way. The button's fill colours come from two theme attributes read in
 * initUi. Leaving asks an existing MainActivity to refresh its user information and then finishes
 * this screen. If no MainActivity is tracked, a new one is started instead.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.lovebestapplication.uihelp.BackgroundHelp;
import com.my.utils.ActivityManager;

import java.util.ArrayList;

public class RegistActivity_CompletedTips extends BaseActivity {

    private View.OnClickListener onClickListener;
    /**
     * Theme colours filled in by getTypeArray; both hold 0 until it runs, so the button colouring
     * depends on initUi having run first.
     */
    private int colorPrimary;
    private int mainColorDeepen;

    private Button buttonOk;
    private ImageView imageViewBack;
    private RelativeLayout relativeLayoutHomeToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_completedtips);

        setSystemUi();
        initAll();
    }

    private void getTypeArray(){
        int attrsArray[] = {
                R.attr.colorPrimary,
                R.attr.mainColorDeepen,
        };
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrsArray);
        // Indexes 0 and 1 follow the order of attrsArray. The second argument is the fallback used
        // when the theme does not define that attribute. After recycle, the TypedArray must not be
        // read again.
        colorPrimary = typedArray.getColor(0,0xff00ff);
        mainColorDeepen = typedArray.getColor(1,0xffffffff);

        typedArray.recycle();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initUi() {
        getTypeArray();

        imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
        buttonOk = (Button)findViewById(R.id.buttonOk);
        relativeLayoutHomeToolbar = (RelativeLayout)findViewById(R.id.relativeLayoutHomeToolbar);

        onClickListener();
    }

    @Override
    protected void initConfigUi() {

        // mainColorDeepen and colorPrimary are passed to the helper as the two fill colours of the
        // button's state-list background.
        BackgroundHelp.setBackgroundStateListDrawableWithSolid(this,buttonOk,mainColorDeepen,colorPrimary);

        //KITKAT及以上,工具栏下移状态栏的高度
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)relativeLayoutHomeToolbar.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();

            relativeLayoutHomeToolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initHttp() {

    }

    @Override
    protected void initOther() {

    }

    private void onClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.imageViewBack:{
                        doBack();
                        break;
                    }
                    case R.id.buttonOk:{
                        doBack();
                        break;
                    }
                }
            }
        };

        imageViewBack.setOnClickListener(onClickListener);
        buttonOk.setOnClickListener(onClickListener);
    }

    @Override
    protected void doBack() {
        super.doBack();
        //如果主活动在后台,返回到主活动并重新设置用户信息
        ArrayList<Object[]> arrList = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if(arrList != null && arrList.size() > 0){
            try{
                // Element 1 of each entry is taken as the activity instance, and the first
                // MainActivity found is told to redraw its user information. Any failure, such as
                // a cast error, is swallowed so that finish still runs.
                MainActivity mainActivity = (MainActivity)arrList.get(0)[1];
                mainActivity.reSetUserMessage();
            }catch (Exception e){

            }
            finish();
        }else{
            Intent intent = new Intent(RegistActivity_CompletedTips.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
