/*
 * Requests the first page of a recommendation list as a POST with no body fields, after checking
 * that a network is available. Offline, it toasts and calls the error listener with null;
 * otherwise the queued MyStringRequest delivers its reply to a private handler. That handler lets
 * BaseGsonModel check the body, parses it into the init model for haveData when the check returns
 * false, and always passes the raw string on to responseListener afterwards.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

public class MainActivity_Fragment_RecommendHttpFunction {


    public static void mainActivity_fragment_recommend_getMoviesInitForRecommend(String activityKey, final Activity activity, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener
            , BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url= HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_fragment_recommend_getMoviesInitForRecommend;
        boolean HaveNetWork= NetworkStateTool.isNetworkConnected(activity);
        if(!HaveNetWork){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener!=null){
                // The error listener sees null here instead of a VolleyError, so it must accept a
                // null argument.
                responseErrorListener.onErrorResponse(null);
            }
        }else {
            //      封装好的StringRequest
            MyStringRequest myStringRequest=new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    mainActivity_fragment_recommend_getMoviesInitForRecommendResponse(response,activity,responseListener,onBaseGsonModelListener);

                }
            } , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Reached for any request failure, not only timeouts; the caller is notified
                    // after both displays.
                    VolleyManager.showVolleyError(activity,error);
                    Toast.makeText(activity,  " 请求超时!", Toast.LENGTH_LONG).show();
                    if(responseErrorListener!=null){
                        responseErrorListener.onErrorResponse(error);
                    }
                }
            }) ;

            // The request is queued together with activityKey through the VolleyManager obtained
            // from the Application.
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, activityKey);
        }
    }





    private static void mainActivity_fragment_recommend_getMoviesInitForRecommendResponse(String response, Activity activity , Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
//      判断gson后是否已存在错误或者成功数据
        boolean isHaveErrorOrResult=  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        // Parsing and haveData only happen when BaseGsonModel found no error or result in the
        // body.
        if(!isHaveErrorOrResult){
            MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel =   MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.getMainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel(response);
            if(onBaseGsonModelListener!=null){
                // The whole init model object is what the listener receives, not a list of movies.
                onBaseGsonModelListener.haveData(mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel);
            }
        }
        // Runs after haveData and whether or not parsing happened, so the raw body always reaches
        // the caller.
        if(responseListener!=null){
            responseListener.onResponse(response);
        }
    }


}
