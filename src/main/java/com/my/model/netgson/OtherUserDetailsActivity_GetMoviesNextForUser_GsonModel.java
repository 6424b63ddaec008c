/*
 * Parses a later page of another user's movies. Like the first-page parser, it lets the shared
 * Gson from GsonManager build this wrapper and returns only the movies field.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class OtherUserDetailsActivity_GetMoviesNextForUser_GsonModel {
    /**
     * Gson fills this during parsing. It stays null if the response has no movie list.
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
        return "OtherUserDetailsActivity_GetMoviesNextForUser_GsonModel{" +
                "movies=" + movies +
                '}';
    }
    
    /**
     * Exceptions from parsing are printed and not rethrown. So null comes back both for bad JSON
     * and for a missing list, whereas an empty array yields an empty list.
     */
    public static List<Movie> getMoviesFromGsonModel(String respBodyJsonStr) {
        OtherUserDetailsActivity_GetMoviesNextForUser_GsonModel otherUserDetailsActivity_GetMoviesNextForUser_GsonModel
                = null;
        try {
            otherUserDetailsActivity_GetMoviesNextForUser_GsonModel
                    = GsonManager.getInstance().getGson()
                    .fromJson(respBodyJsonStr, OtherUserDetailsActivity_GetMoviesNextForUser_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (otherUserDetailsActivity_GetMoviesNextForUser_GsonModel != null
                &&
                otherUserDetailsActivity_GetMoviesNextForUser_GsonModel.getMovies() != null) ?
                otherUserDetailsActivity_GetMoviesNextForUser_GsonModel.getMovies() : null;
    }
}
