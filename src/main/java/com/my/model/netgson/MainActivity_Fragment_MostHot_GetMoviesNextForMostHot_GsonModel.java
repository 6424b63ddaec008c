/*
 * Parses a response body into the movie list for the next batch of the most-hot section.
 * getMoviesFromGsonModel asks the shared Gson from GsonManager to build an instance of this class
 * and hands back only its movies field.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class MainActivity_Fragment_MostHot_GetMoviesNextForMostHot_GsonModel extends BaseGsonModel {
    /**
     * Set by Gson during parsing. It stays null when the JSON carries no movie list.
     */
    private List<Movie> movies;
    
    public List<Movie> getMovies() {
        return movies;
    }
    
    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }
    
    @Override
    public String toString() {
        return "MainActivity_Fragment_MostHot_GetMoviesNextForMostHot_GsonModel{" +
                "movies=" + movies +
                '}';
    }
    
    /**
     * A parse exception, such as malformed JSON, is printed and swallowed, so the caller gets null
     * both on failure and when movies is absent. By contrast, a body whose list is an empty array
     * yields an empty list, not null.
     */
    public static List<Movie> getMoviesFromGsonModel(String respBodyJsonStr) {
        MainActivity_Fragment_MostHot_GetMoviesNextForMostHot_GsonModel mainActivity_fragment_mostHot_getMoviesNextForMostHot_gsonModel = null;
        try {
            mainActivity_fragment_mostHot_getMoviesNextForMostHot_gsonModel = GsonManager.
                    getInstance().getGson().fromJson(respBodyJsonStr,
                    MainActivity_Fragment_MostHot_GetMoviesNextForMostHot_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mainActivity_fragment_mostHot_getMoviesNextForMostHot_gsonModel != null
                && mainActivity_fragment_mostHot_getMoviesNextForMostHot_gsonModel.getMovies() != null) ?
                
                mainActivity_fragment_mostHot_getMoviesNextForMostHot_gsonModel.getMovies() :
                null;
    }
}
