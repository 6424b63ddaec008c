/*
 * Requests the list of features from the Node.js server and hands it to the caller in two forms.
 * searchActivity_getFeatures checks connectivity, posts a request queued under cancelTag, and
 * routes the reply to searchActivity_getFeaturesResponse. That parser turns the reply into Feature
 * objects for the Gson-model listener and then passes on the raw text. Failures reach the caller's
 * error listener in one of two ways: at once with a null error when offline, or later with the
 * Volley error.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Feature;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.SearchActivity_GetFeatures_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.List;

/**
 * 搜索activity的后台接口
 */
public class SearchActivityHttpFunction {
		
	// 获取类型
	public static void searchActivity_getFeatures(String cancelTag,final Activity activity,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		String address=HttpConnectTool.nodejsRootUrl+HttpConnectTool.searchActivity_getFeatures;
		
		// When offline nothing is queued; a toast is shown and the error listener receives null
		// rather than a VolleyError, so callers must accept a null argument.
		if(!NetworkStateTool.isNetworkConnected(activity)){
			Toast.makeText(activity," 网络异常,请检查网络状态!",Toast.LENGTH_LONG).show();
			if(responseErrorListener!=null){
				responseErrorListener.onErrorResponse(null);
			}
			return;
		}
		
		// There is no getParams override here, so this POST carries no form fields.
		MyStringRequest myStringRequest=new MyStringRequest(activity,Request.Method.POST,address,
				new Response.Listener<String>() {
					  @Override
					  public void onResponse(String response) {
						  searchActivity_getFeaturesResponse(response,activity,responseListener,onBaseGsonModelListener);
					  }
				},
				new Response.ErrorListener(){
					  @Override
					  public void onErrorResponse(VolleyError error) {
						  VolleyManager.showVolleyError(activity,error);
						  Toast.makeText(activity," 请求超时!",Toast.LENGTH_LONG).show();
						  if(responseErrorListener!=null){
								responseErrorListener.onErrorResponse(error);
							}
					  }
				}
			);
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,cancelTag);
}
	/**
	 * 解析获取类型接口的内容
	 * @param response
	 * @param activity
	 * @param onBaseGsonModelListener
	 */
	private static void searchActivity_getFeaturesResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		// Parsing and haveData run only when this check returns false; the raw response reaches
		// responseListener in both cases, always after any haveData call.
		boolean isHaveErrorOrResult= BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
		if(!isHaveErrorOrResult){
			List<Feature> features=SearchActivity_GetFeatures_GsonModel.getFeaturesFromGsonModel(response);
			if(onBaseGsonModelListener!=null){
				onBaseGsonModelListener.haveData(features);
			}
		}
		if(responseListener!=null){
			responseListener.onResponse(response);
		}
	}
}
