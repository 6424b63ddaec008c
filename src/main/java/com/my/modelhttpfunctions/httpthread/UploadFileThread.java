/*
 * Sends form fields and files as a multipart POST on a background thread. The constructor stores
 * its arguments and calls begin, which registers and starts the thread. run opens the connection
 * and delegates to UploadFileTool.uploadFiles. It posts the response text or an error to the main
 * looper, then calls end to unregister.
 */
package com.my.modelhttpfunctions.httpthread;

import android.app.Application;
import android.os.Handler;

import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.net.URL;

public class UploadFileThread extends BaseHttpThread {

	private Application context = null;
	
	private String activityKey = null;
	private String urlString = null;
	
	private String loginUserId = null;
	private String loginKey = null;
	
	private String[] names = null;
	private String[] values = null;
	
	private String[] fileNames = null;
	private String[] filePaths = null;
	
	/**
	 * names and values are index-paired, as are fileNames and filePaths. loginUserId and loginKey
	 * travel as request headers. The thread starts inside the constructor.
	 */
	public UploadFileThread(Application context, String activityKey, String urlString, String loginUserId, String loginKey, String[] names, String[] values, String[] fileNames, String[] filePaths, OnBaseHttpThreadListener onBaseHttpThreadListener) {
		this.context = context;
		
		this.activityKey = activityKey;
		this.urlString = urlString;
		
		this.loginUserId = loginUserId;
		this.loginKey = loginKey;
		
		this.names = names;
		this.values = values;
		
		this.fileNames = fileNames;
		this.filePaths = filePaths;
		
		this.onBaseHttpThreadListener = onBaseHttpThreadListener;
		
		begin(activityKey);
	}

	@Override
	public void run() {
		try {
			URL url = new URL(urlString);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			
			// On status 200 this is the response body joined without line breaks; otherwise it is
			// null.
			final String result = UploadFileTool.uploadFiles(loginUserId, loginKey, names, values, fileNames, filePaths, httpURLConnection);
			if (onBaseHttpThreadListener != null) {
				Handler mainHandler = new Handler(context.getMainLooper()); // 切换到主线程
				// Only null counts as failure, so an empty 200 body still reaches onResponse.
				if (result != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onBaseHttpThreadListener.onResponse(result);
						}
					});					
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onBaseHttpThreadListener.onErrorResponse(new VolleyError("上传失败!"));
						}
					});					
				}
			}
		} catch (Exception e) {
		}
		
		// Placed after the catch, so the thread is unregistered on every path out of the try.
		end(activityKey);
	}
}
