/*
 * Downloads a URL into a local file path on a background thread. The constructor stores its
 * arguments and calls begin, which registers and starts the thread. run opens the connection,
 * hands it to DownloadFileTool.downloadFile and posts the outcome to the main looper. It then
 * calls end so the thread leaves the registry even after an exception.
 */
package com.my.modelhttpfunctions.httpthread;

import android.app.Application;
import android.os.Handler;

import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileThread extends BaseHttpThread {

	private Application context = null;
	
	private String activityKey = null;
	private String urlString = null;
	private String sdcardPath = null;
	
	private OnDownloadProgressListener onDownloadProgressListener = null;
	
	/**
	 * The thread starts inside the constructor, so every field is assigned before begin. Callers
	 * must not call start again.
	 */
	public DownloadFileThread(Application context, String activityKey, String urlString, String sdcardPath, OnDownloadProgressListener onDownloadProgressListener, OnBaseHttpThreadListener onBaseHttpThreadListener) {
		this.context = context;
		
		this.activityKey = activityKey;
		this.urlString = urlString;
		this.sdcardPath = sdcardPath;
		
		this.onDownloadProgressListener = onDownloadProgressListener;
		
		this.onBaseHttpThreadListener = onBaseHttpThreadListener;
		
		begin(activityKey);
	}

	@Override
	public void run() {

		try {
			URL url = new URL(urlString);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			
			// result is non-null only when the whole body was written to sdcardPath.
			final String result = DownloadFileTool.downloadFile(httpURLConnection, sdcardPath, context, onDownloadProgressListener);
			// Without a listener the outcome goes unreported, but the file is still written.
			if (onBaseHttpThreadListener != null) {
				Handler mainHandler = new Handler(context.getMainLooper()); // 切换到主线程
				if (result != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onBaseHttpThreadListener.onResponse(result);
						}
					});					
				} else {
					// A null result covers a non-200 status, a null connection and I/O errors
					// caught inside the tool.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onBaseHttpThreadListener.onErrorResponse(new VolleyError("下载失败!"));
						}
					});					
				}
			}
		} catch (Exception e) {
		}
	
		// Placed after the catch, so the registry entry is dropped whether or not run threw.
		end(activityKey);
	}
	
	/**
	 * Both callbacks arrive on the main thread. maxProgress is the Content-Length value, which is
	 * -1 when the server sends no length.
	 */
	public interface OnDownloadProgressListener {
		public void setMaxProgress(int maxProgress);
		public void setDownloadProgress(int downloadProgress, int maxProgress);
	}
}
