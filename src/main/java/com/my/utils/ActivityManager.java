package com.my.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 活动管理器
 * Keeps every open activity under its key, in the order they were added. Each entry is an
 * Object[]{key, activity}.
 */
public class ActivityManager {

	private static ActivityManager activityManager;
	private ArrayList<Object[]> activitys = new ArrayList<Object[]>();

	public static synchronized ActivityManager getInstance() {
		if (activityManager == null) {
			activityManager = new ActivityManager();
		}
		return activityManager;
	}

	/**
	 * 添加活动
	 */
	public synchronized void addActivity(String key, Activity activity) {
		activitys.add(new Object[]{key, activity});
	}

	/**
	 * 移除活动
	 */
	public synchronized void removeActivity(String key) {
		for (int i = activitys.size() - 1; i >= 0; i--) {
			if (activitys.get(i)[0].equals(key)) {
				activitys.remove(i);
			}
		}
	}

	/**
	 * 通过类名获取活动, oldest first; an empty list when there is none
	 */
	public synchronized ArrayList<Object[]> getTheActivitysByClassName(String className) {
		ArrayList<Object[]> result = new ArrayList<Object[]>();
		for (Object[] entry : activitys) {
			if (entry[1].getClass().getName().equals(className)) {
				result.add(entry);
			}
		}
		return result;
	}

	/**
	 * 关闭所有活动, and with killProcess true also end the process
	 */
	public synchronized void killAllActivity(boolean killProcess) {
		for (Object[] entry : new ArrayList<Object[]>(activitys)) {
			((Activity) entry[1]).finish();
		}
		activitys.clear();
		if (killProcess) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
