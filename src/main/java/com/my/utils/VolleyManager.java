/*
 * Keeps one shared Volley setup for the app: a request queue created on first use with an 80 MB
 * disk cache, and an image loader that sends image requests through that queue and keeps bitmaps
 * in a static memory cache. The memory cache is created together with the queue, so the queue must
 * exist before the image loader is built. Requests added here all get the same timeout and retry
 * settings and a tag by which pending ones can later be cancelled.
 */
package com.my.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 
 * @ClassName: VolleyManager
 * @Description:Volley管理类
 * 
 * 
 */
public class VolleyManager {
	//最大可支配磁盘缓存容量
	private static final int maxDiskCacheBytes=1024*1024*80;
	private static VolleyManager volleyManager;
	private String TAG="Tag is Null";
	private Application application;
	private RequestQueue requestQueue;// 请求队列
	private ImageLoader imageLoader;// 加载图片用加载队列
	private static LruCacheForVolley lruCacheForVolly;// 图片缓存

	private VolleyManager(Application application) {
		this.application = application;
	}
	public static void showVolleyError(Context mContext,VolleyError error){
	}
	/**
	 * Only the first Application passed is kept; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static synchronized VolleyManager getInstance(Application application) {
		if (volleyManager == null) {
			volleyManager = new VolleyManager(application);
		}
		return volleyManager;
	}

	// 获取请求队列
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(application,maxDiskCacheBytes);
			lruCacheForVolly = new LruCacheForVolley();
		}
		return requestQueue;
	}
	/***
	 *  从磁盘缓存中查找url对应的数据
	 * @param url
	 * @return
	 */
	public String getFromDiskCache(String url){
		// Looks up the disk cache by the url string and decodes the stored bytes with the platform
		// default charset; a miss returns null.
		Cache.Entry entry=  getRequestQueue().getCache().get(url);
		if(entry!=null){
			return new String(entry.data);
		}else{
			return null;
		}
	}
	// 图片请求队列
	public ImageLoader getImageLoader() {
		// Called first so that lruCacheForVolly is already set when the ImageLoader is
		// constructed.
		getRequestQueue();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(this.requestQueue, lruCacheForVolly);
		}
		return imageLoader;
	}
	/**
	 * 自己设置请求重试策略
	 * @param req
	 */
	private <T> void setRequestRetryPolicy(Request<T> req){
		/***
		 * 超时时间,最大重试次数,重试退避乘数
		 */
		req.setRetryPolicy(new DefaultRetryPolicy(2200, 0, 1.0f));
}
	/**
	 * 添加到请求队列
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// Replaces any retry policy already on the request: 2200 ms timeout, no retries, backoff
		// multiplier 1.0.
		setRequestRetryPolicy(req);//添加请求重试策略
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		setRequestRetryPolicy(req);//添加请求重试策略
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * 停止所有没请求完的请求
	 */
	public void cancelPendingRequests(Object tag) {
		// No queue yet means nothing was ever added, so there is nothing to cancel.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	// 是否提示网络错误
	private static final boolean showVolleyError = false;

	/**
	 * 测试
	 */
	public static void testLruCacheForVolly() {
		if (lruCacheForVolly != null) {
			lruCacheForVolly.getLruCache();
		}
	}
}
