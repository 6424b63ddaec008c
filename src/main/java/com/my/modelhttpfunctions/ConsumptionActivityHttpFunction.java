/*
 * Fetches consumption records over two POST endpoints: an initial batch, and a next batch sent
 * with a consumption_id form field. Each public method first checks connectivity and then builds a
 * MyStringRequest. On success it hands the body to the matching private handler. That handler runs
 * BaseGsonModel's shared check, decodes a Consumption list for onBaseGsonModelListener, and
 * finally passes the raw text to responseListener. Offline or failed requests raise a toast and
 * notify responseErrorListener.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.Consumption;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.ConsumptionActivity_GetConsumptionInit_GsonModel;
import com.my.model.netgson.ConsumptionActivity_GetConsumptionNext_GsonModel;
import com.my.utils.HttpConnectTool;
import com.my.utils.NetworkStateTool;
import com.my.utils.VolleyManager;
import com.my.utils.myextends.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumptionActivityHttpFunction {
    /**
     * 获取首次消费记录
     */
    public static void consumptionActivity_getConsumptionInit(final String activityKey, final Activity activity, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener, final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.consumptionActivity_getConsumptionInit;

        // The offline branch returns before any request is built and calls the error listener with
        // a null error, so listeners must handle null.
        if(!NetworkStateTool.isNetworkConnected(activity)){
            Toast.makeText(activity, " 网络异常,请检查网络状态!", Toast.LENGTH_LONG).show();
            if(responseErrorListener != null){
                responseErrorListener.onErrorResponse(null);
            }
            return;
        }

        // No getParams override here, so the initial request goes out with an empty POST body from
        // this code.
        MyStringRequest myStringRequest = new MyStringRequest(activity, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                consumptionActivity_getConsumptionInitResponse(response,activity,responseListener,onBaseGsonModelListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is shown through VolleyManager, then a toast appears, and then
                // the caller's error listener runs with the actual error.
                VolleyManager.showVolleyError(activity,error);
                Toast.makeText(activity, " 请求超时!", Toast.LENGTH_LONG).show();
                if(responseErrorListener != null){
                    responseErrorListener.onErrorResponse(error);
                }
            }
        });
        // The request is queued in the VolleyManager instance under activityKey, as supplied by
        // the calling screen.
        VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
    }
    /**
     * 消费首次获取后解析数据
     */
    private static void consumptionActivity_getConsumptionInitResponse(String response, Activity activity, Response.Listener<String> responseListener, BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
         // The base check sees the raw text and the listener first. Records are decoded only when
         // it returns false, so a flagged reply never reaches haveData.
         boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if(!isHaveErrorOrResult){
            List<Consumption> consumptions = ConsumptionActivity_GetConsumptionInit_GsonModel.getConsumptionsFromGsonModel(response);
            if(onBaseGsonModelListener != null){
                // consumptions may be null when decoding fails or the list is missing, and it is
                // delivered as is.
                onBaseGsonModelListener.haveData(consumptions);
            }
        }

        // responseListener always gets the unparsed body, after the structured callbacks have run.
        if(responseListener != null ){
            responseListener.onResponse(response);
        }
    }



    /**
     * 获取下一波消费记录
     */
    public static void consumptionActivity_getConsumptionNext(final String activityKey, final Activity activity, final String consumption_id, final Response.Listener<String> responseListener, final Response.ErrorListener responseErrorListener, final BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
        String url = HttpConnectTool.nodejsRootUrl + HttpConnectTool.consumptionActivity_getConsumptionNext;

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
                consumptionActivity_getConsumptionNextResponse(response,activity,responseListener,onBaseGsonModelListener);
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
                // Volley turns this map into the POST form body; the single key consumption_id
                // carries the caller's value.
                Map<String,String> params = new HashMap<String, String>();
                params.put("consumption_id",consumption_id);
                return params;
            }
        };
        VolleyManager.getInstance(activity.getApplication()).addToRequestQueue(myStringRequest,activityKey);
    }
    /**
     * 消费下一次获取后解析数据
     */
    private static void consumptionActivity_getConsumptionNextResponse(String response,Activity activity,Response.Listener<String> responseListener,BaseGsonModel.OnBaseGsonModelListener onBaseGsonModelListener){
         // Mirrors the initial handler but decodes with the next-batch model, so both batch types
         // share the same callback order.
         boolean isHaveErrorOrResult = BaseGsonModel.isBaseGsonModelHaveErrorOrResult(response,onBaseGsonModelListener);
        if(!isHaveErrorOrResult){
            List<Consumption> consumptions = ConsumptionActivity_GetConsumptionNext_GsonModel.getConsumptionsFromGsonModel(response);
            if(onBaseGsonModelListener != null){
                onBaseGsonModelListener.haveData(consumptions);
            }
        }

        if(responseListener != null ){
            responseListener.onResponse(response);
        }
    }
}
