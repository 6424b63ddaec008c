/*
 * Requests follow lists from two POST endpoints: a first batch without parameters, and a next
 * batch carrying follow_id. Each public method checks the network and builds a MyStringRequest. It
 * queues that request via VolleyManager under activityKey. Replies go to a private handler that
 * runs the BaseGsonModel check and decodes a Follow list for onBaseGsonModelListener. The handler
 * then forwards the raw string to responseListener. Errors trigger toasts and reach
 * responseErrorListener.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Follow;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.FollowUserActivity_GetFollowInit_GsonModel;
import com.my.model.netgson.FollowUserActivity_GetFollowNext_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowUserActivityHttpFunction {
    /**
     * 获取首次关注列表
     */
    public static void followUserActivity_getFollowInit(final String activityKey, final Activity activity, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener, final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.followUserActivity_getFollowInit;

        // With no connection the method toasts and calls the error listener with null instead of a
        // VolleyError, then stops without queueing anything.
        if(!NetworkStateTool.isNetworkConnected(activity)){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener != null){
                responseErrorListener.onErrorResponse(null);
            }
            return;
        }

        // The success callback only delegates; all parsing happens in
        // followUserActivity_getFollowInitResponse.
        MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                followUserActivity_getFollowInitResponse(response,activity,responseListener,onBaseGsonModelListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a Volley failure the error is reported through VolleyManager, a toast
                // follows, and the caller's listener gets the original error.
                VolleyManager.showVolleyError(activity,error);
                Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                if(responseErrorListener != null){
                    responseErrorListener.onErrorResponse(error);
                }
            }
        });
        // Queueing under activityKey links this request to the key given by the calling screen.
        VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
    }





    /**
     * 关注首次获取后解析数据
     */
    private static void followUserActivity_getFollowInitResponse(String response, Activity activity, Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
         // The shared base check runs first on the raw reply and also receives the listener.
         // Follow data is decoded only when the check returns false.
         boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if(!isHaveErrorOrResult){
            List<Follow> follows = FollowUserActivity_GetFollowInit_GsonModel.getFollowsFromGsonModel(response);
            if(onBaseGsonModelListener != null){
                // follows is null if the decoder could not parse the reply or found no list, and
                // haveData receives that null.
                onBaseGsonModelListener.haveData(follows);
            }
        }

        // This forwarding runs whether or not decoding happened, and always after haveData.
        if(responseListener != null ){
            responseListener.onResponse(response);
        }
    }







    /**
     * 获取下一波关注列表
     */
    public static void followUserActivity_getFollowNext(final String activityKey, final Activity activity, final String follow_id, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener, final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.followUserActivity_getFollowNext;

        if(!NetworkStateTool.isNetworkConnected(activity)){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener != null){
                responseErrorListener.onErrorResponse(null);
            }
            return;
        }

        MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                followUserActivity_getFollowNextResponse(response,activity,responseListener,onBaseGsonModelListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyManager.showVolleyError(activity,error);
                Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                if(responseErrorListener != null){
                    responseErrorListener.onErrorResponse(error);
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the POST form body, with the single key follow_id
                // holding the caller's value.
                Map<String,String> params = new HashMap<String, String>();
                params.put("follow_id",follow_id);
                return params;
            }
        };
        VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
    }
    /**
     * 关注下一次获取后解析数据
     */
    private static void followUserActivity_getFollowNextResponse(String response, Activity activity, Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
         // Same sequence as the first-batch handler, using the next-batch model to decode the
         // list.
         boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if(!isHaveErrorOrResult){
            List<Follow> follows = FollowUserActivity_GetFollowNext_GsonModel.getFollowsFromGsonModel(response);
            if(onBaseGsonModelListener != null){
                onBaseGsonModelListener.haveData(follows);
            }
        }

        if(responseListener != null ){
            responseListener.onResponse(response);
        }
    }
}
