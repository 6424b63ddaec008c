/*
 * Wraps the upload screen's two server calls, fetching the list of movie types and uploading a
 * movie with its files, and turns each reply into model objects for the caller. Movie types go out
 * as a queued POST; when the device is offline or the request fails, the last reply saved in the
 * request manager's disk cache is replayed through the same parser. The upload runs on an
 * UploadFileThread that carries the current user's id and login key, and it has no cache fallback.
 * Each parse routine first lets BaseGsonModel inspect the reply, then calls haveData with the
 * parsed objects, and finally hands the raw string to the caller's listener.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.TheApplication;
import com.my.model.Movie;
import com.my.model.MovieType;
import com.my.model.User;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.UploadActivity_GetMovieTypes_GsonModel;
import com.my.model.netgson.UploadActivity_UploadMovie_GsonModel;
import com.my.modelhttpfunctions.httpthread.BaseHttpThread;
import com.my.modelhttpfunctions.httpthread.UploadFileThread;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.List;

public class UploadActivityHttpFunction {
    /**
     * uploadActivity_getMovieTypes方法
     * @param TAG volley的标签
     * @param context 上下文
     * @param responseListener volley的responseListener
     * @param responseErrorListener volley的responseErrorListener
     * @param onBaseGsonModelListener baseGsonModel中haveData回调接口
     * */
    public static void uploadActivity_getMovieTypes(final String TAG, final Activity context, final Response.Listener<String> responseListener,
                                                    final Response.ErrorListener responseErrorListener, final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        // When offline, the caller gets the cached reply through the normal success path, and the
        // error listener is not called.
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.uploadActivity_getMovieTypes;
        if (!NetworkStateTool.isNetworkConnected(context)) {
            useOldResponse(context, url, responseListener, onBaseGsonModelListener);
            return;
        }

        // The request sends no extra form parameters; the success reply goes through the same
        // parser as the cached reply.
        MyStringRequest myStringRequest = new MyStringRequest(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                uploadActivity_getMovieTypesResponse(response, responseListener, onBaseGsonModelListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller first hears about the error and then also receives the cached reply
                // on its success listener, so both callbacks can fire for one call.
                VolleyManager.showVolleyError(context, error);
                if (responseErrorListener != null)
                    responseErrorListener.onErrorResponse(error);
                useOldResponse(context, url, responseListener, onBaseGsonModelListener);
            }
        });
        VolleyManager.getInstance(context.getApplication()).addToRequestQueue(myStringRequest, TAG);
    }
    /**
     * The cache key is the POST method constant joined to the URL by a colon; with Volley's POST
     * constant of 1 it reads "1:" followed by the URL. It has to match the key under which the
     * successful POST reply was stored.
     */
    private static void useOldResponse(final Activity context, String url, final Response.Listener<String> responseListener,
                                       final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String response = VolleyManager.getInstance(context.getApplication()).getFromDiskCache(Request.Method.POST+":"+url);
        uploadActivity_getMovieTypesResponse(response, responseListener, onBaseGsonModelListener);
    }
    private static void uploadActivity_getMovieTypesResponse(String response,Response.Listener<String> responseListener,
                                                             BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        // Only when this check returns false is the body treated as data and parsed into MovieType
        // objects.
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            List<MovieType> movieTypeChanges = UploadActivity_GetMovieTypes_GsonModel.getMovieTypesFromGsonModel(response);
            if (onBaseGsonModelListener != null)
                onBaseGsonModelListener.haveData(movieTypeChanges);
        }
        // The raw string goes to the caller whether or not it was parsed, and only after haveData
        // has run.
        if (responseListener != null)
            responseListener.onResponse(response);
    }
    /**
     * uploadActivity_uploadMovie方法
     * @param TAG volley的标签
     * @param context 上下文
     * @param names 参数名称
     * @param values 参数值
     * @param fileNames 文件字段名称
     * @param filePaths 文件字段路径
     * @param responseListener volley的responseListener
     * @param responseErrorListener volley的responseErrorListener
     * @param onBaseGsonModelListener baseGsonModel中haveData回调接口
     * */
    public static void uploadActivity_uploadMovie(final String TAG,final Activity context,final String[] names,final String[] values,
                                                  final String[] fileNames,final String[] filePaths, final Response.Listener<String> responseListener,
                                                  final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.uploadActivity_uploadMovie;
        // An upload cannot be replayed from cache, so going offline counts as an error, and the
        // error listener receives null rather than a VolleyError.
        if (!NetworkStateTool.isNetworkConnected(context)) {
            Toast.makeText(context," 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if (responseErrorListener!=null)
                responseErrorListener.onErrorResponse(null);
            return;
        }
        // Without a logged-in user, the literal "visitor" is sent as both the id and the login
        // key.
        String _userId = "visitor";
        String loginKey = "visitor";
        User user = TheApplication.getUser(context);
        if (user != null) {
            _userId = user.get_id();
            loginKey = user.getLoginKey();
        }
        // The thread receives the application context rather than the activity, and the parameter
        // and file arrays are passed along exactly as given.
        new UploadFileThread(context.getApplication(), TAG, url, _userId, loginKey, names,
                values, fileNames, filePaths, new BaseHttpThread.OnBaseHttpThreadListener() {
            @Override
            public void onResponse(String response) {
                uploadActivity_uploadMovieResponse(response, context, responseListener, onBaseGsonModelListener);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyManager.showVolleyError(context, error);
                // This toast reports a timeout for every kind of VolleyError, and it is shown
                // after the generic error display.
                Toast.makeText(context, " 请求超时!", Toast.LENGTH_LONG).show();
                if (responseErrorListener!=null)
                    responseErrorListener.onErrorResponse(error);
            }
        });
    }
    private static void uploadActivity_uploadMovieResponse(String response, Activity context,Response.Listener<String> responseListener,
                                                           BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if (!isHaveErrorOrResult){
            // The reply body becomes a single Movie, and that Movie is what haveData receives.
            Movie movie = UploadActivity_UploadMovie_GsonModel.getMovieFromGsonModel(response);
            if (onBaseGsonModelListener !=null)
                onBaseGsonModelListener.haveData(movie);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }
}
