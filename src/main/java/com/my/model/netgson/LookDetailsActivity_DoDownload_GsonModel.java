package com.my.model.netgson;

import com.my.utils.GsonManager;

/**
 * Pulls a single downloadUrl string out of a reply through the shared GsonManager parser. The
 * static getDownloadUrl takes the raw JSON text and parses it. The instance getter of the same
 * name only returns the field, and the two are told apart by their parameter list.
 */
public class LookDetailsActivity_DoDownload_GsonModel extends BaseGsonModel {

    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "LookDetailsActivity_DoDownload_GsonModel{" +
                "downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

    /**
     * Null means the text did not parse (the exception is printed and swallowed) or had no
     * downloadUrl. Otherwise it returns the string as parsed, without checking it.
     */
    public static String getDownloadUrl(String jsonResult) {
        LookDetailsActivity_DoDownload_GsonModel lookDetailsActivity_doDownload_gsonModel = null;
        try {
            lookDetailsActivity_doDownload_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, LookDetailsActivity_DoDownload_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String downloadUrl = null;
        if (lookDetailsActivity_doDownload_gsonModel != null) {
            if (lookDetailsActivity_doDownload_gsonModel.getDownloadUrl() != null) {
                downloadUrl = lookDetailsActivity_doDownload_gsonModel.getDownloadUrl();
            }
        }
        return downloadUrl;
    }

}
