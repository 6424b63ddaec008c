/*
 * Sends the user-information screen's three profile changes to the server: setting a named field,
 * picking a random avatar, and uploading an avatar image. Every change reports a lost connection
 * as an error with a null argument, without sending anything. The field and random-avatar changes
 * go out as queued POST requests, while the image goes out on an UploadFileThread together with
 * the current user's id and login key. All three replies go through the same steps. BaseGsonModel
 * checks the reply first; if the check lets it through, the returned User is parsed, stored as the
 * application's current user, and passed to haveData. The raw reply then goes to the caller's
 * listener.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.TheApplication;
import com.my.model.User;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.RegistActivity_RegistByPhone_GsonModel;
import com.my.modelhttpfunctions.httpthread.BaseHttpThread;
import com.my.modelhttpfunctions.httpthread.UploadFileThread;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserInformationActivityHttpFunction {
    /**
     * userInformationActivity_updateUserInformation方法
     * @param TAG volley的标签
     * @param context 上下文
     * @param objectType 修改类型
     * @param updateValue 修改后的值
     * @param responseListener volley的responseListener
     * @param responseErrorListener volley的responseErrorListener
     * @param onBaseGsonModelListener baseGsonModel中haveData回调接口
     * */
    public static void userInformationActivity_updateUserInformation(final String TAG, final Activity context, final String objectType,
                                                                     final String updateValue, final Response.Listener<String> responseListener,
                                                                     final Response.ErrorListener responseErrorListener, final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        final String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.userInformationActivity_updateUserInformation;

        // Profile changes have no cached fallback, so the error listener gets null here and
        // callers must handle a null error.
        if (!NetworkStateTool.isNetworkConnected(context)) {
            Toast.makeText(context," 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if (responseErrorListener!=null)
                responseErrorListener.onErrorResponse(null);
            return;
        }
        // The request is queued under the given TAG, so requests under that tag can be cancelled
        // together through the request manager.
        MyStringRequest myStringRequest = new MyStringRequest(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                userInformationActivity_updateUserInformationResponse(response, context, responseListener, onBaseGsonModelListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyManager.showVolleyError(context, error);
                // Any failure is shown as a timeout, whatever the actual VolleyError was.
                Toast.makeText(context," 请求超时!", Toast.LENGTH_LONG).show();
                if (responseErrorListener!=null)
                    responseErrorListener.onErrorResponse(error);
            }
        }){
            // The field to change and its new value travel as the form fields objectType and
            // updateValue. A null value is put into the map unchanged.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("objectType",objectType);
                params.put("updateValue",updateValue);
                return params;
            }
        };
        VolleyManager.getInstance(context.getApplication()).addToRequestQueue(myStringRequest,TAG);
    }
    private static void userInformationActivity_updateUserInformationResponse(String response, Activity context,
                       Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        boolean isHaveErrorOrResult =  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if (!isHaveErrorOrResult){
            // The server answers with the full updated user, parsed by the same model used for
            // phone registration.
            User user = RegistActivity_RegistByPhone_GsonModel.getUserFromGsonModel(response);
            // The user is stored before haveData runs, so a listener that reads the application's
            // user already sees the change.
            TheApplication.setAndwriteUser(context,user);
            if (onBaseGsonModelListener !=null)
                onBaseGsonModelListener.haveData(user);
        }
        // The caller's response listener runs last and gets the raw string even when the check
        // above found an error or result.
        if (responseListener != null)
            responseListener.onResponse(response);
    }
    /**
     * Asks the server to assign a random avatar; the request carries no form parameters beyond
     * what MyStringRequest adds itself.
     */
    public static void userInformationActivity_updateAvatarWithRandom(final String TAG, final Activity context,
                                 final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener,
                                 final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        final String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.userInformationActivity_updateAvatarWithRandom;

        if (!NetworkStateTool.isNetworkConnected(context)) {
            Toast.makeText(context," 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if (responseErrorListener!=null)
                responseErrorListener.onErrorResponse(null);
            return;
        }
        // The success and failure handling is the same as in the field update, only the endpoint
        // differs.
        MyStringRequest myStringRequest = new MyStringRequest(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                userInformationActivity_updateAvatarWithRandomResponse(response, context, responseListener, onBaseGsonModelListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyManager.showVolleyError(context, error);
                Toast.makeText(context," 请求超时!", Toast.LENGTH_LONG).show();
                if (responseErrorListener!=null)
                    responseErrorListener.onErrorResponse(error);
            }
        });
        VolleyManager.getInstance(context.getApplication()).addToRequestQueue(myStringRequest,TAG);
    }
    private static void userInformationActivity_updateAvatarWithRandomResponse(String response, Activity context,
                               Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        boolean isHaveErrorOrResult =  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if (!isHaveErrorOrResult){
            // The reply is again a full User, and that User replaces the stored one.
            User user = RegistActivity_RegistByPhone_GsonModel.getUserFromGsonModel(response);
            TheApplication.setAndwriteUser(context,user);
            if (onBaseGsonModelListener !=null)
                onBaseGsonModelListener.haveData(user);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }
    /**
     * Uploads avatar image files, with fileNames giving the form field names and filePaths giving
     * the local files, according to the javadoc of the matching upload call.
     */
    public static void userInformationActivity_updateAvatarWithUpload(final String TAG, final Activity context,
                final String[] fileNames, final String[] filePaths, final Response.Listener<String> responseListener,
                final Response.ErrorListener responseErrorListener,final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        final String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.userInformationActivity_updateAvatarWithUpload;
        if (!NetworkStateTool.isNetworkConnected(context)) {
            Toast.makeText(context," 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if (responseErrorListener!=null)
                responseErrorListener.onErrorResponse(null);
            return;
        }
        // Without a logged-in user, "visitor" is sent as both the id and the login key.
        String _userId = "visitor";
        String loginKey = "visitor";
        User user = TheApplication.getUser(context);
        if (user != null) {
            _userId = user.get_id();
            loginKey = user.getLoginKey();
        }
        // Null names and values mean only the files and credentials are sent, with no plain form
        // fields.
        new UploadFileThread(context.getApplication(), TAG, url, _userId, loginKey,
                null, null , fileNames, filePaths, new BaseHttpThread.OnBaseHttpThreadListener() {
            @Override
            public void onResponse(String response) {
                userInformationActivity_updateAvatarWithUploadResponse(response, context, responseListener, onBaseGsonModelListener);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyManager.showVolleyError(context, error);
                // The timeout toast follows the generic error display, and then the caller's error
                // listener runs.
                Toast.makeText(context, " 请求超时!", Toast.LENGTH_LONG).show();
                if (responseErrorListener!=null)
                    responseErrorListener.onErrorResponse(error);
            }
        });
    }
    private static void userInformationActivity_updateAvatarWithUploadResponse(String response, Activity context,
                           Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        boolean isHaveErrorOrResult =  BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if (!isHaveErrorOrResult){
            // A successful upload returns the updated User, which is stored before listeners are
            // told.
            User user = RegistActivity_RegistByPhone_GsonModel.getUserFromGsonModel(response);
            TheApplication.setAndwriteUser(context,user);
            if (onBaseGsonModelListener !=null)
                onBaseGsonModelListener.haveData(user);
        }
        if (responseListener != null)
            responseListener.onResponse(response);
    }
}
