/*
 * Sends a login request and records the returned user. Without a network it shows a toast and
 * calls the error listener with a null error, so no request is made. With a network it posts the
 * login name, password and machine information as form parameters under the activityKey tag. On
 * success the response is checked, parsed into a User, stored through TheApplication, passed to
 * haveData, and then forwarded raw to the caller's listener.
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
import com.my.model.netgson.RegistActivity_RegistByPhone_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Title loginActivity的网络请求功能
 * 
 */
public class LoginActivityHttpFunction {
	/**
	 * 登陆
	 * @param loginName
	 * @param password
	 * @param machineInformation
	 * @param responseListener
	 * @param responseErrorListener
	 */
	public static void loginActivity_login(final String activityKey,final Activity activity, final String loginName, final String password,final String machineInformation,
			final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
		String url=HttpConnectTool.nodejsRootUrl + HttpConnectTool.loginActivity_login;
		if (!NetworkStateTool.isNetworkConnected(activity)) {
			//没有网络
			Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
			if(responseErrorListener!=null)
				responseErrorListener.onErrorResponse(null);
		}else{
			//有网络 发起登陆请求
			final MyStringRequest myStringRequest = new MyStringRequest(activity, Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							loginActivity_loginResponse(response, activity, responseListener, onBaseGsonModelListener);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyManager.showVolleyError(activity, error);
							// This timeout toast is shown for every Volley error, whatever its
							// actual cause, in addition to the generic error display.
							Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
						if(responseErrorListener!=null)
							responseErrorListener.onErrorResponse(error);

						}
					}) {
				//添加请求参数
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley form-encodes this map into the POST body; a null value here would be
					// put into the map as it is.
					Map<String, String> params = new HashMap<String, String>();
					params.put("loginName", loginName);
					params.put("password", password);
					params.put("machineInformation", machineInformation);
					return params;
				}
			};
			VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
			
		}
	}
	private static void  loginActivity_loginResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
		// The user is parsed and stored only when the check returns false, while the raw response
		// is forwarded in both cases.
		if (!BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener)) {
			//数据处理请求
			User user = RegistActivity_RegistByPhone_GsonModel.getUserFromGsonModel(response);
			// The user is stored before haveData runs, so the listener can already read the saved
			// user from the application.
			TheApplication.setAndwriteUser(activity, user);
			if(onBaseGsonModelListener!=null)
				onBaseGsonModelListener.haveData(user);
		}
		//返回原始响应
		if (responseListener != null)
			responseListener.onResponse(response);
	}
}
