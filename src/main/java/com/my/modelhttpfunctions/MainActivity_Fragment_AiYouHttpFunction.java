/*
 * Sends the two POST requests behind one movie list, a first load and a follow-up load keyed by a
 * movie id, and routes each reply through a private response step. Each public method checks
 * connectivity first; offline it shows a toast and calls the error listener with null, otherwise
 * it builds a MyStringRequest and queues it through VolleyManager together with activityKey. The
 * private handler asks BaseGsonModel whether the reply already holds an error or result, parses it
 * for onBaseGsonModelListener only when it does not, and then hands the raw string to
 * responseListener.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Movie;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.MainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel;
import com.my.model.netgson.MainActivity_Fragment_AiYou_GetMoviesNextForAiYou_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity_Fragment_AiYouHttpFunction {


    /**
     * Either listener may be null, since each call to them is null-checked.
     * onBaseGsonModelListener is captured by the anonymous listener below, so it must stay
     * effectively final.
     */
    public static void mainActivity_fragment_aiYou_getMoviesInitForAiYou(String activityKey, final Activity activity, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener
            , BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url= HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_fragment_aiYou_getMoviesInitForAiYou;
        // The check runs before any request is built, so an offline call never reaches the queue.
        boolean HaveNetWork= NetworkStateTool.isNetworkConnected(activity);
        if(!HaveNetWork){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener!=null){
                // Error listeners get null in the offline case and a real VolleyError when a
                // request fails, so they must not use the argument unchecked.
                responseErrorListener.onErrorResponse(null);
            }
        }else {
            //      封装好的StringRequest
            MyStringRequest myStringRequest=new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    mainActivity_fragment_aiYou_getMoviesInitForAiYouResponse(response,activity,responseListener,onBaseGsonModelListener);

                }
            } , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // This runs for any VolleyError, not only timeouts: showVolleyError first,
                    // then the timeout toast, and only then the caller's error listener.
                    VolleyManager.showVolleyError(activity,error);
                    Toast.makeText(activity,  " 请求超时!", Toast.LENGTH_LONG).show();
                    if(responseErrorListener!=null){
                        responseErrorListener.onErrorResponse(error);
                    }
                }
            }) ;

            // The queue is reached through the Application, not the Activity, and activityKey
            // travels with the request.
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, activityKey);
        }
    }





    private static void mainActivity_fragment_aiYou_getMoviesInitForAiYouResponse(String response,Activity activity ,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
//      判断gson后是否已存在错误或者成功数据
        boolean isHaveErrorOrResult=  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        // Only when the check finds neither an error nor a result is the body parsed, and the
        // whole init model object, not a list, goes to haveData.
        if(!isHaveErrorOrResult){
            MainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel mainActivity_fragment_aiYou_getMoviesInitForAiYou_gsonModel=   MainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel.getMainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel(response);
            if(onBaseGsonModelListener!=null){
                onBaseGsonModelListener.haveData(mainActivity_fragment_aiYou_getMoviesInitForAiYou_gsonModel);
            }
        }
        // This runs whatever the check returned and after haveData, so responseListener always
        // sees the raw body last.
        if(responseListener!=null){
            responseListener.onResponse(response);
        }
    }

    /**
     * Follows the first-load flow, except that the POST body carries movie_id, which the getParams
     * override below captures and reads only when Volley asks for parameters.
     */
    public static void mainActivity_fragment_aiYou_getMoviesNextForAiYou(String activityKey, final Activity activity, final String movie_id, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener
            , BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url= HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_fragment_aiYou_getMoviesNextForAiYou;
        boolean HaveNetWork= NetworkStateTool.isNetworkConnected(activity);
        if(!HaveNetWork){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener!=null){
                responseErrorListener.onErrorResponse(null);
            }
        }else {
            //      封装好的StringRequest
            MyStringRequest myStringRequest=new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    mainActivity_fragment_aiYou_getMoviesNextForAiYouResponse(response,activity,responseListener,onBaseGsonModelListener);

                }
            } , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyManager.showVolleyError(activity,error);
                    Toast.makeText(activity,  " 请求超时!", Toast.LENGTH_LONG).show();
                    if(responseErrorListener!=null){
                        responseErrorListener.onErrorResponse(error);
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // For movie_id "42" the body carries the single field movie_id=42; a null id
                    // is stored as a null value, which HashMap allows.
                    params.put("movie_id", movie_id);
                    return params;
                }

            };

            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, activityKey);
        }

    }
    private static void mainActivity_fragment_aiYou_getMoviesNextForAiYouResponse(String response,Activity activity ,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
//      判断gson后是否已存在错误或者成功数据
        boolean isHaveErrorOrResult=  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        // This path extracts a List<Movie> with getMoviesFromGsonModel, so the same listener gets
        // a model object from the first load and a list from this one.
        if(!isHaveErrorOrResult){
            //解析
            List<Movie> movies = MainActivity_Fragment_AiYou_GetMoviesNextForAiYou_GsonModel.getMoviesFromGsonModel(response);
            if(onBaseGsonModelListener!=null){
                onBaseGsonModelListener.haveData(movies);
            }
        }
        if(responseListener!=null){
            responseListener.onResponse(response);
        }
    }

}
