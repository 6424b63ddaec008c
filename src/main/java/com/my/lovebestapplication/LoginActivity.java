/*
 * Login screen that checks that both fields are filled in, then sends the name, the password and a
 * machine information string through LoginActivityHttpFunction. When a User comes back, it either
 * tells the existing MainActivity to reload user details and finishes, or starts MainActivity.
 * Theme colors read in getTypeArray are used both for the button backgrounds in initConfigUi and
 * for the focus highlights, so they must be loaded before either. While a request runs the login
 * button is handed to ProgressDialogHelp, and every error, tip and data callback hands it back
 * through enabledView. The register button moves to the phone verification code step and closes
 * this screen.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.BackgroundHelp;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.lovebestapplication.uihelp.TextViewHelp;
import com.my.model.User;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.LoginActivityHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.MachineInformationTool;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

    private ImageView imageViewBack;
    private Button buttonRigist;
    private Button buttonLogin;
    private EditText editTextLoginName;
    private EditText editTextPassword;
    private FrameLayout frameLayoutLoginName;
    private FrameLayout frameLayoutPassword;
    private ImageView imageViewLeftTip;
    private ImageView imageViewRightTip;
    private TextView textViewTips;

    /**
     * Theme colors are filled in by getTypeArray. If an attribute is missing, -1 is used, which as
     * an ARGB int is opaque white.
     */
    private int colorPrimary;
    private int mainColorDeepen;

    private View.OnClickListener onClickListener;
    private View.OnFocusChangeListener onFocusChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置要使用的xml布局，必须的
        setContentView(R.layout.activity_login);
        // 会一次进行handler，Ui，Http，other的初始化
        initAll();
    }

    /**
     * 初始化全局颜色
     */
    private void getTypeArray() {
        // Indexes 0 and 1 follow the order of the attribute array, so the array and the getColor
        // calls must be changed together. The TypedArray is recycled at once and must not be read
        // afterwards.
        final TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary, R.attr.mainColorDeepen});
        colorPrimary = typedArray.getColor(0, -1);
        mainColorDeepen = typedArray.getColor(1, -1);
        typedArray.recycle();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initUi() {
        // Runs before any view is wired, so colorPrimary and mainColorDeepen hold theme values
        // before the focus listener or the background helpers use them.
        getTypeArray();
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        buttonRigist = (Button) findViewById(R.id.buttonRigist);
        buttonLogin = (Button) findViewById(R.id.buttonLogin);
        editTextLoginName = (EditText) findViewById(R.id.editTextLoginName);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        frameLayoutLoginName = (FrameLayout) findViewById(R.id.frameLayoutLoginName);
        frameLayoutPassword = (FrameLayout) findViewById(R.id.frameLayoutPassword);
        imageViewLeftTip = (ImageView) findViewById(R.id.imageViewLeftTip);
        imageViewRightTip = (ImageView) findViewById(R.id.imageViewRightTip);
        textViewTips = (TextView) findViewById(R.id.textViewTips);

        // OnClickListener初始化
        onClickListener();
        // OnFcousChangedListener初始化
        OnFocusChangeListener();
    }

    @Override
    protected void initConfigUi() {
        // 设置按钮按下和抬起的样式
        BackgroundHelp.setBackgroundStateListDrawableWithStroke(
                LoginActivity.this, buttonRigist, mainColorDeepen,
                colorPrimary);
        // 设置按钮按下和抬起的样式
        BackgroundHelp.setBackgroundStateListDrawableWithSolid(
                LoginActivity.this, buttonLogin, mainColorDeepen, colorPrimary);
    }

    @Override
    protected void initHttp() {

    }

    @Override
    protected void initOther() {

    }

    /**
     * OnClickListener初始化
     */
    private void onClickListener() {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageViewBack:
                        doBack();
                        break;
                    case R.id.buttonRigist:
                        Intent intent = new Intent(LoginActivity.this,
                                RegistActivity_GetPhoneVerificationCode.class);
                        startActivity(intent);
                        // Finishing here keeps the login screen from staying under the
                        // registration flow.
                        finish();
                        break;
                    case R.id.buttonLogin:
                        final String LoginName = editTextLoginName.getText()
                                .toString();
                        final String password = editTextPassword.getText().toString();
                        final String machineInformation = MachineInformationTool
                                .getMachineInformation();
                        // Only empty strings are rejected; input made only of spaces passes and is
                        // sent to the server.
                        if (null == LoginName || LoginName.equals("") ||
                            null == password || password.equals("")) {
                            updateTextViewTips("用户名和密码不能为空");
                            return;
                        }
                        // The dialog returned is stored in the inherited progressDialog field so
                        // each callback below can pass it back to enabledView along with the
                        // button.
                        progressDialog = ProgressDialogHelp.unEnabledView(
                                LoginActivity.this, buttonLogin);

                        LoginActivityHttpFunction.loginActivity_login(
                                activityKey,
                                LoginActivity.this, LoginName, password, machineInformation,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network failure gives no message here; it only
                                        // restores the button.
                                        ProgressDialogHelp.enabledView(
                                                buttonLogin, progressDialog);
                                    }
                                },
                                new BaseGsonModel.OnBaseGsonModelListener() {

                                    @Override
                                    public void haveHttpDataError(String tips) {
                                        Toast.makeText(LoginActivity.this, tips,
                                                Toast.LENGTH_SHORT).show();
                                        ProgressDialogHelp.enabledView(buttonLogin,
                                                progressDialog);
                                    }

                                    @Override
                                    public void haveResult(String tips) {
                                        // Server tips are shown in the inline tips view, while
                                        // data errors are shown as a toast.
                                        updateTextViewTips(tips);
                                        ProgressDialogHelp.enabledView(buttonLogin,
                                                progressDialog);
                                    }

                                    @Override
                                    public void haveData(Object object) {
                                        User user = (User) object;
                                        if (null != user) {
                                            // 判断MainActivity是否在栈中
                                            ArrayList<Object[]> arrayListActivitys = ActivityManager
                                                    .getInstance().getTheActivitysByClassName(
                                                            MainActivity.class.getName());
                                            // MainActivity is already open. Element 1 of the first
                                            // registered entry is cast to MainActivity and asked
                                            // to reload the user details. Any exception there is
                                            // caught, so finish still runs and the user returns to
                                            // it.
                                            if (null != arrayListActivitys &&
                                                    arrayListActivitys.size() > 0) {
                                                try {
                                                    // 获取MainActivity在栈中的实例，并通知刷新个人信息
                                                    MainActivity mainActivity =
                                                            (MainActivity) arrayListActivitys
                                                                    .get(0)[1];
                                                    mainActivity.reSetUserMessage();
                                                } catch (Exception e) {

                                                }
                                                finish();
                                            } else {
                                                // No MainActivity is registered, so one is started
                                                // before this screen closes.
                                                Intent intent = new Intent(
                                                        LoginActivity.this,
                                                        MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            // A data callback without a User is reported as a
                                            // server error in the tips view, and the user stays on
                                            // the screen.
                                            updateTextViewTips("服务器异常请稍后再试!");
                                        }
                                        // Runs on every data path, even after finish has been
                                        // called, so the dialog is never left open.
                                        ProgressDialogHelp.enabledView(buttonLogin,
                                                progressDialog);
                                    }
                                });
                        break;

                    default:
                        break;
                }
            }
        };

        imageViewBack.setOnClickListener(onClickListener);
        buttonRigist.setOnClickListener(onClickListener);
        buttonLogin.setOnClickListener(onClickListener);
    }

    /**
     * OnFcousChangedListener初始化
     */
    private void OnFocusChangeListener() {
        // One listener for both input fields, branching on view id. The focused field's frame
        // takes colorPrimary, and losing focus restores the main_color_editText resource. The
        // password field also swaps both tip images between their unlook and look variants.
        onFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                switch (v.getId()) {
                    case R.id.editTextLoginName:
                        if (hasFocus) {
                            frameLayoutLoginName
                                    .setBackgroundColor(colorPrimary);
                        } else {
                            frameLayoutLoginName
                                    .setBackgroundResource(R.color.main_color_editText);
                        }
                        break;
                    case R.id.editTextPassword:
                        if (hasFocus) {
                            frameLayoutPassword
                                    .setBackgroundColor(colorPrimary);
                            imageViewLeftTip
                                    .setImageResource(R.mipmap.activity_login_left_tip_unlook);
                            imageViewRightTip
                                    .setImageResource(R.mipmap.activity_login_right_tip_unlook);
                        } else {
                            // 修改frameLayoutPassword的背景
                            frameLayoutPassword
                                    .setBackgroundResource(R.color.main_color_editText);
                            imageViewLeftTip
                                    .setImageResource(R.mipmap.activity_login_left_tip_look);
                            imageViewRightTip
                                    .setImageResource(R.mipmap.activity_login_right_tip_look);
                        }
                        break;

                    default:
                        break;
                }

            }
        };

        editTextLoginName.setOnFocusChangeListener(onFocusChangeListener);
        editTextPassword.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * 更新消息提示
     */
    private void updateTextViewTips(final String tips) {
        // All inline messages go through this helper, so the tips view is updated in one way
        // whether the text is local or comes from the server.
        TextViewHelp.updateTextViewTips(LoginActivity.this, textViewTips, tips);
    }

    @Override
    protected void doBack() {
        // Same exit rule as the follow list: finish if MainActivity is registered, otherwise start
        // it first so leaving login never closes the app.
        super.doBack();
        // 判断在栈中是否有MainActivity的实例
        ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if (null != arrayListActivitys && arrayListActivitys.size() > 0) {
            // 有MainActivity的实例close自己
            finish();
        } else {
            // 没有MainActivity的实例启动MainActivity并finish
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
