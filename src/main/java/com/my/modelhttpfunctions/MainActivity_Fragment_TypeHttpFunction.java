/*
 * Fetches the list of movie types from the server with a parameterless POST and hands the reply
 * back in two forms. When the device is offline, nothing is queued and the error listener is
 * called at once. When a reply arrives, BaseGsonModel first screens it. Only a reply that passes
 * is parsed into MovieType objects for onBaseGsonModelListener. The raw string then always goes to
 * responseListener.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.MovieType;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.BaseGsonModel.OnBaseGsonModelListener;
import com.my.model.netgson.MainActivity_Fragment_Type_GetMovieTypes_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.List;

public class MainActivity_Fragment_TypeHttpFunction {

	public static void mainActivity_fragment_type_getMovieTypes(final String activityKey,final Activity activity,
			final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final OnBaseGsonModelListener onBaseGsonModelListener){
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_fragment_type_getMovieTypes;
		// Offline short-circuit: a long toast is shown and the error listener receives a null
		// VolleyError, so callers must handle a null error, not just real network failures.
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
				mainActivity_fragment_type_getMovieTypesResponse(response,activity,responseListener,onBaseGsonModelListener);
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
		});
		// The shared Volley queue is fetched through the Application context, and activityKey is
		// passed with the request.
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
	}
    private static void mainActivity_fragment_type_getMovieTypesResponse(String response,
    		Activity activity,final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
    	// A true result means BaseGsonModel found an error or result status in the reply and has
    	// already dealt with it via the listener, so parsing is skipped.
    	boolean isHaveErrorOrResult=BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
    	if(!isHaveErrorOrResult){
    		List<MovieType> list=MainActivity_Fragment_Type_GetMovieTypes_GsonModel.getMovieTypesFromGsonModel(response);
    		if(onBaseGsonModelListener!=null){
    			onBaseGsonModelListener.haveData(list);
    		}
    	}
    	// This runs whether or not parsing happened, after haveData, so the raw listener always
    	// fires last.
    	if(responseListener!=null){
    		responseListener.onResponse(response);
        }
    }

}
