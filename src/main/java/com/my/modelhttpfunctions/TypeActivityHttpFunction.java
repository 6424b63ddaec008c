/*
 * Loads movies for a movie type from the Node.js server as a first page and as follow-up pages.
 * Each public method checks connectivity, queues a POST under cancelTag whose form fields come
 * from getParams, and sends a successful reply to its own private parser. The parsers run the
 * BaseGsonModel check, read the body with separate Init and Next Gson models into a List<Movie>
 * for haveData, and then pass the raw string to responseListener. Errors reach
 * responseErrorListener either at once with null when offline, or with the VolleyError after
 * showVolleyError and a toast.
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
import com.my.model.netgson.TypeActivity_GetMoviesInitForMovieType_GsonModel;
import com.my.model.netgson.TypeActivity_GetMoviesNextForMovieType_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类型activity的后台接口
 */
public class TypeActivityHttpFunction {
			
	// 初始化获取电影列表
		public static void typeActivity_getMoviesInitForMovieType(String cancelTag,final Activity activity,final String movieType_id,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
			String address=HttpConnectTool.nodejsRootUrl+HttpConnectTool.typeActivity_getMoviesInitForMovieType;
			
			// When offline nothing is queued and the error listener is called synchronously with
			// null, before this method returns.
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
							  typeActivity_getMoviesInitForMovieTypeResponse(response,activity,responseListener,onBaseGsonModelListener);
						  }
					},
					new Response.ErrorListener(){
						  @Override
						  public void onErrorResponse(VolleyError error) {
							  VolleyManager.showVolleyError(activity,error);
							  // This timeout toast is shown for every kind of Volley error, after
							  // showVolleyError has been called with it.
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
					  params.put("movieType_id", movieType_id);
					  return params;
				  }
			};
			VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,cancelTag);
	}
	/**
	 * 解析获取电影列表接口的内容
	 * @param response
	 * @param activity
	 * @param onBaseGsonModelListener
	 */
	private static void typeActivity_getMoviesInitForMovieTypeResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		// The list is parsed only when this check returns false; the raw response is forwarded in
		// both cases, after haveData.
		boolean isHaveErrorOrResult= BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
		if(!isHaveErrorOrResult){
			List<Movie> movies=TypeActivity_GetMoviesInitForMovieType_GsonModel.getMoviesFromGsonModel(response);
			if(onBaseGsonModelListener!=null){
				onBaseGsonModelListener.haveData(movies);
			}
		}
		if(responseListener!=null){
			responseListener.onResponse(response);
		}
	}
	
	// 后续获取电影列表
		public static void typeActivity_getMoviesNextForMovieType(String cancelTag,final Activity activity,final String movie_id,final String movieType_id,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
			// Uses the follow-up endpoint; apart from the extra movie_id form field, it is built
			// like the first-page request.
			String address=HttpConnectTool.nodejsRootUrl+HttpConnectTool.typeActivity_getMoviesNextForMovieType;
			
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
							  typeActivity_getMoviesNextForMovieTypeResponse(response,activity,responseListener,onBaseGsonModelListener);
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
					  // movie_id is sent alongside movieType_id; both come from the caller
					  // unchanged.
					  params.put("movie_id",movie_id);
					  params.put("movieType_id", movieType_id);
					  return params;
				  }
			};
			VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,cancelTag);
	}
	/**
	 * 解析获取后续电影列表接口的内容
	 * @param response
	 * @param activity
	 * @param onBaseGsonModelListener
	 */
	private static void typeActivity_getMoviesNextForMovieTypeResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		boolean isHaveErrorOrResult= BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
		if(!isHaveErrorOrResult){
			// The Next model is used here instead of the Init model, so each reply shape has its
			// own Gson class.
			List<Movie> movies=TypeActivity_GetMoviesNextForMovieType_GsonModel.getMoviesFromGsonModel(response);
			if(onBaseGsonModelListener!=null){
				onBaseGsonModelListener.haveData(movies);
			}
		}
		// Forwarded last, so a caller that handles both callbacks sees the parsed list before the
		// raw text.
		if(responseListener!=null){
			responseListener.onResponse(response);
		}
	}
	
}
