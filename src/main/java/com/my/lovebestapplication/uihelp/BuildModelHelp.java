/*
 * Reports a Xiaomi device by comparing Build.MANUFACTURER with "Xiaomi", ignoring case.
 */
package com.my.lovebestapplication.uihelp;

import android.os.Build;

/**
 * 手机系统类型帮助
 */
public class BuildModelHelp {
    /**
     * 是否小米(MIUI)手机
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
