/*
 * Gathers device and app details as strings. One method joins static android.os.Build fields into
 * a single comma-separated "Key: value" line. The other asks the PackageManager for the calling
 * app's own versionName.
 */
package com.my.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 手机机型（硬件）信息工具
 */
public class MachineInformationTool
{
	/**
	 * 获取手机信息
	 * @return
	 */
	public static String getMachineInformation()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Product: " + Build.PRODUCT);
		// Build.CPU_ABI is deprecated on newer Android releases.
		sb.append(", CPU_ABI: " + Build.CPU_ABI);
		sb.append(", TAGS: " + Build.TAGS);
		// VERSION_CODES.BASE is a fixed constant, the same on every device, unlike SDK_INT two
		// entries later.
		sb.append(", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
		sb.append(", MODEL: " + Build.MODEL);
		sb.append(", SDK_INT: " + Build.VERSION.SDK_INT);
		sb.append(", VERSION.RELEASE: " + Build.VERSION.RELEASE);
		sb.append(", DEVICE: " + Build.DEVICE);
		sb.append(", DISPLAY: " + Build.DISPLAY);
		sb.append(", BRAND: " + Build.BRAND);
		sb.append(", BOARD: " + Build.BOARD);
		sb.append(", FINGERPRINT: " + Build.FINGERPRINT);
		sb.append(", ID: " + Build.ID);
		sb.append(", MANUFACTURER: " + Build.MANUFACTURER);
		sb.append(", USER: " + Build.USER);
		return sb.toString();
	}

	/**
	 * 获取软件版本号
	 * @param context 上下文
	 * @return
	 */
	public static String getVersionName(Context context)
	{
		String versionName = null;
		try {
			// 获取软件版本号
			PackageManager packageManager = context.getPackageManager();
			// Flags 0 requests only the basic package info, which is enough for versionName.
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup failure is only printed, so the method returns null in that case.
			e.printStackTrace();
		}
		return versionName;
	}
}
