/*
 * Logs the user in by _id using an Application context rather than an Activity, and stores the
 * returned user through TheApplication. theApplication_loginById checks connectivity, posts _id,
 * password and machineInformation, and routes the reply to theApplication_loginByIdResponse. When
 * the reply passes the BaseGsonModel check, the user is parsed and written through
 * TheApplication.setAndwriteUser. Only after that call returns is the user given to haveData, and
 * the raw response follows.
 */
package com.my.modelhttpfunctions;

import android.app.Application;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
 * 操作theApplication
 *
 */
public class TheApplicationHttpFunction {
	
	// 通过_id登录
		public static void theApplication_loginById(String cancelTag,final Application application,final String _id,final String password,final String machineInformation,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
			String address=HttpConnectTool.nodejsRootUrl+HttpConnectTool.theApplication_loginById;
			
			// Toasts, the connectivity check and the request queue all use the Application
			// context, so this call needs no visible Activity; the queue comes from application
			// directly rather than through getApplication().
			if(!NetworkStateTool.isNetworkConnected(application)){
				Toast.makeText(application," 网络异常,请检查网络状态!",Toast.LENGTH_LONG).show();
				if(responseErrorListener!=null){
					responseErrorListener.onErrorResponse(null);
				}
				return;
			}
			
			MyStringRequest myStringRequest=new MyStringRequest(application,Request.Method.POST,address,
					new Response.Listener<String>() {
						  @Override
						  public void onResponse(String response) {
							  theApplication_loginByIdResponse(response,application,responseListener,onBaseGsonModelListener);
						  }
					},
					new Response.ErrorListener(){
						  @Override
						  public void onErrorResponse(VolleyError error) {
							  VolleyManager.showVolleyError(application,error);
							  Toast.makeText(application," 请求超时!",Toast.LENGTH_LONG).show();
							  if(responseErrorListener!=null){
									responseErrorListener.onErrorResponse(error);
								}
						  }
					}
				){
				  @Override
				  protected Map<String, String> getParams() throws AuthFailureError{
					  Map<String, String> params=new HashMap<String, String>();
					  params.put("_id", _id);
					  params.put("password", password);
					  params.put("machineInformation", machineInformation);
					  return params;
				  }
			};
			VolleyManager.getInstance(application).addToRequestQueue(myStringRequest,cancelTag);
	}
	/**
	 * 解析通过_id登录接口的内容
	 * @param response
	 * @param application
	 * @param onBaseGsonModelListener
	 */
	private static void theApplication_loginByIdResponse(String response,Application application,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		boolean isHaveErrorOrResult= BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
		if(!isHaveErrorOrResult){
			// The login reply is parsed with the registration model, so both endpoints must return
			// the user in the shape that model reads.
			User user=RegistActivity_RegistByPhone_GsonModel.getUserFromGsonModel(response);
			// The user is stored before haveData fires, so a listener that reads the stored user
			// sees the new one.
			TheApplication.setAndwriteUser(application,user);
			if(onBaseGsonModelListener!=null){
				onBaseGsonModelListener.haveData(user);
			}
		}
		// The raw response reaches responseListener whether or not the login check passed.
		if(responseListener!=null){
			responseListener.onResponse(response);
		}
	}
}
