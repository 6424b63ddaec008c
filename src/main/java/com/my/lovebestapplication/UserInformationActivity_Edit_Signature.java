/*
 * Screen for editing the user's signature. Typing updates a live length counter, and the save
 * button sends the text to the server as the "signature" field through
 * UserInformationActivityHttpFunction. Clicks on back, save and clear go through one listener that
 * switches on the view id. While a save is in flight, the save button is disabled through
 * ProgressDialogHelp, and the error, message and data callbacks re-enable it. On a non-null User
 * reply, the screen refreshes an open MainActivity or starts a new one, then closes itself; back
 * returns to UserInformationActivity_Edit.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.lovebestapplication.uihelp.TextViewHelp;
import com.my.model.User;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.UserInformationActivityHttpFunction;
import com.my.utils.ActivityManager;

import java.util.ArrayList;

public class UserInformationActivity_Edit_Signature extends BaseActivity {

    private ImageView imageViewBack;
    private TextView textViewSave;
    private ImageView imageViewClear;
    private EditText editTextSignature;
    /**
     * Shows validation tips and server messages, always written through updateTextViewTips.
     */
    private TextView textViewTips;
    /**
     * Shows the current character count in the form count/100.
     */
    private TextView textViewInputLimit;

    /**
     * Single listener shared by the back, save and clear views; it is built and attached in
     * onClickListener().
     */
    private View.OnClickListener onClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initAll, since the findViewById lookups in initUi return views
        // only once this layout is inflated.
        setContentView(R.layout.activity_user_information_edit_signature);
        initAll();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initUi() {
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        textViewSave = (TextView) findViewById(R.id.textViewSave);
        imageViewClear = (ImageView) findViewById(R.id.imageViewClear);
        editTextSignature = (EditText) findViewById(R.id.editTextSignature);
        textViewTips = (TextView) findViewById(R.id.textViewTips);
        textViewInputLimit = (TextView) findViewById(R.id.textViewInputLimit);

        // Fires on every edit, including the clear button's setText(""), which brings the counter
        // back to 0/100.
        editTextSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text rather than the changed span; for example, typing
                // "hello" shows 5/100. The 100 is only displayed here and is not enforced by this
                // listener.
                textViewInputLimit.setText(editTextSignature.getEditableText().toString().length() + "/100");
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called last because it attaches the shared listener to imageViewBack, textViewSave and
        // imageViewClear, which must already be looked up.
        onClickListener();
    }

    @Override
    protected void initConfigUi() {

    }

    @Override
    protected void initHttp() {

    }

    @Override
    protected void initOther() {

    }

    /**
     * 函数说明: 更新内容
     */
    private void updateTextViewTips(String tips) {
        TextViewHelp.updateTextViewTips(this, textViewTips, tips);
    }

    /**
     * 函数说明: 初始化事件
     */
    private void onClickListener() {
        onClickListener = (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageViewBack:
                        doBack();
                        break;

                    case R.id.textViewSave:
                        // The text is sent as typed, untrimmed, so input made only of spaces
                        // passes the empty check below.
                        final String signature = editTextSignature.getText().toString();
                        if(signature != null && !signature.equals("")){
                            // Disables the save button and stores the dialog in the inherited
                            // progressDialog field, so every callback below can pass it back to
                            // enabledView.
                            progressDialog = ProgressDialogHelp.unEnabledView(UserInformationActivity_Edit_Signature.this, textViewSave);
                            // activityKey comes from BaseActivity; the literal "signature" names
                            // the user attribute this request changes.
                            UserInformationActivityHttpFunction.userInformationActivity_updateUserInformation(activityKey,
                                    UserInformationActivity_Edit_Signature.this, "signature", signature,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // A transport failure only restores the button, and
                                            // the typed text stays in place so the user can retry.
                                            ProgressDialogHelp.enabledView(textViewSave, progressDialog);
                                        }
                                    }, new BaseGsonModel.OnBaseGsonModelListener() {
                                        @Override
                                        public void haveHttpDataError(String errorMessage) {
                                            Toast.makeText(UserInformationActivity_Edit_Signature.this, errorMessage, Toast.LENGTH_SHORT).show();
                                            ProgressDialogHelp.enabledView(textViewSave, progressDialog);
                                        }

                                        @Override
                                        public void haveResult(String message) {
                                            // A message-only reply is shown in the tips view, and
                                            // the screen stays open.
                                            updateTextViewTips(message);
                                            ProgressDialogHelp.enabledView(textViewSave, progressDialog);
                                        }

                                        @Override
                                        public void haveData(Object basemodel) {
                                            // The listener hands over a plain Object, and this
                                            // screen casts it to the updated User.
                                            User user = (User)basemodel;
                                            if(user != null){
                                                // Each entry is an Object array whose element at
                                                // index 1 is the activity instance; only the first
                                                // matching MainActivity is refreshed.
                                                ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
                                                if(arrayListActivitys != null && arrayListActivitys.size() > 0){
                                                    try {
                                                        ((MainActivity)arrayListActivitys.get(0)[1]).reSetUserMessage();
                                                    }catch (Exception e){

                                                    }
                                                    // This screen closes only after the open
                                                    // MainActivity has been told to reload the user
                                                    // details.
                                                    finish();
                                                }else{
                                                    // No MainActivity is registered, so a new one is
                                                    // started before this screen closes.
                                                    Intent intent = new Intent(UserInformationActivity_Edit_Signature.this, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }else{
                                                updateTextViewTips("服务器异常请稍后再试!");
                                            }
                                            // Runs on both branches, even after finish(), so a
                                            // data reply always restores the save button.
                                            ProgressDialogHelp.enabledView(textViewSave, progressDialog);
                                        }
                                    });
                        }else{
                            // Empty input never reaches the server; a fixed tip is shown instead.
                            updateTextViewTips("签名不能为空");
                        }
                        break;

                    case R.id.imageViewClear:
                        // Goes through the TextWatcher, so the counter resets as well.
                        editTextSignature.setText("");
                        break;

                    default:
                        break;
                }
            }
        });

        imageViewBack.setOnClickListener(onClickListener);
        textViewSave.setOnClickListener(onClickListener);
        imageViewClear.setOnClickListener(onClickListener);
    }

    @Override
    protected void doBack() {
        // Runs the base back handling first, then opens UserInformationActivity_Edit and closes
        // this screen instead of returning through the back stack.
        super.doBack();
        Intent intent = new Intent(this, UserInformationActivity_Edit.class);
        startActivity(intent);
        finish();
    }
}
