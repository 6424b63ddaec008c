/*
 * Stand-in for the SMS verification SDK (not the real SDK): only what cn.smssdk.SmsSdkManager
 * calls. No SMS is sent: getVerificationCode makes a random 4-digit code and writes it to
 * android.util.Log under the tag SMSSDK ("验证码 <code> 已发送到 <countryPhoneCode> <phoneNumber>");
 * submitVerificationCode accepts the last code made for that country code and number.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> eventHandlers = new ArrayList<EventHandler>();
    /**
     * The last code sent, keyed by country code + " " + phone number.
     */
    private static final Map<String, String> sentCodes = new HashMap<String, String>();
    private static final Random random = new Random();

    /**
     * Nothing to set up: the stand-in needs no key, secret or server.
     */
    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
    }

    public static void registerEventHandler(EventHandler eventHandler) {
        synchronized (eventHandlers) {
            eventHandlers.add(eventHandler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (eventHandlers) {
            eventHandlers.clear();
        }
    }

    /**
     * Makes a code, logs it, and reports (EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false):
     * sent by SMS, no smart verification.
     */
    public static void getVerificationCode(String countryPhoneCode, String phoneNumber) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        synchronized (sentCodes) {
            sentCodes.put(countryPhoneCode + " " + phoneNumber, code);
        }
        Log.i("SMSSDK", "验证码 " + code + " 已发送到 " + countryPhoneCode + " " + phoneNumber);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    /**
     * Reports RESULT_COMPLETE with the country code and number when the code is the last one sent
     * to them, else RESULT_ERROR with a Throwable whose message is {"status":…,"detail":"…"}.
     */
    public static void submitVerificationCode(String countryPhoneCode, String phoneNumber, String verificationCode) {
        String code;
        synchronized (sentCodes) {
            code = sentCodes.get(countryPhoneCode + " " + phoneNumber);
        }
        if (code != null && code.equals(verificationCode)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", countryPhoneCode);
            data.put("phone", phoneNumber);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    /**
     * Hands the event to every registered handler on a new worker thread.
     */
    private static void afterEvent(final int event, final int result, final Object data) {
        final List<EventHandler> handlers;
        synchronized (eventHandlers) {
            handlers = new ArrayList<EventHandler>(eventHandlers);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler eventHandler : handlers) {
                    eventHandler.afterEvent(event, result, data);
                }
            }
        }).start();
    }
}
