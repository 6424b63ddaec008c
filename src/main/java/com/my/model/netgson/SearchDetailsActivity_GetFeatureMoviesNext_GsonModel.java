/*
 * Parses a later page of a feature's movies for the search-details screen. It works exactly like
 * the first-page parser: the shared Gson from GsonManager builds this class, and only the movies
 * field is returned.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class SearchDetailsActivity_GetFeatureMoviesNext_GsonModel extends BaseGsonModel {
    /**
     * Gson assigns this while parsing. It stays null when the list is missing.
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
        return "SearchDetailsActivity_GetFeatureMoviesNext_GsonModel{" +
                "movies=" + movies +
                '}';
    }
    /**
     * Parse exceptions are printed and swallowed. Null therefore means either the JSON could not
     * be read or it had no movie list. An empty array is returned as an empty list.
     */
    public static List<Movie> getMoviesFromGsonModel(String respBodyJsonStr) {
        SearchDetailsActivity_GetFeatureMoviesNext_GsonModel
                searchDetailsActivity_GetFeatureMoviesNext_GsonModel = null;
        try {
            searchDetailsActivity_GetFeatureMoviesNext_GsonModel =
                    GsonManager.
                    getInstance()
                            .getGson().fromJson(respBodyJsonStr,
                            SearchDetailsActivity_GetFeatureMoviesNext_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (searchDetailsActivity_GetFeatureMoviesNext_GsonModel != null
                && searchDetailsActivity_GetFeatureMoviesNext_GsonModel.getMovies() != null) ?  
                
                searchDetailsActivity_GetFeatureMoviesNext_GsonModel.getMovies() : 
                null;
    }
}
