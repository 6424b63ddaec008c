/*
 * Streams an HTTP response body into a file while reporting progress. downloadFile sets timeouts
 * and accepts only status 200. It copies the body in 1 KB chunks and posts the maximum and the
 * running progress to the main looper through the two helpers. It returns a fixed JSON string on
 * success and null otherwise, and its finally block closes the streams and disconnects.
 */
package com.my.modelhttpfunctions.httpthread;

import android.app.Application;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadFileTool {

	public static String downloadFile(HttpURLConnection httpURLConnection, String sdcardPath, Application context, DownloadFileThread.OnDownloadProgressListener onDownloadProgressListener) {
		String result = null;
		InputStream is = null;
		FileOutputStream fs = null;
		
		// A null connection returns null without creating or touching the file.
		if (httpURLConnection == null) {
			return result;
		}
		
		try {
			// Timeouts are in milliseconds. They must be set before getResponseCode, which
			// performs the connect.
			httpURLConnection.setConnectTimeout(4000);
			httpURLConnection.setReadTimeout(8000);
			if (httpURLConnection.getResponseCode() == 200) { // 方法用于返回HTTP请求的返回码，比如说200为连接成功
				// An existing file is truncated by FileOutputStream. Missing parent directories
				// are not created, so an I/O error reaches the catch and the method returns null.
				File file = new File(sdcardPath);
				if(!file.exists()) {
					file.createNewFile();
				}
				
				fs =new FileOutputStream(file);
				
				is = httpURLConnection.getInputStream(); // 方法用于返回该URLConnection对象对应的输入流，对应服务器的输出流
				
				// This is -1 when the length is unknown, and the listener then receives -1 as its
				// maximum.
				int fileLength = httpURLConnection.getContentLength(); // 方法可以得到从web服务器传回的文件的长度(Content-Length头字段的值)
				
				int len;
				byte[] buf = new byte[1024];
				int downloadSize = 0;
				// Both helpers post to the same main looper, so the listener gets the maximum
				// before any progress update.
				setMaxProgress(context, fileLength, onDownloadProgressListener);
				while ((len = is.read(buf)) != -1) {
					fs.write(buf, 0, len);
					// The total is cumulative. For a 2500-byte body read as 1024, 1024 and 452
					// bytes, it reports 1024, 2048 and then 2500.
					downloadSize += len;
					setDownloadProgress(context, downloadSize, fileLength, onDownloadProgressListener);
				}
				fs.flush();
				
				// Produced only after the full body is written and flushed. Callers treat any
				// non-null value as success.
				result = "{\"result\":\"" + "#ok#" + "\"}";				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fs != null) {
					fs.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect(); // 利用这个方法可以很方便的关闭连接。
			}
		}

		return result;
	}
	
	/**
	 * Each call builds a new Handler. The listener is used inside the posted runnable, so
	 * downloadFile needs a non-null listener.
	 */
	private static void setMaxProgress(Application context, final int fileLength, final DownloadFileThread.OnDownloadProgressListener onDownloadProgressListener) {
		Handler mainHandler = new Handler(context.getMainLooper()); // 切换到主线程
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onDownloadProgressListener.setMaxProgress(fileLength);
			}
		});
	}
	/**
	 * Called once per chunk read, so each chunk adds one message to the main thread queue.
	 */
	private static void setDownloadProgress(Application context, final int downloadProgress, final int fileLength, final DownloadFileThread.OnDownloadProgressListener onDownloadProgressListener) {
		Handler mainHandler = new Handler(context.getMainLooper()); // 切换到主线程
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onDownloadProgressListener.setDownloadProgress(downloadProgress, fileLength);
			}
		});
	}
}
