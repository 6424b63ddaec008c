/*
 * Sends the two POST requests for the collection endpoints: a first batch, and further batches
 * keyed by a movie_id. Each public method checks connectivity and builds a MyStringRequest whose
 * success callback calls the matching private handler. It then queues the request through the
 * VolleyManager built from the Application. Each handler runs the shared BaseGsonModel check and
 * decodes a movie list for onBaseGsonModelListener. It then forwards the raw text to
 * responseListener. Failures show toasts and reach responseErrorListener.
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
import com.my.model.netgson.CollectionActivity_GetCollectionInit_GsonModel;
import com.my.model.netgson.CollectionActivity_GetCollectionNext_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionActivityHttpFunction {

    /**
     * 获取首次收藏的电影
     */
    public static void collectionActivity_getCollectionInit(final String activityKey, final Activity activity, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener, final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.collectionActivity_getCollectionInit;

        // When offline, no request is made: a toast is shown and the error listener is called with
        // null, so listeners must accept a null VolleyError.
        if(!NetworkStateTool.isNetworkConnected(activity)){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener != null){
                responseErrorListener.onErrorResponse(null);
            }
            return;
        }

        // This first request sends no form parameters, and its success callback leaves all
        // decoding to collectionActivity_getCollectionInitResponse.
        MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                collectionActivity_getCollectionInitResponse(response,activity,responseListener,onBaseGsonModelListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure passes the real VolleyError on after VolleyManager reports it
                // and the toast is shown.
                VolleyManager.showVolleyError(activity,error);
                Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                if(responseErrorListener != null){
                    responseErrorListener.onErrorResponse(error);
                }
            }
        });
        // The request is queued under the activityKey supplied by the caller rather than sent
        // directly.
        VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
    }
    /**
     * 收藏首次获取后解析数据
     */
    private static void collectionActivity_getCollectionInitResponse(String response, Activity activity, Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
         // The raw response goes first to the shared base check, which also receives the listener.
         // The movie list is decoded only when that check returns false.
         boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if(!isHaveErrorOrResult){
            List<Movie> movies = CollectionActivity_GetCollectionInit_GsonModel.getMoviesFromGsonModel(response);
            if(onBaseGsonModelListener != null){
                // haveData can receive null, because the decoder returns null on a parse failure
                // or a missing list.
                onBaseGsonModelListener.haveData(movies);
            }
        }

        // The raw text is forwarded in every case, after any haveData call, so responseListener
        // also sees replies that the base check flagged.
        if(responseListener != null ){
            responseListener.onResponse(response);
        }
    }



    /**
     * 获取下一波收藏的电影
     */
    public static void collectionActivity_getCollectionNext(final String activityKey, final Activity activity, final String movie_id, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener, final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.collectionActivity_getCollectionNext;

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
                collectionActivity_getCollectionNextResponse(response,activity,responseListener,onBaseGsonModelListener);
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
                // Volley encodes this map as the POST form body, with the single key movie_id
                // taken from the caller.
                Map<String,String> params = new HashMap<String, String>();
                params.put("movie_id",movie_id);
                return params;
            }
        };
        VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
    }
    /**
     * 收藏下一次获取后解析数据
     */
    private static void collectionActivity_getCollectionNextResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        // Same flow as the first handler, except the reply is decoded with the next-batch model.
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if(!isHaveErrorOrResult){
            List<Movie> movies = CollectionActivity_GetCollectionNext_GsonModel.getMoviesFromGsonModel(response);
            if(onBaseGsonModelListener != null){
                onBaseGsonModelListener.haveData(movies);
            }
        }

        if(responseListener != null ){
            responseListener.onResponse(response);
        }
    }
}
