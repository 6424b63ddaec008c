/*
 * Fetches movie lists for a named feature from the Node.js server, as a first page and as
 * follow-up requests. Both public methods follow one pattern: a connectivity check, a POST whose
 * form fields come from getParams, and a request queued under cancelTag whose success callback
 * goes to the matching private parser. The parsers differ only in the Gson model they read with,
 * so Init and Next replies are parsed separately while callers receive a List<Movie> through
 * haveData either way. The raw response string goes to responseListener after any parsed data.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Movie;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.SearchDetailsActivity_GetFeatureMoviesInit_GsonModel;
import com.my.model.netgson.SearchDetailsActivity_GetFeatureMoviesNext_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索详情activity的后台接口
 *
 */
public class SearchDetailsActivityHttpFunction {
	// 初始化获取特征电影列表
		public static void searchDetalisActivity_getFeatureMoviesInit(String cancelTag,final Activity activity,final String featureName,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
			String address=HttpConnectTool.nodejsRootUrl+HttpConnectTool.searchDetalisActivity_getFeatureMoviesInit;
			
			// When offline nothing is sent; after the toast the error listener is called with null
			// instead of a VolleyError, so callers must handle a null error.
			if(!NetworkStateTool.isNetworkConnected(activity)){
				Toast.makeText(activity," 网络异常,请检查网络状态!",Toast.LENGTH_LONG).show();
				if(responseErrorListener!=null){
					responseErrorListener.onErrorResponse(null);
				}
				return;
			}
			
			// The listeners are anonymous classes that capture the method's parameters, which is
			// why those parameters are declared final.
			MyStringRequest myStringRequest=new MyStringRequest(activity,Request.Method.POST,address,
					new Response.Listener<String>() {
						  @Override
						  public void onResponse(String response) {
							  searchDetalisActivity_getFeatureMoviesInitResponse(response,activity,responseListener,onBaseGsonModelListener);
						  }
					},
					new Response.ErrorListener(){
						  @Override
						  public void onErrorResponse(VolleyError error) {
							  VolleyManager.showVolleyError(activity,error);
							  // This toast is shown for every Volley error, not only timeouts, and
							  // follows the call to showVolleyError with the same error.
							  Toast.makeText(activity," 请求超时!",Toast.LENGTH_LONG).show();
							  if(responseErrorListener!=null){
									responseErrorListener.onErrorResponse(error);
								}
						  }
					}
				){
				  @Override
				  protected Map<String, String> getParams() throws AuthFailureError{
					  Map<String, String> params=new HashMap<String, String>();
					  params.put("featureName", featureName);
					  return params;
				  }
			};
			VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,cancelTag);
	}
	/**
	 * 解析初始化获取特征电影列表接口的内容
	 * @param response
	 * @param activity
	 * @param onBaseGsonModelListener
	 */
	private static void searchDetalisActivity_getFeatureMoviesInitResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		// Only when this check returns false is the body parsed into movies; the raw response is
		// forwarded to responseListener regardless.
		boolean isHaveErrorOrResult= BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
		if(!isHaveErrorOrResult){
			List<Movie> movies=SearchDetailsActivity_GetFeatureMoviesInit_GsonModel.getMoviesFromGsonModel(response);
			if(onBaseGsonModelListener!=null){
				onBaseGsonModelListener.haveData(movies);
			}
		}
		if(responseListener!=null){
			responseListener.onResponse(response);
		}
	}
	
	// 后续获取特征电影列表
	public static void searchDetalisActivity_getFeatureMoviesNext(String cancelTag,final Activity activity,final String movie_id,final String featureName,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		// Uses a separate endpoint from the first-page call, but follows the same offline,
		// queueing and callback steps.
		String address=HttpConnectTool.nodejsRootUrl+HttpConnectTool.searchDetalisActivity_getFeatureMoviesNext;
		
		if(!NetworkStateTool.isNetworkConnected(activity)){
			Toast.makeText(activity," 网络异常,请检查网络状态!",Toast.LENGTH_LONG).show();
			if(responseErrorListener!=null){
				responseErrorListener.onErrorResponse(null);
			}
			return;
		}
		
		MyStringRequest myStringRequest=new MyStringRequest(activity,Request.Method.POST,address,
				new Response.Listener<String>() {
					  @Override
					  public void onResponse(String response) {
						  searchDetalisActivity_getFeatureMoviesNextResponse(response,activity,responseListener,onBaseGsonModelListener);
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
			){
			  @Override
			  protected Map<String, String> getParams() throws AuthFailureError{
				  Map<String, String> params=new HashMap<String, String>();
				  // Sends movie_id together with featureName, whereas the first-page call sends
				  // featureName alone.
				  params.put("movie_id", movie_id);
				  params.put("featureName", featureName);
				  return params;
			  }
		};
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,cancelTag);
}
	/**
	 * 解析获取后续特征电影列表接口的内容
	 * @param response
	 * @param activity
	 * @param onBaseGsonModelListener
	 */
	private static void searchDetalisActivity_getFeatureMoviesNextResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		boolean isHaveErrorOrResult= BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
		if(!isHaveErrorOrResult){
			// The Next model is used here rather than the Init model, so the two replies are read
			// by separate Gson classes.
			List<Movie> movies=SearchDetailsActivity_GetFeatureMoviesNext_GsonModel.getMoviesFromGsonModel(response);
			if(onBaseGsonModelListener!=null){
				onBaseGsonModelListener.haveData(movies);
			}
		}
		// The raw reply is passed on even when the check above reported an error or result, and
		// always after haveData.
		if(responseListener!=null){
			responseListener.onResponse(response);
		}
	}
	
}
