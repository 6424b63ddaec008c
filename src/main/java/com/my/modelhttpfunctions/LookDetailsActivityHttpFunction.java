/*
 * Wraps each network call used by the movie details screen in a static method that checks
 * connectivity, sends a POST (or, for file download, creates a DownloadFileThread) and routes the
 * reply to a matching private handler. Every public method starts the same way: if the device is
 * offline it shows a long toast and calls errorListener with a null error, and nothing is sent.
 * Otherwise the reply goes to a handler that asks BaseGsonModel whether the body carries an error
 * or result. Only when it does not is the payload parsed and passed to
 * onBaseGsonModelListener.haveData. The raw response string then goes to responseListener in every
 * case, after the model listener. Any of the three callbacks may be null.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Comment;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.LookDetailsActivity_DoDownload_GsonModel;
import com.my.model.netgson.LookDetailsActivity_DoPraise_GsonModel;
import com.my.model.netgson.LookDetailsActivity_GetComment_GsonModel;
import com.my.model.netgson.LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel;
import com.my.modelhttpfunctions.httpthread.BaseHttpThread;
import com.my.modelhttpfunctions.httpthread.DownloadFileThread;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state: every method is static, and each request keeps its own arguments as final locals
 * that the anonymous callbacks read later.
 */
public class LookDetailsActivityHttpFunction {

    /**
     * Posts movie_id to the click-count endpoint. On success the parsed movie gson model goes to
     * onBaseGsonModelListener and the raw body goes to responseListener.
     */
    public static void lookDetailsActivity_getMovieByIdWithAddClickCounts(String tag, final Activity activity, final String movie_id,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        // The endpoint path is appended to the root with no separator added, so any needed slash
        // must already be in one of the two constants.
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.lookDetailsActivity_getMovieByIdWithAddClickCounts;
        // The offline check runs before any request object is built, so a failed check sends
        // nothing.
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            // The error listener receives null here rather than a VolleyError, so implementations
            // must check the error before using it.
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            // The anonymous callbacks capture activity and the listeners, which is why those
            // parameters are final. The Activity stays reachable from the request until it
            // completes.
            MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Parsing is delegated to the private handler, which keeps the offline
                            // and failure branches separate from response handling.
                            lookDetailsActivity_getMovieByIdWithAddClickCountsResponse(response, activity, responseListener, onBaseGsonModelListener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // showVolleyError gets the error first, then the same toast is shown whatever
                    // kind of VolleyError arrived, and the caller's listener runs last.
                    VolleyManager.showVolleyError(activity, error);
                    Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                    if (errorListener != null) errorListener.onErrorResponse(error);
                }
            }) {
                // Volley calls getParams when it builds the POST body, so movie_id is read from
                // the captured final at send time.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("movie_id", movie_id);
                    return params;
                }
            };
            // The VolleyManager instance is obtained through the Application rather than the
            // Activity, and the caller's tag is attached to the request as it is queued.
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, tag);
        }
    }

    /**
     * Every private response handler has this shape: check the body, parse and notify only on the
     * clean path, then always forward the raw body.
     */
    private static void lookDetailsActivity_getMovieByIdWithAddClickCountsResponse(String response, Activity activity,
            Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        // When this returns true, the model parse below is skipped and haveData is not called from
        // this method.
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel gsonModel = LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel.getLookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel(response);
            // haveData receives the whole gson model object rather than a field taken from it.
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(gsonModel);
        }
        // This runs even when the check returned true, so responseListener also sees error bodies,
        // and it always runs after haveData.
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    /**
     * Posts target_id and content as a new comment. Success is signalled without a payload.
     */
    public static void lookDetailsActivity_sendComment(String tag, final Activity activity, final String target_id, final String content,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            // Offline handling matches the other calls: toast, then a null error to the caller.
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            // The URL is built inline rather than in a local, with the same root-plus-path
            // concatenation.
            MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST,
                    HttpConnectTool.nodejsRootUrl + HttpConnectTool.lookDetailsActivity_sendComment,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The activity is not passed on, because this handler shows nothing
                            // and parses no model.
                            lookDetailsActivity_sendCommentResponse(response, responseListener, onBaseGsonModelListener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyManager.showVolleyError(activity, error);
                    Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                    if (errorListener != null) errorListener.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // HashMap accepts null values, so null arguments are not rejected at this
                    // point.
                    params.put("target_id", target_id);
                    params.put("content", content);
                    return params;
                }
            };
            // The request is queued under the caller's tag, like every Volley call in this class.
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, tag);
        }
    }

    private static void lookDetailsActivity_sendCommentResponse(String response,
            Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            // haveData(null) is the success marker for this call. A listener must not read null
            // here as missing data.
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(null);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    /**
     * Fetches comments for movie_id. It sends no comment_id, unlike getCommentNext.
     */
    public static void lookDetailsActivity_getCommentInit(String tag, final Activity activity, final String movie_id,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.lookDetailsActivity_getCommentInit;
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The passed activity is unused by the handler, which only parses and
                            // forwards.
                            lookDetailsActivity_getCommentInitResponse(response, activity, responseListener, onBaseGsonModelListener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyManager.showVolleyError(activity, error);
                    Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                    if (errorListener != null) errorListener.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // movie_id is the only form field for this endpoint.
                    params.put("movie_id", movie_id);
                    return params;
                }
            };
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, tag);
        }
    }

    /**
     * The body is turned into a List<Comment>, which is handed to haveData as it is.
     */
    private static void lookDetailsActivity_getCommentInitResponse(String response, Activity activity, Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            // The same parser also serves getCommentNext, so both calls deliver the same list
            // type.
            List<Comment> comments = LookDetailsActivity_GetComment_GsonModel.getCommentsFromGsonModel(response);
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(comments);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    /**
     * Same request as getCommentInit, except that it also sends comment_id. Results go through an
     * identical handler.
     */
    public static void lookDetailsActivity_getCommentNext(String tag, final Activity activity, final String comment_id,
            final String movie_id,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.lookDetailsActivity_getCommentNext;
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            // As with every call here, an offline device produces a null error and no request.
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            lookDetailsActivity_getCommentNextResponse(response, activity, responseListener, onBaseGsonModelListener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyManager.showVolleyError(activity, error);
                    Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                    if (errorListener != null) errorListener.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // HashMap keeps no insertion order, so the parameter order in the body may
                    // differ from the order of these puts.
                    params.put("comment_id", comment_id);
                    params.put("movie_id", movie_id);
                    return params;
                }
            };
            // A different tag from getCommentInit lets the two requests be told apart in the
            // queue.
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, tag);
        }
    }

    /**
     * This handler's body is identical to getCommentInitResponse; the two differ only in which
     * endpoint produced the response.
     */
    private static void lookDetailsActivity_getCommentNextResponse(String response, Activity activity,
            Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            List<Comment> comments = LookDetailsActivity_GetComment_GsonModel.getCommentsFromGsonModel(response);
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(comments);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    /**
     * Posts target_id to the collection endpoint. Like sendComment, success is reported as
     * haveData(null).
     */
    public static void lookDetailsActivity_doCollection(String tag, final Activity activity, final String target_id,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST,
                    HttpConnectTool.nodejsRootUrl + HttpConnectTool.lookDetailsActivity_doCollection,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The response goes straight to the handler; nothing here inspects it.
                            lookDetailsActivity_doCollectionResponse(response, responseListener, onBaseGsonModelListener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyManager.showVolleyError(activity, error);
                    Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                    if (errorListener != null) errorListener.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // target_id is the only parameter, so the endpoint alone selects the action.
                    params.put("target_id", target_id);
                    return params;
                }
            };
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, tag);
        }
    }

    private static void lookDetailsActivity_doCollectionResponse(String response,
            Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            // No model is parsed, so listeners get null on success.
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(null);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    /**
     * Posts target_id to the praise endpoint. On success it passes the praise count read from the
     * response.
     */
    public static void lookDetailsActivity_doPraise(String tag, final Activity activity, final String target_id,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST,
                    HttpConnectTool.nodejsRootUrl + HttpConnectTool.lookDetailsActivity_doPraise,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Same routing as the other calls, with no activity passed to the
                            // handler.
                            lookDetailsActivity_doPraiseResponse(response, responseListener, onBaseGsonModelListener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyManager.showVolleyError(activity, error);
                    Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                    if (errorListener != null) errorListener.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Only target_id is sent. The count comes back in the response rather than
                    // being sent.
                    params.put("target_id", target_id);
                    return params;
                }
            };
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, tag);
        }
    }

    private static void lookDetailsActivity_doPraiseResponse(String response,
            Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            // The primitive long is autoboxed when passed to haveData, so listeners receive a Long
            // and must unbox it.
            long newPraiseCounts = LookDetailsActivity_DoPraise_GsonModel.getPraiseCounts(response);
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(newPraiseCounts);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    /**
     * Posts target_id to the download endpoint. On success it passes the file URL string read from
     * the response.
     */
    public static void lookDetailsActivity_doDownload(String tag, final Activity activity, final String target_id,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST,
                    HttpConnectTool.nodejsRootUrl + HttpConnectTool.lookDetailsActivity_doDownload,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The handler turns the body into the URL string before calling
                            // haveData.
                            lookDetailsActivity_doDownloadResponse(response, responseListener, onBaseGsonModelListener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyManager.showVolleyError(activity, error);
                    Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                    if (errorListener != null) errorListener.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // target_id is the only form field.
                    params.put("target_id", target_id);
                    return params;
                }
            };
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, tag);
        }
    }

    private static void lookDetailsActivity_doDownloadResponse(String response,
            Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            // The string is passed to haveData as it is parsed. No root URL is added to it here.
            String file_url = LookDetailsActivity_DoDownload_GsonModel.getDownloadUrl(response);
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(file_url);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }

    /**
     * Fetches a file from ngnixRootUrl plus lastUrl into sdcardPath through DownloadFileThread
     * instead of the Volley queue. Progress goes to onDownloadProgressListener and the final
     * result goes through the usual handler.
     */
    public static void lookDetailsActivity_downloadFile(String tag, final Activity activity, String lastUrl, String sdcardPath, DownloadFileThread.OnDownloadProgressListener onDownloadProgressListener,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        // No slash is inserted, so a root ending in "/" with lastUrl "files/a.mp4" gives root +
        // "files/a.mp4". lastUrl must be relative to the root exactly as it is.
        String url = HttpConnectTool.ngnixRootUrl + lastUrl;
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            // The connectivity check is the same as for the Volley calls, so an offline device
            // creates no thread.
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            // The thread receives the Application context and the tag. Its listener copies the
            // Volley callbacks, so success and failure follow the same paths as the other calls.
            new DownloadFileThread(activity.getApplication(), tag, url, sdcardPath, onDownloadProgressListener,
                    new BaseHttpThread.OnBaseHttpThreadListener() {
                        @Override
                        public void onResponse(String response) {
                            lookDetailsActivity_downloadFileResponse(response, activity, responseListener, onBaseGsonModelListener);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures from the thread arrive as VolleyError, so the same display
                            // helper and caller listener apply.
                            VolleyManager.showVolleyError(activity, error);
                            Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                            if (errorListener != null) errorListener.onErrorResponse(error);
                        }
                    });
        }
    }

    /**
     * The thread's response string goes through the same BaseGsonModel check. Success carries no
     * data.
     */
    private static void lookDetailsActivity_downloadFileResponse(String response, Activity activity,
            Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(null);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }
}
