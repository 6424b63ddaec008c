/*
 * Wraps two POST calls about another user: reading their profile information and following them.
 * Both first check connectivity, reporting offline with a toast and a null error. They then send a
 * single form field and route the reply to a private handler. The handler runs BaseGsonModel's
 * error/result screening, passes a payload to onBaseGsonModelListener.haveData only when the reply
 * passes, and then hands the raw string to responseListener. The information call delivers a
 * parsed model object. The follow call delivers null, because only success matters.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.BaseGsonModel.OnBaseGsonModelListener;
import com.my.model.netgson.OtherUserInformationActivity_GetUserInformation_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class OtherUserInformationActivityHttpFunction {

	public static void otherUserInformationActivity_getUserInformation(final String activityKey, final Activity activity,
			final String user_id,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener, final OnBaseGsonModelListener onBaseGsonModelListener){
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.otherUserInformationActivity_getUserInformation;
		// Offline: no request is queued, and the error listener sees a null VolleyError instead of
		// a real one.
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
				otherUserInformationActivity_getUserInformationResponse(response,activity,responseListener,onBaseGsonModelListener);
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
			// The user whose information is requested is sent as the single form field user_id.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<String, String>();
	    		map.put("user_id", user_id);
				return map;
			}
		};
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
	}
    private static void otherUserInformationActivity_getUserInformationResponse(String response,
    		Activity activity,final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
    	// A true result means the reply carried an error or result status that BaseGsonModel has
    	// already reported, so no model is built.
    	boolean isHaveErrorOrResult=BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
    	if(!isHaveErrorOrResult){
    		// The whole parsed model is handed over, not a list, so listeners must cast haveData's
    		// argument to this type.
    		OtherUserInformationActivity_GetUserInformation_GsonModel otherUserInformationActivity_GetUserInformation_GsonModel=
    				OtherUserInformationActivity_GetUserInformation_GsonModel.getOtherUserInformationActivity_GetUserInformation_GsonModel(response);
    		if(onBaseGsonModelListener!=null){
    			onBaseGsonModelListener.haveData(otherUserInformationActivity_GetUserInformation_GsonModel);
    		}
    	}
    	if(responseListener!=null){
    		responseListener.onResponse(response);
        }
    }

    

	/**
	 * Posts target_id to the follow endpoint. The server's reply carries no data the client
	 * parses.
	 */
	public static void otherUserInformationActivity_doFollow(final String activityKey, final Activity activity,
			final String target_id,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener, final OnBaseGsonModelListener onBaseGsonModelListener){
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.otherUserInformationActivity_doFollow;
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
				// Unlike the information handler, this one takes no Activity, since nothing in it
				// needs a context.
				otherUserInformationActivity_doFollowResponse(response,responseListener,onBaseGsonModelListener);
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
	    		map.put("target_id", target_id);
				return map;
			}
		};
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
	}
    private static void otherUserInformationActivity_doFollowResponse(String response,
    		final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
    	boolean isHaveErrorOrResult=BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
    	if(!isHaveErrorOrResult){
    		// haveData(null) serves as the success signal; a listener must not expect a payload
    		// here.
    		if(onBaseGsonModelListener!=null){
    			onBaseGsonModelListener.haveData(null);
    		}
    	}
    	// The raw reply is still forwarded so callers can inspect the server's answer.
    	if(responseListener!=null){
    		responseListener.onResponse(response);
        }
    }

}
