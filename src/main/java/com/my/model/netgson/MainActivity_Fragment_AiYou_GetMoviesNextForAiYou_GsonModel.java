/*
 * Reads a movies array from a reply into Movie objects through the shared GsonManager parser.
 * Unlike the AiYou Init model it has no specifys list. Its helper returns the movie list alone,
 * and the inherited error and result fields are discarded.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class MainActivity_Fragment_AiYou_GetMoviesNextForAiYou_GsonModel extends BaseGsonModel {

    private List<Movie> movies;

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }

    @Override
    public String toString() {
        return "MainActivity_Fragment_AiYou_GetMoviesNextForAiYou_GsonModel{" +
                "movies=" + movies +
                '}';
    }

    /**
     * Gives null for a reply that fails to parse (the stack trace is printed and the exception
     * swallowed) and for a reply without movies. An empty array comes back as an empty list.
     */
    public static List<Movie> getMoviesFromGsonModel(String jsonResult) {
        MainActivity_Fragment_AiYou_GetMoviesNextForAiYou_GsonModel mainActivity_fragment_aiYou_getMoviesNextForAiYou_gsonModel = null;
        try {
            mainActivity_fragment_aiYou_getMoviesNextForAiYou_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, MainActivity_Fragment_AiYou_GetMoviesNextForAiYou_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Movie> movies = null;
        if (mainActivity_fragment_aiYou_getMoviesNextForAiYou_gsonModel != null) {
            if (mainActivity_fragment_aiYou_getMoviesNextForAiYou_gsonModel.getMovies() != null) {
                movies = mainActivity_fragment_aiYou_getMoviesNextForAiYou_gsonModel.getMovies();
            }
        }
        return movies;
    }
}
