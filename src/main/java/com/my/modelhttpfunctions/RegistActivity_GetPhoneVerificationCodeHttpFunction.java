/*
 * Supports registration with two POST calls: fetching the list of country phone codes and checking
 * whether a login name is taken. The country-code call falls back to Volley's disk cache when the
 * device is offline or the request fails. Both paths then feed a string into the same
 * parse-and-notify handler. The login-name check instead treats offline like the other requests in
 * this package: a toast and onErrorResponse(null). Both handlers forward the raw reply to
 * responseListener after the optional haveData callback.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.CountryPhone;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.BaseGsonModel.OnBaseGsonModelListener;
import com.my.model.netgson.RegistActivity_GetAllCountryPhones_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistActivity_GetPhoneVerificationCodeHttpFunction {

	public static void registActivity_getAllCountryPhones(final String activityKey, final Activity activity,
			final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener, final OnBaseGsonModelListener onBaseGsonModelListener){
		// Declared final because the error listener captures it to rebuild the cache key.
		final String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.registActivity_getAllCountryPhones;
		// Offline here shows no toast and does not call the error listener; the caller only sees
		// the cached reply through the normal success callbacks.
		if(!NetworkStateTool.isNetworkConnected(activity)){
			useOldResponse(activity,url,responseListener,onBaseGsonModelListener);
			return;
		}
		MyStringRequest myStringRequest=new MyStringRequest(activity,Method.POST,url, new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				registActivity_getAllCountryPhonesResponse(response,responseListener,onBaseGsonModelListener);
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the error listener fires first, and then the cached reply is
				// replayed. A caller with both listeners can therefore get an error followed by a
				// success callback for the same call.
				VolleyManager.showVolleyError(activity, error);
				if(responseErrorListener!=null){
					responseErrorListener.onErrorResponse(error);
				}
				//下面是使用原来的：
				useOldResponse(activity,url,responseListener,onBaseGsonModelListener);
			}
		});
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
	}
	/**
	 * The cache key joins the POST constant and the URL with a colon, e.g. Volley's Method.POST of
	 * 1 gives "1:" + url. This lookup finds data only if entries were stored under that same key.
	 */
	private static void useOldResponse(Activity activity,final String url,final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
		String response=VolleyManager.getInstance(activity.getApplication()).getFromDiskCache(Method.POST+":"+url);
		registActivity_getAllCountryPhonesResponse(response, responseListener, onBaseGsonModelListener);
	}
    private static void registActivity_getAllCountryPhonesResponse(String response,
    		final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
    	// The same screening applies to live and cached replies, so a cached error reply is
    	// reported just like a fresh one.
    	boolean isHaveErrorOrResult=BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
    	if(!isHaveErrorOrResult){
    		List<CountryPhone> list=RegistActivity_GetAllCountryPhones_GsonModel.getCountryPhonesFromGsonModel(response);
    		if(onBaseGsonModelListener!=null){
    			onBaseGsonModelListener.haveData(list);
    		}
    	}
    	if(responseListener!=null){
    		responseListener.onResponse(response);
        }
    }

	/**
	 * Sends objectType and loginName as form fields; whether the name exists is judged from the
	 * reply's status, not parsed data.
	 */
	public static void registActivity_isHaveLoginName(final String activityKey, final Activity activity, final String objectType, final String loginName,
			final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener, final OnBaseGsonModelListener onBaseGsonModelListener){
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.registActivity_isHaveLoginName;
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
				registActivity_isHaveLoginNameResponse(response,responseListener,onBaseGsonModelListener);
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
	    		map.put("objectType", objectType);
	    		map.put("loginName", loginName);
				return map;
			}
		};
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
	}
    private static void registActivity_isHaveLoginNameResponse(String response,
    		final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
    	boolean isHaveErrorOrResult=BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
    	if(!isHaveErrorOrResult){
			// A passing reply is signalled with null data; the outcome the caller acts on comes
			// through BaseGsonModel's error/result handling or the raw response.
			if(onBaseGsonModelListener!=null){
    			onBaseGsonModelListener.haveData(null);
    		}
    	}
    	if(responseListener!=null){
    		responseListener.onResponse(response);
        }
    }
	
}
