/*
 * Asks the server for the latest app version and passes the parsed Version to the caller. It
 * follows the same path as the other request wrappers: an offline device gets a toast and
 * errorListener receives null; otherwise the body is parsed only when BaseGsonModel reports no
 * error or result, and responseListener always receives the raw body last.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Version;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.MainActivity_GetLastVersion_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

public class MainActivityHttpFunction {

    /**
     * There is no getParams override, so this POST carries no form parameters.
     */
    public static void mainActivity_getLastVersion(String tag, final Activity activity,
            final Response.Listener<String> responseListener, final Response.ErrorListener errorListener,
            final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.mainActivity_getLastVersion;
        if (!NetworkStateTool.isNetworkConnected(activity)) {
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            // The null error here means callers must check the error before using it.
            if (errorListener != null) errorListener.onErrorResponse(null);
        } else {
            MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The activity is passed along, but the handler does not use it.
                            mainActivity_getLastVersionResponse(response, activity, responseListener, onBaseGsonModelListener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyManager.showVolleyError(activity, error);
                    Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                    if (errorListener != null) errorListener.onErrorResponse(error);
                }
            });
            // The request is queued under the caller's tag through the Application-scoped
            // VolleyManager.
            VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest, tag);
        }
    }

    private static void mainActivity_getLastVersionResponse(String response, Activity activity,
            Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener) {
        boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response, onBaseGsonModelListener);
        if (!isHaveErrorOrResult) {
            // The Version is parsed only on the clean path. responseListener still runs afterward
            // in either case.
            Version version = MainActivity_GetLastVersion_GsonModel.getVersionFromGsonModel(response);
            if (onBaseGsonModelListener != null) onBaseGsonModelListener.haveData(version);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }
}
