/*
 * Drives the first registration screen, where the user picks a country dialling code, enters a
 * phone number and asks for an SMS verification code. Tapping the country row loads the country
 * list over HTTP and shows it in a popup. Tapping the button first asks the server whether the
 * number is already used as a login name. Only when the reply is "#不存在#" does the SMS manager
 * request a code, and its callbacks then open either the set-password screen or the code-entry
 * screen and close this one. The back button always returns to LoginActivity.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SmsSdkManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.BackgroundHelp;
import com.my.lovebestapplication.uihelp.PopupWindowHelp;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.lovebestapplication.uihelp.TextViewHelp;
import com.my.model.CountryPhone;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.RegistActivity_GetPhoneVerificationCodeHttpFunction;

import java.util.List;

public class RegistActivity_GetPhoneVerificationCode extends BaseActivity{
	
	private RelativeLayout relativeLayout;
	private ImageView imageViewBack;
	private TextView textViewTips;
	private RelativeLayout relativeLayoutCountry;
	private TextView textViewCountryPhoneCode;
	private TextView textViewCountry;
	private EditText editTextPhone;
	private Button buttonGetVerificationCode;
	private View.OnClickListener onClickListener;
	/**
	 * Index of the country last picked in the popup; it is passed back to the popup each time it
	 * opens, and starts at the first entry.
	 */
	private int countryPhonePosition=0;
	/**
	 * One-shot flag: after the first non-empty input enables the button, the watcher stops
	 * touching it, so the button stays enabled even if the text is later cleared.
	 */
	private boolean needChangeButtonGetVerificationCodeStatus=true;
	private SmsSdkManager smsSdkManager;
	/**
	 * Both colours are read from the current theme by getTypeArray, which must run before
	 * initConfigUi builds the button background.
	 */
	private int colorPrimary;
	private int mainColorDeepen;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_getphoneverificationcode);
		initAll();
	}
	/**
	 * Resolves the two theme attributes in the order they are listed, so index 0 is colorPrimary
	 * and index 1 is mainColorDeepen; the second argument of getColor is used only when an
	 * attribute is missing.
	 */
	private void getTypeArray(){
		final TypedArray typedArray=getTheme().obtainStyledAttributes(new int[]{
			R.attr.colorPrimary,
			R.attr.mainColorDeepen
		});
		colorPrimary=typedArray.getColor(0,0xff00ff);
		mainColorDeepen=typedArray.getColor(1,0xffffffff);
		// A TypedArray is a shared resource and must be recycled once its values are copied out.
		typedArray.recycle();
	}
	@Override
	protected void initHandler(){};
	/**
	 * Binds every view and registers the click listener; initConfigUi relies on these fields
	 * already being set.
	 */
	@Override
	protected void initUi(){
		getTypeArray();
		relativeLayout=(RelativeLayout)findViewById(R.id.relativeLayout);
		imageViewBack=(ImageView)findViewById(R.id.imageViewBack);
		textViewTips=(TextView)findViewById(R.id.textViewTips);
		relativeLayoutCountry=(RelativeLayout)findViewById(R.id.relativeLayoutCountry);
		textViewCountry=(TextView)findViewById(R.id.textViewCountry);
		textViewCountryPhoneCode=(TextView)findViewById(R.id.textViewCountryPhoneCode);
		editTextPhone=(EditText)findViewById(R.id.editTextPhone);
		buttonGetVerificationCode=(Button)findViewById(R.id.buttonGetVerificationCode);
		onClickListener();
	}
	/**
	 * Styles the button with a state-list background and starts it disabled at half opacity, 127
	 * out of 255, until a phone number is typed.
	 */
	@Override
	protected void initConfigUi(){
		BackgroundHelp.setBackgroundStateListDrawableWithSolid(
			this,
			buttonGetVerificationCode,
			mainColorDeepen,
			colorPrimary
		);
		Drawable backgroundDrawable=buttonGetVerificationCode.getBackground();
		if(backgroundDrawable!=null){
			backgroundDrawable.setAlpha(127);
		}
		buttonGetVerificationCode.setEnabled(false);
		editTextPhone.addTextChangedListener(new TextWatcher(){
				public void onTextChanged(CharSequence s,int start,int before,int count){
					// Reads the live editable text instead of the CharSequence argument; it goes
					// from 0 to 1 character on the first keystroke, which restores full opacity.
					if(needChangeButtonGetVerificationCodeStatus&&editTextPhone.getEditableText().toString().length()>0){
						Drawable backgroundDrawable=buttonGetVerificationCode.getBackground();
						if(backgroundDrawable!=null){
							backgroundDrawable.setAlpha(255);
						}
						needChangeButtonGetVerificationCodeStatus=false;
						buttonGetVerificationCode.setEnabled(true);
					}
				}
				public void beforeTextChanged(CharSequence s,int start,int count,int after){}
				public void afterTextChanged(Editable s){}
			});
	}
	@Override
	protected void initHttp(){}
	/**
	 * Gets the SMS manager for the application context and initialises it before any code request;
	 * the success path releases it with destroySms.
	 */
	@Override
	protected void initOther(){
		smsSdkManager=SmsSdkManager.getInstance(getApplication());
		smsSdkManager.initSms();
	}
	private void onClickListener(){
		onClickListener=new View.OnClickListener(){
			@Override
			public void onClick(View view){
				switch(view.getId()){
					case R.id.imageViewBack:
						doBack();
						break;
					case R.id.relativeLayoutCountry:
						// Disabling the row blocks repeated taps from sending duplicate
						// country-list requests; every result path below either re-enables it or
						// opens the popup.
						relativeLayoutCountry.setEnabled(false);
						RegistActivity_GetPhoneVerificationCodeHttpFunction
							.registActivity_getAllCountryPhones(
								activityKey,
								RegistActivity_GetPhoneVerificationCode.this,
								new Response.Listener<String>(){
									@Override
									public void onResponse(String response){}
								},
								new Response.ErrorListener(){
									@Override
									public void onErrorResponse(VolleyError error){}
								},
								new BaseGsonModel.OnBaseGsonModelListener(){
									@Override
									public void haveHttpDataError(String error){
										Toast.makeText(
											RegistActivity_GetPhoneVerificationCode.this,
											error,
											Toast.LENGTH_LONG
										).show();
										relativeLayoutCountry.setEnabled(true);
									}
									@Override
									public void haveResult(String result){
										Toast.makeText(
											RegistActivity_GetPhoneVerificationCode.this,
											result,
											Toast.LENGTH_LONG
										).show();
										relativeLayoutCountry.setEnabled(true);
									}
									@Override
									public void haveData(Object object){
										// The HTTP helper delivers its parsed payload as Object,
										// so it is cast back to the country list here.
										final List<CountryPhone> countryPhones=(List<CountryPhone>)object;
										if(countryPhones!=null&&countryPhones.size()>0){
											// The popup opens anchored to the country row, with
											// the previously chosen index pre-selected; picking an
											// item updates both the name and the code labels.
											PopupWindowHelp.registActivity_showCountryPopupWindow(
												RegistActivity_GetPhoneVerificationCode.this,
												relativeLayout,
												relativeLayoutCountry,
												1,
												countryPhones,
												countryPhonePosition,
												new AdapterView.OnItemClickListener(){
													@Override
													public void onItemClick(AdapterView<?> parent,View itemView,int position,long id){
														textViewCountry.setText(countryPhones.get(position).getCountryName());
														textViewCountryPhoneCode.setText(countryPhones.get(position).getCountryPhoneCode());
														// Stored so that the next time the popup opens it
														// shows this country as selected.
														countryPhonePosition=position;
													}
												}
											);
										}else{
											// Reached on a null or empty list; the row is
											// re-enabled so the user can try again.
											Toast.makeText(
												RegistActivity_GetPhoneVerificationCode.this,
												"系统异常:获得国家电话信息为空",
												Toast.LENGTH_LONG
											).show();
											relativeLayoutCountry.setEnabled(true);
										}
									}
								}
							);
						break;
					case R.id.buttonGetVerificationCode:
						final String countryPhoneCode=textViewCountryPhoneCode.getText().toString();
						final String phoneNumber=editTextPhone.getText().toString();
						// The country code label and the phone field must both be non-empty; for
						// example, an empty phone field skips all network calls and only shows the
						// toast.
						if(countryPhoneCode!=null
						&&!countryPhoneCode.equals("")
						&&phoneNumber!=null
						&&!phoneNumber.equals("")){
							// The progress dialog disables the button while the request runs;
							// every callback that ends this attempt calls enabledView to undo it.
							progressDialog=ProgressDialogHelp.unEnabledView(
								RegistActivity_GetPhoneVerificationCode.this,
								buttonGetVerificationCode
							);
							// Asks the server whether "phoneNumber" already exists as a login
							// name; the answer arrives in haveResult or haveData.
							RegistActivity_GetPhoneVerificationCodeHttpFunction.registActivity_isHaveLoginName(
								activityKey,
								RegistActivity_GetPhoneVerificationCode.this,
								"phoneNumber",
								phoneNumber,
								new Response.Listener<String>(){
									@Override
									public void onResponse(String response){}
								},
								new Response.ErrorListener(){
									@Override
									public void onErrorResponse(VolleyError error){
										ProgressDialogHelp.enabledView(buttonGetVerificationCode,progressDialog);
									}
								},
								new BaseGsonModel.OnBaseGsonModelListener(){
									@Override
									public void haveHttpDataError(String error){
										Toast.makeText(
											RegistActivity_GetPhoneVerificationCode.this,
											error,
											Toast.LENGTH_SHORT
										).show();
										ProgressDialogHelp.enabledView(buttonGetVerificationCode,progressDialog);
									}
									@Override
									public void haveResult(String result){
										// the phone number is not registered yet, so request an SMS code
										if(result.equals("#不存在#")){
											if(smsSdkManager!=null){
												smsSdkManager.getVerificationCode(
													RegistActivity_GetPhoneVerificationCode.this.getApplication(),
													countryPhoneCode,
													phoneNumber,
													new SmsSdkManager.OnGetVerificationCodeListener(){
														@Override
														public void successSmartVerification(String countryPhoneCode,String phoneNumber,String details){
															// The SMS manager is released before leaving, since
															// this screen finishes right after.
															smsSdkManager.destroySms();
															Intent intentRegistActivity_SetPassword=new Intent(
																RegistActivity_GetPhoneVerificationCode.this,
																RegistActivity_SetPassword.class
															);
															// The next screen gets the country code and number
															// reported by the SMS callback, not the values read
															// from the views.
															intentRegistActivity_SetPassword.putExtra("countryPhoneCode",countryPhoneCode);
															intentRegistActivity_SetPassword.putExtra("phoneNumber",phoneNumber);
															startActivity(intentRegistActivity_SetPassword);
															// Finishing removes this screen from the back stack,
															// so back from the next screen does not come here.
															finish();
														}
														@Override
														public void goToSMSVerification(String countryPhoneCode, String phoneNumber, String details){
															Intent intentRegistActivity_ValidatePhoneVerificationCode=new Intent(
																RegistActivity_GetPhoneVerificationCode.this,
																RegistActivity_ValidatePhoneVerificationCode.class
															);
															intentRegistActivity_ValidatePhoneVerificationCode.putExtra("countryPhoneCode",countryPhoneCode);
															intentRegistActivity_ValidatePhoneVerificationCode.putExtra("phoneNumber",phoneNumber);
															startActivity(intentRegistActivity_ValidatePhoneVerificationCode);
															finish();
														}
														@Override
														public void failToGetVerificationCode(String countryPhoneCode,String phoneNumber,String details){
															// On failure the button is enabled again so the user
															// can retry.
															updateTextViewTips("获取短信验证码失败");
															ProgressDialogHelp.enabledView(buttonGetVerificationCode,progressDialog);
														}
													}
												);
											}
										}else{
											// Any other server text, for example a message that
											// the number is already registered, is shown in the
											// tips label.
											updateTextViewTips(result);
											ProgressDialogHelp.enabledView(buttonGetVerificationCode,progressDialog);
										}
									}
									@Override
									public void haveData(Object object){
										// A null payload shows a server error tip; in every case
										// the button and dialog are restored.
										if(object==null){
											updateTextViewTips("服务器异常请稍后再试!");
										}
										ProgressDialogHelp.enabledView(buttonGetVerificationCode,progressDialog);
									}
								}
							);
						}else{
							// Shown whenever either field is empty, although the message names
							// only the phone number.
							Toast.makeText(RegistActivity_GetPhoneVerificationCode.this,
								"手机号码不能为空",
								Toast.LENGTH_LONG
							).show();
						}
						break;
				}
			}
		};
		// One shared listener serves all three views and branches on the view id.
		imageViewBack.setOnClickListener(onClickListener);
		relativeLayoutCountry.setOnClickListener(onClickListener);
		buttonGetVerificationCode.setOnClickListener(onClickListener);
	}
	/**
	 * Routes tips through the helper so every message appears the same way in textViewTips.
	 */
	private void updateTextViewTips(String tips){
		TextViewHelp.updateTextViewTips(RegistActivity_GetPhoneVerificationCode.this,textViewTips,tips);	
	}
	/**
	 * Runs the base back handling, then opens LoginActivity and closes this screen, so back always
	 * leads to login.
	 */
	@Override
	protected void doBack(){
		super.doBack();
		Intent intent=new Intent(this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
