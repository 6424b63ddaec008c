package com.my.utils;

/**
 * 时间工具
 */
public class TimeTool {

	/**
	 * 当前时间 (epoch milliseconds)
	 */
	public static long getNowTime() {
		return System.currentTimeMillis();
	}
}
