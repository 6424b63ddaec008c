package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

/**
 * Reply of opening one wallpaper: the wallpaper and whether the caller has collected it
 * ("#已收藏#" or "#未收藏#").
 */
public class LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel extends BaseGsonModel {

    private Movie movie;
    private String isCollection;

    public Movie getMovie() {
        return movie;
    }

    public String getIsCollection() {
        return isCollection;
    }

    /**
     * Returns null when the body is null or does not parse. Parse errors are printed, not thrown.
     */
    public static LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel getLookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel(String jsonResult) {
        LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel gsonModel = null;
        try {
            gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gsonModel;
    }
}
