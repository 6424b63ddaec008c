/*
 * Keeps the local list of download entries as JSON in a file named download.txt, read and written
 * through FileTool. The static reader loads the file text, parses it into this wrapper and returns
 * only the list inside. The static writer wraps a list in a fresh instance, serializes it and
 * writes the text back. Both sides pass the same file name and the same mode argument, so a change
 * to one must be made to the other or written lists will not be read back.
 */
package com.my.model.localgson;

import android.content.Context;

import com.my.model.netgson.BaseGsonModel;
import com.my.utils.FileTool;
import com.my.utils.GsonManager;

import java.util.List;

public class LookDetailsActivity_DownloadMovie_LocalGsonModel extends BaseGsonModel {

    private List<DownloadMovie> downloadMovies;

    public List<DownloadMovie> getDownloadMovies() {
        return downloadMovies;
    }

    public void setDownloadMovies(List<DownloadMovie> downloadMovies) {
        this.downloadMovies = downloadMovies;
    }

    @Override
    public String toString() {
        return "LookDetailsActivity_DownloadMovie_LocalGsonModel{" +
                "downloadMovies=" + downloadMovies +
                '}';
    }

    /**
     * Returns null, not an empty list, when parsing throws (the exception is printed and
     * swallowed) or when the parsed text has no list, so every caller has to check for null.
     */
    public static List<DownloadMovie> getDownloadMovies(Context context) {
        String result = FileTool.readDataFromPathDownload(context, "download.txt",
                1);
        LookDetailsActivity_DownloadMovie_LocalGsonModel lookDetailsActivity_downloadMovie_gsonModel = null;
        try {
            lookDetailsActivity_downloadMovie_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(result, LookDetailsActivity_DownloadMovie_LocalGsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<DownloadMovie> downloadMovies = null;
        if (lookDetailsActivity_downloadMovie_gsonModel != null) {
            if (lookDetailsActivity_downloadMovie_gsonModel.getDownloadMovies() != null) {
                downloadMovies = lookDetailsActivity_downloadMovie_gsonModel.getDownloadMovies();
            }
        }
        return downloadMovies;
    }

    public static void writeDownloadMovies(Context context, List<DownloadMovie> downloadMovies) {
        // A null list is skipped and nothing is written, so null cannot be used to clear the file;
        // an empty list is still serialized and written.
        if (downloadMovies != null) {
            LookDetailsActivity_DownloadMovie_LocalGsonModel downloadMovieGsonModel = new LookDetailsActivity_DownloadMovie_LocalGsonModel();
            downloadMovieGsonModel.setDownloadMovies(downloadMovies);
            String jsonResult = GsonManager.getInstance().getGson().toJson
                    (downloadMovieGsonModel);
            if (jsonResult != null) {
                FileTool.writeDataFromPathDownload(context, "download.txt", jsonResult,
                        1);
            }
        }
    }
}
