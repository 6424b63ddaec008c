/*
 * Fetches a movie list in two steps over POST: a first load with no body fields and a next load
 * that sends the movie_id to continue from. Both public methods check the network before building
 * a MyStringRequest; when offline they toast and report a null error, otherwise they queue the
 * request with VolleyManager under activityKey. Replies go to a private handler that lets
 * BaseGsonModel inspect the body first, parses it for onBaseGsonModelListener only if that check
 * returns false, and forwards the unparsed string to responseListener in every case.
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
import com.my.model.netgson.MainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel;
import com.my.model.netgson.MainActivity_Fragment_MostHot_GetMoviesNextForMostHot_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity_Fragment_MostHotHttpFunction {


    /**
     * No getParams override is attached here, so this request sends no form fields of its own.
     */
    public static void mainActivity_fragment_mostHot_getMoviesInitForMostHot(String activityKey, final Activity activity, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener
            , BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url= HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_fragment_mostHot_getMoviesInitForMostHot;
        boolean HaveNetWork= NetworkStateTool.isNetworkConnected(activity);
        if(!HaveNetWork){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener!=null){
                // A null error argument is the only signal of the offline case; a failed request
                // passes the VolleyError instead.
                responseErrorListener.onErrorResponse(null);
            }
        }else {
            //      封装好的StringRequest
            MyStringRequest myStringRequest=new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    // Success goes straight to the private handler with both listeners, so parsing
                    // and callbacks stay in one place.
                    mainActivity_fragment_mostHot_getMoviesInitForMostHotResponse(response,activity,responseListener,onBaseGsonModelListener);

                }
            } , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every kind of VolleyError takes this path, and the caller's listener is told
                    // only after both the showVolleyError display and the timeout toast.
                    VolleyManager.showVolleyError(activity,error);
                    Toast.makeText(activity,  " 请求超时!", Toast.LENGTH_LONG).show();
                    if(responseErrorListener!=null){
                        responseErrorListener.onErrorResponse(error);
                    }
                }
            }) ;

            // activityKey is handed over with the request; VolleyManager is obtained from the
            // Application so the Activity itself is not passed to it.
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, activityKey);
        }
    }





    private static void mainActivity_fragment_mostHot_getMoviesInitForMostHotResponse(String response,Activity activity ,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
//      判断gson后是否已存在错误或者成功数据
        boolean isHaveErrorOrResult=  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        // A true result skips parsing entirely, and the listener then gets no haveData call from
        // this method.
        if(!isHaveErrorOrResult){
            // The parsed init model is passed to haveData whole, so the receiver must treat it as
            // that model type.
            MainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel mainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel=   MainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel.getMainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel(response);
            if(onBaseGsonModelListener!=null){
                onBaseGsonModelListener.haveData(mainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel);
            }
        }
        // Forwarding happens after any haveData call, and also when parsing was skipped.
        if(responseListener!=null){
            responseListener.onResponse(response);
        }
    }

    public static void mainActivity_fragment_mostHot_getMoviesNextForMostHot(String activityKey, final Activity activity, final String movie_id, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener
            , BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        // Uses the same connectivity check, toasts and error path as the first load, but targets
        // the next-load endpoint.
        String url= HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_fragment_mostHot_getMoviesNextForMostHot;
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
                    mainActivity_fragment_mostHot_getMoviesNextForMostHotResponse(response,activity,responseListener,onBaseGsonModelListener);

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
                    // movie_id is read from the captured parameter when Volley builds the body;
                    // "7" gives the one field movie_id=7.
                    params.put("movie_id", movie_id);
                    return params;
                }

            };

            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, activityKey);
        }

    }
    private static void mainActivity_fragment_mostHot_getMoviesNextForMostHotResponse(String response,Activity activity ,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
//      判断gson后是否已存在错误或者成功数据
        boolean isHaveErrorOrResult=  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        // Here the reply is reduced to a List<Movie>, so haveData receives a list for next loads
        // but a model object for the first load.
        if(!isHaveErrorOrResult){
            //解析
            List<Movie> movies = MainActivity_Fragment_MostHot_GetMoviesNextForMostHot_GsonModel.getMoviesFromGsonModel(response);
            if(onBaseGsonModelListener!=null){
                onBaseGsonModelListener.haveData(movies);
            }
        }
        if(responseListener!=null){
            responseListener.onResponse(response);
        }
    }

}
