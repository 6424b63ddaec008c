/*
 * Pulls the latest version record out of a response body. getVersionFromGsonModel parses with the
 * shared Gson from GsonManager into this wrapper and returns its single version object. This class
 * extends nothing.
 */
package com.my.model.netgson;

import com.my.model.Version;
import com.my.utils.GsonManager;

public class MainActivity_GetLastVersion_GsonModel {
    /**
     * Set by Gson. It stays null when the body carries no version object.
     */
    private Version version;
    
    public Version getVersion() {
        return version;
    }
    
    public void setVersion(Version version) {
        this.version = version;
    }
    
    @Override
    public String toString() {
        return "MainActivity_GetLastVersion_GsonModel{" +
                "version=" + version +
                '}';
    }
    
    /**
     * Any parse exception is printed and caught, so callers receive null both when the JSON is
     * malformed and when no version is present.
     */
    public static Version getVersionFromGsonModel(String respBodyJsonStr) {
        MainActivity_GetLastVersion_GsonModel mainActivity_GetLastVersion_GsonModel = null;
        try {
            mainActivity_GetLastVersion_GsonModel
                    = GsonManager.getInstance().getGson().
                    fromJson(respBodyJsonStr, MainActivity_GetLastVersion_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mainActivity_GetLastVersion_GsonModel != null
                &&
                mainActivity_GetLastVersion_GsonModel.getVersion() != null) ?
                mainActivity_GetLastVersion_GsonModel.getVersion() : null;
    }
}
