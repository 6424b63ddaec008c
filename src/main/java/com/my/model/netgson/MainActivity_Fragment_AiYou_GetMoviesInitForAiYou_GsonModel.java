/*
 * Parses one reply holding two arrays, specifys and movies, into a single model through the shared
 * GsonManager parser. The static helper returns the whole object rather than one list, so a caller
 * gets both lists and the inherited error and result fields from one parse.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.model.Specify;
import com.my.utils.GsonManager;

import java.util.List;

public class MainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel extends BaseGsonModel {

    private List<Specify> specifys;
    private List<Movie> movies;

    public List<Specify> getSpecifys() {
        return specifys;
    }

    public void setSpecifys(List<Specify> specifys) {
        this.specifys = specifys;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }

    @Override
    public String toString() {
        return "MainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel{" +
                "specifys=" + specifys +
                ", movies=" + movies +
                '}';
    }

    /**
     * Returns null only when the parser throws, in which case the exception is printed and
     * swallowed. Otherwise either list inside may be null if its key was absent, so each must be
     * checked separately.
     */
    public static MainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel getMainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel(String jsonResult) {
        MainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel mainActivity_fragment_aiYou_getMoviesInitForAiYou_gsonModel = null;
        try {
            mainActivity_fragment_aiYou_getMoviesInitForAiYou_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, MainActivity_Fragment_AiYou_GetMoviesInitForAiYou_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainActivity_fragment_aiYou_getMoviesInitForAiYou_gsonModel;
    }
}
