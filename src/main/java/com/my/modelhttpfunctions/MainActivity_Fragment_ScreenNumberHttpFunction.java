/*
 * Loads movies filtered by a screenNumber value in two POST steps: a first load that sends
 * screenNumber, and a next load that also sends the movie_id to continue from. Both methods skip
 * the request when no network is connected, toasting and calling the error listener with null;
 * otherwise they queue a MyStringRequest under activityKey via VolleyManager. Each reply passes
 * through a private handler that lets BaseGsonModel check the body, extracts a List<Movie> for
 * haveData only when the check returns false, and then forwards the raw string to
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
import com.my.model.netgson.MainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel;
import com.my.model.netgson.MainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity_Fragment_ScreenNumberHttpFunction {


    /**
     * screenNumber must stay available until Volley asks for parameters, which is why it is final
     * and captured by the getParams override.
     */
    public static void mainActivity_fragment_screenNumber_getMoviesInitForScreenNumber(String activityKey, final Activity activity, final String screenNumber, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener
            , BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url= HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_fragment_screenNumber_getMoviesInitForScreenNumber;
        boolean HaveNetWork= NetworkStateTool.isNetworkConnected(activity);
        if(!HaveNetWork){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener!=null){
                // Offline calls report null rather than a VolleyError, so the error listener has
                // to handle a null argument.
                responseErrorListener.onErrorResponse(null);
            }
        }else {
            //      封装好的StringRequest
            MyStringRequest myStringRequest=new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    mainActivity_fragment_screenNumber_getMoviesInitForScreenNumberResponse(response,activity,responseListener,onBaseGsonModelListener);

                }
            } , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every VolleyError reaches this branch; the caller's listener runs last,
                    // after showVolleyError and the timeout toast.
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
                    // For screenNumber "3" the first-load body has the single field
                    // screenNumber=3; no movie_id is sent on this step.
                    params.put("screenNumber", screenNumber);
                    return params;
                }

            };

            // The request joins the queue along with activityKey, through the instance obtained
            // from the Application.
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, activityKey);
        }
    }

    private static void mainActivity_fragment_screenNumber_getMoviesInitForScreenNumberResponse(String response, Activity activity , Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
//      判断gson后是否已存在错误或者成功数据
        boolean isHaveErrorOrResult=  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        // Unlike the other first loads, this one yields a List<Movie>, so haveData receives a list
        // on both steps of this flow.
        if(!isHaveErrorOrResult){
            //解析
            List<Movie> movies = MainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel.getMoviesFromGsonModel(response);
            if(onBaseGsonModelListener!=null){
                onBaseGsonModelListener.haveData(movies);
            }
        }
        // The raw body is forwarded after any haveData call and also when the check made the
        // handler skip parsing.
        if(responseListener!=null){
            responseListener.onResponse(response);
        }
    }






    /**
     * Takes movie_id before screenNumber; both are captured for the body, so swapping the
     * arguments sends each value under the other key.
     */
    public static void mainActivity_fragment_screenNumber_getMoviesNextForScreenNumber(String activityKey, final Activity activity, final String movie_id,final String screenNumber , final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener
            , BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url= HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_fragment_screenNumber_getMoviesNextForScreenNumber;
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
                    mainActivity_fragment_screenNumber_getMoviesNextForScreenNumberResponse(response,activity,responseListener,onBaseGsonModelListener);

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
                    params.put("movie_id", movie_id);
                    // With movie_id "42" and screenNumber "3" the body carries movie_id=42 and
                    // screenNumber=3; null values are kept in the map as nulls.
                    params.put("screenNumber", screenNumber);
                    return params;
                }

            };

            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, activityKey);
        }
    }

    private static void mainActivity_fragment_screenNumber_getMoviesNextForScreenNumberResponse(String response, Activity activity , Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
//      判断gson后是否已存在错误或者成功数据
        boolean isHaveErrorOrResult=  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        // Parsing uses the next-load model here, which also returns a List<Movie> for haveData.
        if(!isHaveErrorOrResult){
            //解析
            List<Movie> movies = MainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel.getMoviesFromGsonModel(response);
            if(onBaseGsonModelListener!=null){
                onBaseGsonModelListener.haveData(movies);
            }
        }
        // As on the first step, responseListener gets the unparsed body in every case, after the
        // listener has had its data.
        if(responseListener!=null){
            responseListener.onResponse(response);
        }
    }
}
