/*
 * Runs an HTTP job on its own thread and records it in the HttpThreadManager singleton. The key is
 * built from an optional activity key plus the thread id. begin registers the thread and then
 * starts it, and end removes the same key. Subclasses open httpURLConnection in run, and close
 * lets another thread disconnect that shared field to abort a transfer.
 */
package com.my.modelhttpfunctions.httpthread;

import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class BaseHttpThread extends Thread {

	public HttpURLConnection httpURLConnection = null;
	public OnBaseHttpThreadListener onBaseHttpThreadListener = null;

	public BaseHttpThread() {
		super();
	}

	/**
	 * Registration happens before start, so the entry exists for the whole run. For example, key
	 * "Main" with id 12 gives "Main%%12", and a null key gives "12".
	 */
	public void begin(String activityKey) {
		String threadKey = null;
		if (activityKey != null) {
			threadKey = activityKey + HttpThreadManager.keySeparator + String.valueOf(this.getId());
		} else {
			threadKey = String.valueOf(this.getId());
		}
		
		HttpThreadManager.getInstance().addHttpThread(threadKey, this); // 记录进HttpThreadManager
		start();
		
	}

	/**
	 * The key is rebuilt exactly as in begin, and getId stays fixed, so the same entry is removed.
	 */
	public void end(String activityKey) {
		String threadKey = null;
		if (activityKey != null) {
			threadKey = activityKey + HttpThreadManager.keySeparator + String.valueOf(this.getId());
		} else {
			threadKey = String.valueOf(this.getId());
		}
		
		HttpThreadManager.getInstance().removeHttpThread(threadKey); // 删除HttpThreadManager中threadKey对应的httpThread
	}

	/**
	 * Does nothing until run has opened the connection. The listener is cleared only when a
	 * connection existed.
	 */
	public void close() {
		if (httpURLConnection != null) {
			httpURLConnection.disconnect(); // 利用这个方法可以很方便的关闭连接。
			onBaseHttpThreadListener = null;
		}
	}
	
	public interface OnBaseHttpThreadListener {
		public void onResponse(String response);

		public void onErrorResponse(VolleyError volleyError);
	}
}
