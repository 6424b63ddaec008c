/*
 * Registers a new account by phone with a single form-encoded POST. Offline, it shows a toast and
 * calls the error listener with null without sending anything. On a reply, BaseGsonModel screens
 * it first. A passing reply is parsed into a User, stored through TheApplication, and only then
 * handed to onBaseGsonModelListener. The raw reply is forwarded to responseListener last in every
 * case.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.TheApplication;
import com.my.model.User;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.BaseGsonModel.OnBaseGsonModelListener;
import com.my.model.netgson.RegistActivity_RegistByPhone_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity_SetPasswordHttpFunction {

	/*
	 * 用手机注册
	 * */
	public static void registActivity_registByPhone(final String activityKey,final Activity activity,
			final String countryPhoneCode,final String phoneNumber,final String password,
			final String userName,final String machineInformation,
			final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener, final OnBaseGsonModelListener onBaseGsonModelListener){
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.registActivity_registByPhone;
		// No request is made offline; the error listener receives null rather than a VolleyError.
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
				registActivity_registByPhoneResponse(response,activity,responseListener,onBaseGsonModelListener);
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
			// Five fields are sent, including the plain password as given by the caller, and are
			// read from the captured finals when Volley builds the body.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<String, String>();
				map.put("countryPhoneCode", countryPhoneCode);
				map.put("phoneNumber", phoneNumber);
				map.put("password", password);
	    		map.put("userName", userName);
	    		map.put("machineInformation", machineInformation);
				return map;
			}
		};
		VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
	}
    private static void registActivity_registByPhoneResponse(String response,Activity activity,
    		final Response.Listener<String> responseListener,final OnBaseGsonModelListener onBaseGsonModelListener){
    	boolean isHaveErrorOrResult=BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
    	if(!isHaveErrorOrResult){
    		// The parsed user is saved through TheApplication before haveData, so listeners
    		// reacting to registration already see the stored user.
    		User user=RegistActivity_RegistByPhone_GsonModel.getUserFromGsonModel(response);
    		TheApplication.setAndwriteUser(activity,user);
    		if(onBaseGsonModelListener!=null){
    			onBaseGsonModelListener.haveData(user);
    		}
    	}
    	// This runs even when BaseGsonModel reported an error, so raw listeners must check the
    	// reply themselves.
    	if(responseListener!=null){
    		responseListener.onResponse(response);
        }
    }
	
}
