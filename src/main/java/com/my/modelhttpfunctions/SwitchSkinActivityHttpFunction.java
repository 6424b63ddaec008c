/*
 * Talks to the Node.js server for the skin-switching screen: one call fetches skin data and one
 * records a skin consumption for a given status. Each public method checks connectivity, queues a
 * POST under cancelTag and sends the reply to its private parser. Each parser runs the shared
 * BaseGsonModel check before anything else. The fetch parser hands a List<Consumption> to
 * haveData, whereas the consumption parser calls haveData(null), so a listener shared between them
 * must accept null. Both parsers forward the raw response to responseListener last.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Consumption;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.SwitchSkinActivity_SkinConsumption_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换皮肤activity的后台接口
 */
public class SwitchSkinActivityHttpFunction {
	// 获取皮肤
		public static void switchSkinActivity_getSkin(String cancelTag,final Activity activity,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
			String address=HttpConnectTool.nodejsRootUrl+HttpConnectTool.switchSkinActivity_getSkin;
			
			// When offline no request is queued; a toast is shown and the error listener gets null
			// instead of a VolleyError.
			if(!NetworkStateTool.isNetworkConnected(activity)){
				Toast.makeText(activity," 网络异常,请检查网络状态!",Toast.LENGTH_LONG).show();
				if(responseErrorListener!=null){
					responseErrorListener.onErrorResponse(null);
				}
				return;
			}
			
			// There is no getParams override, so fetching skins sends an empty POST form.
			MyStringRequest myStringRequest=new MyStringRequest(activity,Request.Method.POST,address,
					new Response.Listener<String>() {
						  @Override
						  public void onResponse(String response) {
							  switchSkinActivity_getSkinResponse(response,activity,responseListener,onBaseGsonModelListener);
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
	 * 解析获取皮肤的内容
	 * @param response
	 * @param activity
	 * @param onBaseGsonModelListener
	 */
	private static void switchSkinActivity_getSkinResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		// Nothing is parsed if this returns true; otherwise the body is read with
		// SwitchSkinActivity_SkinConsumption_GsonModel into Consumption objects.
		boolean isHaveErrorOrResult= BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
		if(!isHaveErrorOrResult){
			List<Consumption> consumptions=SwitchSkinActivity_SkinConsumption_GsonModel.getConsumptionsFromGsonModel(response);
			if(onBaseGsonModelListener!=null){
				onBaseGsonModelListener.haveData(consumptions);
			}
		}
		if(responseListener!=null){
			responseListener.onResponse(response);
		}
	}
	
	// 皮肤消费，切换皮肤
		public static void switchSkinActivity_skinConsumption(String cancelTag,final Activity activity,final String status,final Response.Listener<String> responseListener,final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
			// This address differs from the one used by switchSkinActivity_getSkin; connectivity
			// handling and error callbacks are otherwise identical.
			String address=HttpConnectTool.nodejsRootUrl+HttpConnectTool.switchSkinActivity_skinConsumption;
			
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
							  switchSkinActivity_skinConsumptionResponse(response,activity,responseListener,onBaseGsonModelListener);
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
					  params.put("status", status);
					  return params;
				  }
			};
			VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,cancelTag);
	}
	/**
	 * 解析皮肤消费接口的内容
	 * @param response
	 * @param activity
	 * @param onBaseGsonModelListener
	 */
	private static void switchSkinActivity_skinConsumptionResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
		boolean isHaveErrorOrResult= BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
		// No body is parsed on success; haveData(null) only signals that the check passed, so
		// listeners must not expect a payload here.
		if(!isHaveErrorOrResult){
			if(onBaseGsonModelListener!=null){
				onBaseGsonModelListener.haveData(null);
			}
		}
		// The raw response is always forwarded last, whether or not haveData was called.
		if(responseListener!=null){
			responseListener.onResponse(response);
		}
	}
	
}
