/*
 * Stand-in for the SMS verification SDK (not the real SDK): only what cn.smssdk.SmsSdkManager
 * calls. See cn.smssdk.SMSSDK.
 */
package cn.smssdk.utils;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log under the tag SMSSDK.
 */
public class SMSLog {

    private static SMSLog smsLog = new SMSLog();

    public static SMSLog getInstance() {
        return smsLog;
    }

    public void w(Throwable throwable) {
        Log.w("SMSSDK", throwable);
    }
}
