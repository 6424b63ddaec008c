/*
 * Stand-in for the SMS verification SDK (not the real SDK): only what cn.smssdk.SmsSdkManager
 * calls. See SMSSDK.
 */
package cn.smssdk;

/**
 * Receives the SDK's events; SMSSDK calls afterEvent from a worker thread.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
