/*
 * Defines the fields any server reply may carry, three error strings and a result string, plus a
 * helper that sorts a raw reply into an error, a result or neither. Most reply models in this
 * package extend it, so these keys are parsed alongside their own data. The helper reports its
 * finding both through its return value and through an optional listener.
 */
package com.my.model.netgson;

import com.my.utils.GsonManager;
import com.my.utils.HttpConnectTool;

public class BaseGsonModel {

    private String error_Node;
    private String error_DB;
    private String error_404;
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError_Node() {
        return error_Node;
    }

    public void setError_Node(String error_Node) {
        this.error_Node = error_Node;
    }

    public String getError_DB() {
        return error_DB;
    }

    public void setError_DB(String error_DB) {
        this.error_DB = error_DB;
    }

    public String getError_404() {
        return error_404;
    }

    public void setError_404(String error_404) {
        this.error_404 = error_404;
    }

    @Override
    public String toString() {
        return "BaseGsonModel{" +
                "error_Node='" + error_Node + '\'' +
                ", error_DB='" + error_DB + '\'' +
                ", error_404='" + error_404 + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

    /**
     * An error reported by HttpConnectTool wins: when it is non-null the method calls
     * haveHttpDataError and returns true without looking at result. Otherwise a non-null result
     * triggers haveResult and returns true, and with neither it returns false and calls nothing. A
     * parse failure is printed and leaves the model null, and that null is still passed to
     * getHttpDataError. A null listener only suppresses the callbacks.
     */
    public static boolean isBaseGsonModelHaveErrorOrResult(String jsonResult, OnBaseGsonModelListener onBaseGsonModelListener) {
        BaseGsonModel baseGsonModel = null;
        try {
            baseGsonModel = GsonManager.getInstance().getGson().fromJson(jsonResult,
                    BaseGsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isHaveErrorOrResult = false;
        String error = HttpConnectTool.getHttpDataError(baseGsonModel);
        if (error != null) {
            isHaveErrorOrResult = true;
            if (onBaseGsonModelListener != null) {
                onBaseGsonModelListener.haveHttpDataError(error);
            }
        } else {
            if (baseGsonModel != null) {
                if (baseGsonModel.getResult() != null) {
                    isHaveErrorOrResult = true;
                    if (onBaseGsonModelListener != null) {
                        onBaseGsonModelListener.haveResult(baseGsonModel.getResult());
                    }
                }
            }
        }
        return isHaveErrorOrResult;
    }

    /**
     * haveData belongs to the listener contract, but the helper above calls only the other two
     * methods.
     */
    public interface OnBaseGsonModelListener {

        void haveHttpDataError(String error);

        void haveResult(String result);

        void haveData(Object o);
    }
}
