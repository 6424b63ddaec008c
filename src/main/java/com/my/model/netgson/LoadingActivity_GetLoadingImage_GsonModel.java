/*
 * Parses a reply carrying a single specify object into a Specify through the shared GsonManager
 * parser. Its toString prepends the base class output, so the logged text shows the error and
 * result fields together with the object.
 */
package com.my.model.netgson;

import com.my.model.Specify;
import com.my.utils.GsonManager;

public class LoadingActivity_GetLoadingImage_GsonModel extends BaseGsonModel {

    private Specify specify;

    public Specify getSpecify() {
        return specify;
    }

    public void setSpecify(Specify specify) {
        this.specify = specify;
    }

    @Override
    public String toString() {
        return super.toString() + "LoadingActivity_GetLoadingImage_GsonModel{" +
                "specify=" + specify +
                '}';
    }

    /**
     * Returns null when parsing throws (the exception is printed and swallowed) or when specify is
     * absent. Otherwise it returns the parsed object.
     */
    public static Specify getSpecifyFromGsonModel(String jsonResult) {
        LoadingActivity_GetLoadingImage_GsonModel loadingActivity_getLoadingImage_gsonModel = null;
        try {
            loadingActivity_getLoadingImage_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, LoadingActivity_GetLoadingImage_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Specify specify = null;
        if (loadingActivity_getLoadingImage_gsonModel != null) {
            if (loadingActivity_getLoadingImage_gsonModel.getSpecify() != null) {
                specify = loadingActivity_getLoadingImage_gsonModel.getSpecify();
            }
        }
        return specify;
    }
}
