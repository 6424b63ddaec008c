/*
 * Parses the first page of movies for a chosen feature on the search-details screen. The shared
 * Gson from GsonManager builds this wrapper, and the static helper returns only its movies field.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class SearchDetailsActivity_GetFeatureMoviesInit_GsonModel extends BaseGsonModel{
    /**
     * Filled by Gson. It is left null if the response carries no movie list.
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
        return "SearchDetailsActivity_GetFeatureMoviesInit_GsonModel{" +
                "movies=" + movies +
                '}';
    }
    
    /**
     * Any parse exception is printed and caught, so the method never rethrows it. The caller gets
     * null for malformed JSON or a missing list. It gets an empty list when the JSON array is
     * empty.
     */
    public static List<Movie> getMoviesFromGsonModel(String respBodyJsonStr) {
        SearchDetailsActivity_GetFeatureMoviesInit_GsonModel searchDetailsActivity_GetFeatureMoviesInit_GsonModel=
                null;
        try {
            searchDetailsActivity_GetFeatureMoviesInit_GsonModel
                    = GsonManager
                    .getInstance()
                    .getGson()
                    .fromJson(respBodyJsonStr,SearchDetailsActivity_GetFeatureMoviesInit_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (searchDetailsActivity_GetFeatureMoviesInit_GsonModel != null
                &&
                searchDetailsActivity_GetFeatureMoviesInit_GsonModel.getMovies() != null) ?
                searchDetailsActivity_GetFeatureMoviesInit_GsonModel.getMovies() :
                null;
    }
}
