/*
 * Second registration step: it shows the phone number carried in the intent, lets the user type
 * the SMS code and submit it through SmsSdkManager, and offers a resend button held back by a
 * countdown. initOther creates the SmsSdkManager and the CountTimeHelper and starts a countdown
 * set up with 60 and 1 straight away. While the countdown runs, the resend button stays disabled
 * and shows the remaining time; when it ends, the button is enabled again. The Next button starts
 * half transparent and disabled until the first character is typed. A successful check, or a smart
 * verification during resend, calls destroySms and passes the country and number on to
 * RegistActivity_SetPassword.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.SmsSdkManager;

import com.my.lovebestapplication.uihelp.BackgroundHelp;
import com.my.utils.CountTimeHelper;

public class RegistActivity_ValidatePhoneVerificationCode extends BaseActivity {
    private RelativeLayout relativeLayout;

    private ImageView imageViewBack;
    private TextView textViewTips;
    private TextView textViewPhone;
    private EditText editTextPhoneVerificationCode;
    private Button buttonResendPhoneVerificationCode;
    private Button buttonNext;

    /**
     * One-shot flag for the text watcher. It starts true and turns false the first time the code
     * field is non-empty, so the enable step runs once and later edits, even clearing the field,
     * leave Next enabled.
     */
    private boolean needChangeButtonStatus = true;
    private int colorPrimary;
    private int mainColorDeepen;
    private String countryPhoneCode;
    private String phoneNumber;

    private View.OnClickListener onClickListener;
    /**
     * Both are created in initOther; the click handler checks smsSdkManager for null, while
     * onDestroy uses countTimeHelper directly.
     */
    private SmsSdkManager smsSdkManager;
    private CountTimeHelper countTimeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_validatephoneverificationcode);

        // Read before initAll because initConfigUi displays these values and the SMS calls send
        // them.
        countryPhoneCode = getIntent().getStringExtra("countryPhoneCode");
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        initAll();
    }

    /*
     * 获取style样式的属性
     */
    private void getTypeArray() {
        int[] setColors = {R.attr.colorPrimary, R.attr.mainColorDeepen};

        TypedArray typedArray = getTheme().obtainStyledAttributes(setColors);
        colorPrimary = typedArray.getColor(0, 0xFF00FF);
        mainColorDeepen = typedArray.getColor(1, 0xFFFFFFFF);
        typedArray.recycle();
    }

    @Override
    protected void initUi() {
        getTypeArray();

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        textViewTips = (TextView) findViewById(R.id.textViewTips);
        textViewPhone = (TextView) findViewById(R.id.textViewPhone);
        editTextPhoneVerificationCode = (EditText) findViewById(R.id.editTextPhoneVerificationCode);
        buttonResendPhoneVerificationCode = (Button) findViewById(R.id.buttonResendPhoneVerificationCode);
        buttonNext = (Button) findViewById(R.id.buttonNext);

        onClickListener();
    }

    @Override
    protected void initConfigUi() {
        BackgroundHelp.setBackgroundStateListDrawableWithSolid(this, buttonNext, mainColorDeepen, colorPrimary);

        // Country code and number are joined with no separator between them.
        textViewPhone.setText(countryPhoneCode + "" + phoneNumber);
        // Resend stays disabled until the completeAllCountTime callback of the countdown started
        // in initOther enables it.
        buttonResendPhoneVerificationCode.setEnabled(false);

        // The alpha is applied to the background that BackgroundHelp set just above, so that call
        // must come first; 255 / 2 is integer division and gives 127, about half opacity.
        Drawable drawable = buttonNext.getBackground();
        if (drawable != null) {
            drawable.setAlpha(255 / 2);
        }
        buttonNext.setEnabled(false);

        editTextPhoneVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (needChangeButtonStatus) {
                    // Any length above zero counts; the code's format is not checked here.
                    if (editTextPhoneVerificationCode.getEditableText().toString().length() > 0) {
                        Drawable drawable = buttonNext.getBackground();
                        if (drawable != null) {
                            drawable.setAlpha(255);
                        }
                        needChangeButtonStatus = false;
                        buttonNext.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initOther() {
        smsSdkManager = SmsSdkManager.getInstance(getApplication());
        countTimeHelper = new CountTimeHelper(getApplication());
        // Must follow the countTimeHelper assignment above, since it configures and starts that
        // helper.
        initOpemCountTimeHelperThanOpen();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initHttp() {

    }

    /**
     * Configures the helper with 60, 1 and the tick and finish callbacks, then starts its thread
     * with OpenCountTimeThread; restartWithNewInitCountTimeHelper repeats the same callbacks
     * through the helper's restart call.
     */
    private void initOpemCountTimeHelperThanOpen() {
        countTimeHelper.initCountTimeHelper(60, 1, new CountTimeHelper.OnCountTimeListener() {
            @Override
            public void completeOnceCountTime(int counts, int countTime, int allTimes) {
                // Remaining time is allTimes minus the elapsed ticks times the tick length; with
                // allTimes 60 and countTime 1, the 15th tick shows 45.
                int surplusSecond = allTimes - counts * countTime;
                buttonResendPhoneVerificationCode.setTextColor(getResources().getColor(R.color.main_color_editText));
                buttonResendPhoneVerificationCode.setText(surplusSecond + "秒后可重发");
            }

            @Override
            public void completeAllCountTime(int counts, int countTime, int allTimes) {
                // The final callbacks switch to the error color resource, reset the label and are
                // the only places that enable resend again.
                buttonResendPhoneVerificationCode.setTextColor(getResources().getColor(R.color.main_color_editText_error));
                buttonResendPhoneVerificationCode.setText("重发验证码");
                buttonResendPhoneVerificationCode.setEnabled(true);
            }
        });

        countTimeHelper.OpenCountTimeThread();
    }

    private void restartWithNewInitCountTimeHelper() {
        // Used after a resend that needs SMS entry or that fails, so the disabled resend button
        // waits for a fresh countdown before it can be pressed again.
        countTimeHelper.restartWithNewInitCountTimeHelper(60, 1, new CountTimeHelper.OnCountTimeListener() {
            @Override
            public void completeOnceCountTime(int counts, int countTime, int allTimes) {
                int surplusSecond = allTimes - counts * countTime;
                buttonResendPhoneVerificationCode.setTextColor(getResources().getColor(R.color.main_color_editText));
                buttonResendPhoneVerificationCode.setText(surplusSecond + "秒后可重发");
            }

            @Override
            public void completeAllCountTime(int counts, int countTime, int allTimes) {
                buttonResendPhoneVerificationCode.setTextColor(getResources().getColor(R.color.main_color_editText_error));
                buttonResendPhoneVerificationCode.setText("重发验证码");
                buttonResendPhoneVerificationCode.setEnabled(true);
            }
        });
    }

    private void onClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageViewBack:
                        doBack();
                        break;
                    case R.id.buttonResendPhoneVerificationCode:
                        if (smsSdkManager != null) {
                            // Disabled before the request so that repeated taps cannot send again;
                            // only a restarted countdown that finishes turns it back on.
                            buttonResendPhoneVerificationCode.setEnabled(false);
                            smsSdkManager.getVerificationCode(getApplication(), countryPhoneCode, phoneNumber, new SmsSdkManager.OnGetVerificationCodeListener() {
                                @Override
                                public void successSmartVerification(String country, String phoneNumber, String msg) {
                                    // destroySms runs before leaving on both success paths.
                                    smsSdkManager.destroySms();

                                    Intent intentRegistActivity_SetPassword = new Intent(RegistActivity_ValidatePhoneVerificationCode.this, RegistActivity_SetPassword.class);
                                    intentRegistActivity_SetPassword.putExtra("countryPhoneCode", country);
                                    intentRegistActivity_SetPassword.putExtra("phoneNumber", phoneNumber);
                                    startActivity(intentRegistActivity_SetPassword);
                                    finish();
                                }

                                @Override
                                public void goToSMSVerification(String country, String phoneNumber, String msg) {
                                    restartWithNewInitCountTimeHelper();
                                }

                                @Override
                                public void failToGetVerificationCode(String country, String phoneNumber, String msg) {
                                    restartWithNewInitCountTimeHelper();
                                }
                            });
                        }
                        break;
                    case R.id.buttonNext:
                        if (smsSdkManager != null) {
                            // Whatever the field holds is submitted; the watcher only ensured it
                            // was non-empty at some earlier point.
                            String verificationCode = editTextPhoneVerificationCode.getText().toString();
                            // Disabled during submission; only the failure callback enables it
                            // again, because success leaves through finish.
                            buttonNext.setEnabled(false);
                            smsSdkManager.submitVerificationCode(getApplication(), countryPhoneCode, phoneNumber, verificationCode, new SmsSdkManager.OnValidateVerificationCodeListener() {
                                @Override
                                public void successValidateVerificationCode(String country, String phoneNumber, String msg) {
                                    smsSdkManager.destroySms();

                                    Intent intentRegistActivity_SetPassword = new Intent(RegistActivity_ValidatePhoneVerificationCode.this, RegistActivity_SetPassword.class);
                                    intentRegistActivity_SetPassword.putExtra("countryPhoneCode", country);
                                    intentRegistActivity_SetPassword.putExtra("phoneNumber", phoneNumber);
                                    startActivity(intentRegistActivity_SetPassword);
                                    finish();
                                }

                                @Override
                                public void failValidateVerificationCode(String country, String phoneNumber, String msg) {
                                    buttonNext.setEnabled(true);
                                }
                            });
                        }
                        break;
                }
            }
        };

        imageViewBack.setOnClickListener(onClickListener);
        buttonResendPhoneVerificationCode.setOnClickListener(onClickListener);
        buttonNext.setOnClickListener(onClickListener);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread started in initOther before the base teardown runs.
        countTimeHelper.closeCountTimeThreadByWait();
        super.onDestroy();
    }

    @Override
    protected void doBack() {
        // Like the password screen, back goes to RegistActivity_GetPhoneVerificationCode and
        // finishes this one.
        super.doBack();
        Intent intent = new Intent(this, RegistActivity_GetPhoneVerificationCode.class);
        startActivity(intent);
        finish();
    }
}
