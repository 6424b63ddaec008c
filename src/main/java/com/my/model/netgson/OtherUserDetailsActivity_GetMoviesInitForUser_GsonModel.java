/*
 * Parses the first page of another user's movies from a response body. The static method has the
 * shared Gson from GsonManager build this wrapper, then returns its movies field.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class OtherUserDetailsActivity_GetMoviesInitForUser_GsonModel{
    /**
     * Filled by Gson during parsing. It is null when the body holds no movie list.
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
        return "OtherUserDetailsActivity_GetMoviesInitForUser_GsonModel{" +
                "movies=" + movies +
                '}';
    }
    
    /**
     * Parse failures are printed and swallowed. The caller cannot tell a broken response from a
     * missing list, since both give null. A list given as an empty array returns as an empty list.
     */
    public static List<Movie> getMoviesFromGsonModel(String respBodyJsonStr) {
        OtherUserDetailsActivity_GetMoviesInitForUser_GsonModel otherUserDetailsActivity_GetMoviesInitForUser_GsonModel
                = null;
        try {
            otherUserDetailsActivity_GetMoviesInitForUser_GsonModel
                    = GsonManager.getInstance().getGson()
                    .fromJson(respBodyJsonStr, OtherUserDetailsActivity_GetMoviesInitForUser_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (otherUserDetailsActivity_GetMoviesInitForUser_GsonModel != null
                &&
                otherUserDetailsActivity_GetMoviesInitForUser_GsonModel.getMovies() != null) ?
                otherUserDetailsActivity_GetMoviesInitForUser_GsonModel.getMovies() : null;
    }
}
