/*
 * Final registration screen: it takes a country code and phone number from the launching intent,
 * collects a password, its confirmation and a user name, and sends them with a device information
 * string through RegistActivity_SetPasswordHttpFunction. Theme colors read in initUi drive the
 * finish button's state background and the focus highlight of the three input frames. A click on
 * the finish button checks the fields in a fixed order, and only then disables the button behind a
 * progress dialog. The error listener and each BaseGsonModel callback re-enable the button. A
 * returned user leads on to RegistActivity_CompletedTips, while back goes to
 * RegistActivity_GetPhoneVerificationCode.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.BackgroundHelp;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.lovebestapplication.uihelp.TextViewHelp;
import com.my.model.User;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.RegistActivity_SetPasswordHttpFunction;
import com.my.utils.MachineInformationTool;

public class RegistActivity_SetPassword extends BaseActivity {
    private RelativeLayout relativeLayout;

    private ImageView imageViewBack;
    private TextView textViewTips;
    private EditText editTextPassword;
    private FrameLayout frameLayoutPassword;
    private EditText editTextConfirmPassword;
    private FrameLayout frameLayoutConfirmPassword;
    private EditText editTextUserName;
    private FrameLayout frameLayoutUserName;
    private Button buttonRegistrationCompleted;

    /**
     * Theme colors filled by getTypeArray; initConfigUi and the focus listener both read them, so
     * they must be loaded before either runs.
     */
    private int colorPrimary;
    private int mainColorDeepen;
    /**
     * Set once from the intent extras in onCreate; a missing extra leaves null, which the submit
     * check rejects with the phone-number tip.
     */
    private String countryPhoneCode;
    private String phoneNumber;

    private View.OnClickListener onClickListener;
    private View.OnFocusChangeListener onFocusChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_setpassword);

        // Read before initAll so the phone data is in place before the screen and its listeners
        // are built.
        countryPhoneCode = getIntent().getStringExtra("countryPhoneCode");
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        initAll();
    }

    /*
     * 获取style样式的属性
     */
    private void getTypeArray() {
        int[] setColors = {R.attr.colorPrimary, R.attr.mainColorDeepen};

        // Entries 0 and 1 of the returned array follow the order of setColors, which is why
        // getColor uses those positions; the second argument of each getColor is the fallback when
        // the theme lacks that attribute.
        TypedArray typedArray = getTheme().obtainStyledAttributes(setColors);
        colorPrimary = typedArray.getColor(0, 0xFF00FF);
        mainColorDeepen = typedArray.getColor(1, 0xFFFFFFFF);
        // Hands the TypedArray back to the framework; the int colors copied out above stay valid
        // afterwards.
        typedArray.recycle();
    }

    @Override
    protected void initUi() {
        // Colors are loaded first so that the focus listener wired below and initConfigUi can use
        // them.
        getTypeArray();

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        textViewTips = (TextView) findViewById(R.id.textViewTips);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        frameLayoutPassword = (FrameLayout) findViewById(R.id.frameLayoutPassword);
        editTextConfirmPassword = (EditText) findViewById(R.id.editTextConfirmPassword);
        frameLayoutConfirmPassword = (FrameLayout) findViewById(R.id.frameLayoutConfirmPassword);
        editTextUserName = (EditText) findViewById(R.id.editTextUserName);
        frameLayoutUserName = (FrameLayout) findViewById(R.id.frameLayoutUserName);
        buttonRegistrationCompleted = (Button) findViewById(R.id.buttonRegistrationCompleted);

        // Both listeners are created after every findViewById, since they register themselves on
        // the views just assigned.
        onClickListener();
        OnFocusChangeListener();
    }

    @Override
    protected void initConfigUi() {
        // Uses mainColorDeepen and colorPrimary as the two state colors of the finish button; this
        // relies on initUi having already filled both the colors and the button field.
        BackgroundHelp.setBackgroundStateListDrawableWithSolid(this, buttonRegistrationCompleted, mainColorDeepen, colorPrimary);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initHttp() {

    }

    private void onClickListener() {
        // One listener serves both clickable views and dispatches on the view id; any other id
        // falls through the switch and does nothing.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageViewBack:
                        doBack();
                        break;
                    case R.id.buttonRegistrationCompleted:
                        String password = editTextPassword.getText().toString();
                        String confirmPassword = editTextConfirmPassword.getText().toString();
                        String userName = editTextUserName.getText().toString();
                        // Read before validation, so it is fetched on every click, even when the
                        // checks below reject the input.
                        String machineInformation = MachineInformationTool.getMachineInformation();

                        // Checks stop at the first failure, and each failure writes one tip: the
                        // phone data from the intent, then both password fields non-empty, then
                        // equality, then the user name. For example, password "abc" with
                        // confirmation "abd" passes the emptiness check but fails equals, so it
                        // shows the mismatch tip and makes no network call.
                        if (countryPhoneCode != null && !countryPhoneCode.equals("") && phoneNumber != null && !phoneNumber.equals("")) {
                            if (password != null && !password.equals("") && confirmPassword != null && !confirmPassword.equals("")) {
                                if (!password.equals(confirmPassword)) {
                                    updateTextViewTips("俩次输入密码不相同");
                                } else if (userName != null && !userName.equals("")) {
                                    // The button is disabled behind a progress dialog before the
                                    // request; the callbacks below pass this same progressDialog
                                    // to enabledView to undo it.
                                    progressDialog = ProgressDialogHelp.unEnabledView(RegistActivity_SetPassword.this, buttonRegistrationCompleted);

                                    // activityKey goes along with the form data and the device
                                    // string; the final listener has separate paths for a data
                                    // error, a plain result string and a data object.
                                    RegistActivity_SetPasswordHttpFunction.registActivity_registByPhone(activityKey, RegistActivity_SetPassword.this, countryPhoneCode, phoneNumber,
                                            password, userName, machineInformation, new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String s) {
                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError volleyError) {
                                                    // On a network failure no tip is shown; only the
                                                    // button is restored, so the user can submit again.
                                                    ProgressDialogHelp.enabledView(buttonRegistrationCompleted, progressDialog);
                                                }
                                            }, new BaseGsonModel.OnBaseGsonModelListener() {
                                                @Override
                                                public void haveHttpDataError(String dataError) {
                                                    // Error text from the server is shown as a toast,
                                                    // not in textViewTips.
                                                    Toast.makeText(RegistActivity_SetPassword.this, dataError, Toast.LENGTH_SHORT).show();
                                                    ProgressDialogHelp.enabledView(buttonRegistrationCompleted, progressDialog);
                                                }

                                                @Override
                                                public void haveResult(String result) {
                                                    // A plain result string goes into the tips view, and
                                                    // the user stays on this screen.
                                                    updateTextViewTips(result);
                                                    ProgressDialogHelp.enabledView(buttonRegistrationCompleted, progressDialog);
                                                }

                                                @Override
                                                public void haveData(Object object) {
                                                    User user = ((User) object);

                                                    // Success depends only on whether a User object came
                                                    // back; a null one shows the server error tip
                                                    // instead.
                                                    if (user != null) {
                                                        Intent intentRegistActivity_CompletedTips = new Intent(RegistActivity_SetPassword.this, RegistActivity_CompletedTips.class);
                                                        startActivity(intentRegistActivity_CompletedTips);
                                                        // finish removes this form from the back stack once
                                                        // the completion screen has been started.
                                                        finish();
                                                    } else {
                                                        updateTextViewTips("服务器异常请稍后再试!");
                                                    }
                                                    // Restores the button in both branches, including
                                                    // after finish, because progressDialog is still
                                                    // showing.
                                                    ProgressDialogHelp.enabledView(buttonRegistrationCompleted, progressDialog);
                                                }
                                            });
                                } else {
                                    updateTextViewTips("用户名不能为空");
                                }
                            } else {
                                updateTextViewTips("密码不能为空");
                            }
                        } else {
                            updateTextViewTips("手机号码不能为空");
                        }
                        break;
                }
            }
        };

        imageViewBack.setOnClickListener(onClickListener);
        buttonRegistrationCompleted.setOnClickListener(onClickListener);
    }

    private void updateTextViewTips(String tips) {
        TextViewHelp.updateTextViewTips(this, textViewTips, tips);
    }

    /**
     * Highlights each of the three input frames in colorPrimary while its field has focus and
     * reverts it to a color resource when focus leaves; one listener handles all three by view id.
     */
    private void OnFocusChangeListener() {
        onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                switch (v.getId()) {
                    case R.id.editTextPassword:
                        if (hasFocus) {
                            // setBackgroundColor takes the theme color int, while the unfocused
                            // branch uses setBackgroundResource because main_color_editText is a
                            // resource id.
                            frameLayoutPassword.setBackgroundColor(colorPrimary);
                        } else {
                            frameLayoutPassword.setBackgroundResource(R.color.main_color_editText);
                        }
                        break;
                    case R.id.editTextConfirmPassword:
                        if (hasFocus) {
                            frameLayoutConfirmPassword.setBackgroundColor(colorPrimary);
                        } else {
                            frameLayoutConfirmPassword.setBackgroundResource(R.color.main_color_editText);
                        }
                        break;
                    case R.id.editTextUserName:
                        if (hasFocus) {
                            frameLayoutUserName.setBackgroundColor(colorPrimary);
                        } else {
                            frameLayoutUserName.setBackgroundResource(R.color.main_color_editText);
                        }
                        break;
                }
            }
        };
        editTextPassword.setOnFocusChangeListener(onFocusChangeListener);
        editTextConfirmPassword.setOnFocusChangeListener(onFocusChangeListener);
        editTextUserName.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    protected void doBack() {
        // After the base handling, back skips the code validation screen, opens
        // RegistActivity_GetPhoneVerificationCode and finishes this one.
        super.doBack();

        Intent intent = new Intent(this, RegistActivity_GetPhoneVerificationCode.class);
        startActivity(intent);
        finish();
    }
}
