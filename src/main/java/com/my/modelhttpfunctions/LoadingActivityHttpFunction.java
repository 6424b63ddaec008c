/*
 * Loads the loading screen's background image description and shows the image. The last POST
 * response for the endpoint is read from the disk cache and processed first. If a network is
 * present, a fresh POST is then queued, and its response goes through the same private handler.
 * The fresh response reloads the image only when its download URL differs from the cached one. The
 * handler validates and parses the response into a Specify, notifies the data listener, and always
 * forwards the raw string to the caller's listener.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Specify;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.LoadingActivity_GetLoadingImage_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;
import com.my.views.VolleyImageView;

/**
 * Title loadingActivity的网络请求功能
 * 
 */
public class LoadingActivityHttpFunction {
	
	/**
	 * 获取加载背景图 先用磁盘缓存中的数据处理，有网络时再请求最新数据
	 * 
	 * @param activityKey 请求的标记 退出的时候可以用来取消网络请求
	 * @param activity
	 * @param volleyImageView 显示加载图片的ImageView
	 * @param responseListener
	 * @param responseErrorListener
	 * @param onBaseGsonModelListener 用于获取处理后的数据
	 */
	public static void loadingActivity_getLoadingImage(final String activityKey, final Activity activity,final VolleyImageView volleyImageView, 
			final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.loadingActivity_getLoadingImage;
		MyStringRequest myStringRequest;
		if (!NetworkStateTool.isNetworkConnected(activity)) {
			//没有网络 只使用缓存数据
			String data = VolleyManager.getInstance(activity.getApplication()).getFromDiskCache(Method.POST+":"+url);
			loadingActivity_getLoadingImageResponse(data, activity, volleyImageView, responseListener, onBaseGsonModelListener, null);
		}else{
			//有网络 先处理缓存数据再请求
			String data = VolleyManager.getInstance(activity.getApplication()).getFromDiskCache(Method.POST+":"+url);
			// The Specify from the cache is kept so that the network response can be compared
			// against it and does not reload an image that is already shown.
			final Specify oldSpecify=loadingActivity_getLoadingImageResponse(data, activity, volleyImageView, responseListener, onBaseGsonModelListener, null);
			//获取加载的图片背景
			myStringRequest = new MyStringRequest(activity, Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							loadingActivity_getLoadingImageResponse(response, activity, volleyImageView, responseListener, onBaseGsonModelListener, oldSpecify);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Errors are only reported and forwarded; the cached data processed
							// above stays in place.
							VolleyManager.showVolleyError(activity, error);
						if(responseErrorListener!=null)
							responseErrorListener.onErrorResponse(error);

						}
					});
			// The activityKey tag lets every request queued for this screen be cancelled together
			// when it closes.
			VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
			
		}
	}

	
	private static Specify  loadingActivity_getLoadingImageResponse(String response,Activity activity, VolleyImageView volleyImageView,
			Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener,Specify oldSpecify) {
		Specify specify=null;
		
		// Parsing and the haveData callback happen only when this check returns false, but the raw
		// response is still forwarded below in every case.
		if (!BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener)) {
			//数据处理请求
			specify = LoadingActivity_GetLoadingImage_GsonModel.getSpecifyFromGsonModel(response);
			
			if(specify!=null){
				String  lastUrl=specify.getDownloadUrl();
				// Example: cached URL "a.jpg" and fresh "a.jpg" skips the load; fresh "b.jpg"
				// loads it; with no cached Specify, any non-null URL loads.
				if(lastUrl!=null&&(oldSpecify==null||oldSpecify.getDownloadUrl()==null||(!oldSpecify.getDownloadUrl().equals(lastUrl)))){
					//图片地址有变化时加载最新的图片
					ImageHttpFunction.loadImageToVolleyImageView(activity, lastUrl, volleyImageView);
				}
			}
			if(onBaseGsonModelListener!=null)
			onBaseGsonModelListener.haveData(specify);
		}
		//返回原始响应
		if (responseListener != null)
			responseListener.onResponse(response);
		// Returns null when the check flagged the response or parsing produced nothing, so a later
		// comparison treats the image as new.
		return specify;
	
	}
}
