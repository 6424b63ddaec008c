/*
 * Loads a user's movies in two steps, each a form-encoded POST with the same shape. The first call
 * sends only user_id. The follow-up call also sends a movie_id. Each public method checks
 * connectivity and builds a MyStringRequest whose callbacks route the reply to a matching private
 * handler, then queues the request under activityKey. The handler screens the reply with
 * BaseGsonModel, parses a Movie list only when the reply passes, and finally forwards the raw
 * string. The two paths share no state.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Movie;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.BaseGsonModel.OnBaseGsonModelListener;
import com.my.model.netgson.OtherUserDetailsActivity_GetMoviesInitForUser_GsonModel;
import com.my.model.netgson.OtherUserDetailsActivity_GetMoviesNextForUser_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherUserDetailsActivityHttpFunction {

	public static void otherUserDetailsActivity_getMoviesInitForUser(final String activityKey, final Activity activity,
			final String user_id,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener, final OnBaseGsonModelListener onBaseGsonModelListener){
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.otherUserDetailsActivity_getMoviesInitForUser;
		// When there is no connection, nothing is sent; the caller gets a toast and
		// onErrorResponse(null).
		if(!NetworkStateTool.isNetworkConnected(activity)){
			Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
			if(responseErrorListener!=null){
				responseErrorListener.onErrorResponse(null);
		    }
			return;
		}
		MyStringRequest myStringRequest=new MyStringRequest(activity,Method.POST,url, new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				otherUserDetailsActivity_getMoviesInitForUserResponse(response,activity,responseListener,onBaseGsonModelListener);
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyManager.showVolleyError(activity, error);
				Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
				if(responseErrorListener!=null){
					responseErrorListener.onErrorResponse(error);
				}
			}
		}){
			// Volley calls getParams to build the POST body, so user_id is read when the request
			// is sent, not when it is built; the final parameter makes it capturable here.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<String, String>();
	    		map.put("user_id", user_id);
				return map;
			}
		};
		// Queued with activityKey like the other requests in this package.
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
	}
    private static void otherUserDetailsActivity_getMoviesInitForUserResponse(String response,
    		Activity activity,final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
    	// Parsing is skipped when BaseGsonModel reports an error or result status and has already
    	// notified the listener.
    	boolean isHaveErrorOrResult=BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
    	if(!isHaveErrorOrResult){
    		List<Movie> list=OtherUserDetailsActivity_GetMoviesInitForUser_GsonModel.getMoviesFromGsonModel(response);
    		if(onBaseGsonModelListener!=null){
    			onBaseGsonModelListener.haveData(list);
    		}
    	}
    	// The raw reply is forwarded even after an error status, so a caller using both listeners
    	// gets two callbacks on success.
    	if(responseListener!=null){
    		responseListener.onResponse(response);
        }
    }
	
	/**
	 * It differs from the initial load only in its endpoint, the extra movie_id form field and the
	 * model class used to parse the reply.
	 */
	public static void otherUserDetailsActivity_getMoviesNextForUser(final String activityKey, final Activity activity,
			final String movie_id,final String user_id,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener, final OnBaseGsonModelListener onBaseGsonModelListener){
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.otherUserDetailsActivity_getMoviesNextForUser;
		if(!NetworkStateTool.isNetworkConnected(activity)){
			Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
			if(responseErrorListener!=null){
				responseErrorListener.onErrorResponse(null);
		    }
			return;
		}
		MyStringRequest myStringRequest=new MyStringRequest(activity,Method.POST,url, new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				otherUserDetailsActivity_getMoviesNextForUserResponse(response,activity,responseListener,onBaseGsonModelListener);
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyManager.showVolleyError(activity, error);
				Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
				if(responseErrorListener!=null){
					responseErrorListener.onErrorResponse(error);
				}
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<String, String>();
	    		map.put("movie_id", movie_id);
	    		map.put("user_id", user_id);
				return map;
			}
		};
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
	}
    private static void otherUserDetailsActivity_getMoviesNextForUserResponse(String response,
    		Activity activity,final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
    	boolean isHaveErrorOrResult=BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
    	if(!isHaveErrorOrResult){
    		// The reply is parsed by a separate model class from the initial load, though both
    		// yield List<Movie>.
    		List<Movie> list=OtherUserDetailsActivity_GetMoviesNextForUser_GsonModel.getMoviesFromGsonModel(response);
    		if(onBaseGsonModelListener!=null){
    			onBaseGsonModelListener.haveData(list);
    		}
    	}
    	// This is always reached after the optional haveData, matching the ordering in the
    	// initial-load handler.
    	if(responseListener!=null){
    		responseListener.onResponse(response);
        }
    }

}
