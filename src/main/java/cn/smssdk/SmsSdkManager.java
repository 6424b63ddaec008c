/*
 * Wraps the SMS verification SDK as a process-wide singleton that requests a verification code for
 * a phone number and then checks the code the user typed. getInstance builds the single instance,
 * and its constructor runs initSms to initialise the SDK and register an event handler.
 * getVerificationCode and submitVerificationCode store the numbers and listener of the latest
 * request, then call the SDK. SDK results arrive in afterEvent, are repackaged as Messages and
 * handled on the Handler's thread, which picks a listener by event type and by success or failure.
 * destroySms unregisters everything and drops the singleton so the next getInstance starts over.
 */
package cn.smssdk;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.smssdk.utils.SMSLog;

import org.json.JSONObject;

//用于管理SmsSdk的获取验证码和验证验证码

public class SmsSdkManager {

    /**
     * Guards initSms so the SDK is initialised and the event handler registered at most once per
     * instance.
     */
    private boolean isInitSms=false;//用于标记是否初始化短信SDK
    private Application application;
    /**
     * Numbers of the latest code request; the Handler reports them back to the get-code listener,
     * so a second request made before the first result arrives overwrites them.
     */
    private String countryPhoneCode;//国家手机码
    private String phoneNumber;//电话号码

    /**
     * Set only by submitVerificationCode and echoed to the validate listener; they are kept apart
     * from the get-code numbers so the two flows don't overwrite each other.
     */
    private String validateCountryPhoneCode;//需要验证的国家手机码
    private String validatePhoneNumber;//需要验证的电话号码

    /**
     * Created inside initSms on the calling thread, so that thread must have a Looper; every SDK
     * result is dispatched through it.
     */
    private Handler handler;

    /**
     * Each listener is replaced by the next matching request, so only the most recent caller
     * receives a result.
     */
    private OnGetVerificationCodeListener onGetVerificationCodeListener;//获取验证码监听器实例
    private OnValidateVerificationCodeListener onValidateVerificationCodeListener;//验证验证码监听器

    private static String APPKEY = "YOUR_APP_KEY";//需要应用的AppKey
    private static String APPSECRET = "YOUR_APP_SECRET";//需要应用的APPSECRET

    /**
     * Cleared by destroySms, after which getInstance creates and initialises a fresh instance.
     */
    private static SmsSdkManager smsSdkManager;

    /**
     * Synchronized so two threads can't both see null and build two instances; the application
     * argument is used only on the call that creates the instance.
     */
    public static synchronized SmsSdkManager getInstance(Application application){
        if(smsSdkManager==null){
            smsSdkManager=new SmsSdkManager(application);
        }
        return smsSdkManager;
    }

    private SmsSdkManager(Application application){
        this.application=application;
        initSms();
    }
    /**
     * 初始化发送和验证短信的SDK
     * */
    public void initSms(){
        // Once initialisation has run, further calls do nothing.
        if(!isInitSms){
            handler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // afterEvent packs the SDK event type into arg1, the result code into arg2 and
                    // the payload into obj; they are unpacked here in the same order.
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // Any result other than RESULT_COMPLETE takes the failure branch, where obj is
                    // expected to be a Throwable.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // 短信提交成功
                        if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                            // 提交验证码成功  验证成功 手机号有效的
                            if(onValidateVerificationCodeListener!=null)
                                onValidateVerificationCodeListener.successValidateVerificationCode(validateCountryPhoneCode,validatePhoneNumber,"手机号验证成功");
                        }else if(event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                            // 获取验证码成功  data::Boolean (true是智能验证,false是普通验证)
                            boolean smart = (Boolean)data;
                            if (smart) {
                                //通过智能验证
                                Toast.makeText(application.getApplicationContext(), "智能验证成功", Toast.LENGTH_SHORT).show();
                                if(onGetVerificationCodeListener!=null)
                                    onGetVerificationCodeListener.successSmartVerification(countryPhoneCode,phoneNumber,"智能验证成功");
                            } else {
                                //依然走短信验证
                                if(onGetVerificationCodeListener!=null)
                                    onGetVerificationCodeListener.goToSMSVerification(countryPhoneCode,phoneNumber,"验证码已经发送");
                            }

                        }

                    } else {
                        // 短信提交失败
                        String detail = null;
                        // The exception message is read as JSON and its detail field is shown as a
                        // Toast; if the cast or the parsing throws, the exception is only logged
                        // and detail stays null, which is then appended to the listener message as
                        // it is.
                        try {
                            ((Throwable) data).printStackTrace();
                            Throwable throwable = (Throwable) data;
                            JSONObject object = new JSONObject(throwable.getMessage());
                            detail = object.optString("detail");
                            object.optInt("status");
                            if (!TextUtils.isEmpty(detail)) {
                                Toast.makeText(application.getApplicationContext(), detail, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            SMSLog.getInstance().w(e);
                        }
                        // Failures are routed by event type in the same way as successes; events
                        // other than these two reach no listener.
                        if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                            if(onValidateVerificationCodeListener!=null)
                                onValidateVerificationCodeListener.failValidateVerificationCode(validateCountryPhoneCode,validatePhoneNumber,"效验的验证码异常:"+detail);
                        }else if(event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                            if(onGetVerificationCodeListener!=null)
                                onGetVerificationCodeListener.failToGetVerificationCode(countryPhoneCode,phoneNumber,"获得验证码异常:"+detail);
                        }
                    }
                }
            };
            // The SDK is initialised with the static key and secret before any event handler is
            // registered.
            SMSSDK.initSDK(application.getApplicationContext(), APPKEY, APPSECRET, true);
            // afterEvent does no UI work itself; it copies its arguments into a Message so the
            // listeners and Toasts run on the Handler's thread.
            EventHandler eventHandler = new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    Message msg = new Message();
                    msg.arg1 = event;
                    msg.arg2 = result;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            };
            SMSSDK.registerEventHandler(eventHandler);
            isInitSms=true;
        }
    }

    /**
     * 获取短信验证码
     * @param application 应用程序上下文
     * @param countryPhoneCode 国家手机码
     * @param phoneNumber 电话号码
     * */
    public void getVerificationCode(Application application,String countryPhoneCode,String phoneNumber,OnGetVerificationCodeListener onGetVerificationCodeListener) {
        // 验证手机号码是否为空
        if(countryPhoneCode!=null&&phoneNumber!=null&& !countryPhoneCode.equals("") && !phoneNumber.equals("")){
            // Stored before calling the SDK because the result comes back later through the
            // Handler, which reads these fields.
            this.countryPhoneCode=countryPhoneCode;
            this.phoneNumber=phoneNumber;
            this.onGetVerificationCodeListener=onGetVerificationCodeListener;
            SMSSDK.getVerificationCode(countryPhoneCode, phoneNumber);
        }else{
            // A null or empty part ends here without calling the SDK; the failure goes
            // synchronously to the listener passed in, with the arguments as given, and the stored
            // fields keep their previous values.
            Toast.makeText(application.getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            if(onGetVerificationCodeListener!=null) {
                onGetVerificationCodeListener.failToGetVerificationCode(countryPhoneCode, phoneNumber, "手机号码不能为空");
            }
        }
    }

    /**
     * 提交短信验证码
     * @param application 应用程序上下文
     * @param verificationCode 验证码
     * */
    public void submitVerificationCode(Application application,String countryPhoneCode,String phoneNumber,String verificationCode,OnValidateVerificationCodeListener onValidateVerificationCodeListener){
        // All three values must be non-null and non-empty; for example, an empty code "" skips the
        // SDK and reports the failure at once to the listener passed in.
        if(countryPhoneCode!=null&&phoneNumber!=null&&verificationCode!=null&&!countryPhoneCode.equals("") && !phoneNumber.equals("") && !verificationCode.equals("")) {
            this.validateCountryPhoneCode=countryPhoneCode;
            this.validatePhoneNumber=phoneNumber;
            this.onValidateVerificationCodeListener=onValidateVerificationCodeListener;
            SMSSDK.submitVerificationCode(countryPhoneCode, phoneNumber, verificationCode);
        }else{
            Toast.makeText(application.getApplicationContext(), "短信验证码不能为空", Toast.LENGTH_SHORT).show();
            if(onValidateVerificationCodeListener!=null){
                onValidateVerificationCodeListener.failValidateVerificationCode(countryPhoneCode,phoneNumber,"短信验证码不能为空");
            }
        }
    }

    /**
     * 销毁短信功能
     * */
    public void destroySms(){
        // Does nothing if initSms never ran; otherwise it removes all SDK event handlers and any
        // queued result Messages so no listener fires afterwards.
        if(isInitSms){
            SMSSDK.unregisterAllEventHandler();
            if(handler!=null)
                handler.removeCallbacksAndMessages(null);
            // Only the static reference is cleared; the next getInstance call builds a new
            // manager, which initialises and registers again.
            smsSdkManager=null;
        }
    }

    /**
     * 提交验证码的监听器
     * */
    public interface OnValidateVerificationCodeListener{
        /**
         * 验证码验证成功
         * */
        public void successValidateVerificationCode(String countryPhoneCode,String phoneNumber,String msg);
        /**
         * 验证码验证失败
         * */
        public void failValidateVerificationCode(String countryPhoneCode,String phoneNumber,String errorMsg);
    }

    /**
     * 获取验证码的监听器
     * */
    public interface OnGetVerificationCodeListener{
        /**
         * 通过智能验证
         * */
        public void successSmartVerification(String countryPhoneCode,String phoneNumber,String msg);
        /**
         * 走短信验证
         * */
        public void goToSMSVerification(String countryPhoneCode,String phoneNumber,String errorMsg);
        /**
         * 获取验证码失败
         * */
        public void failToGetVerificationCode(String countryPhoneCode,String phoneNumber,String errorMsg);
    }
}
