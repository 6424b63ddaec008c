/*
 * Turns a JSON response into an object holding a movie list and returns that list. Any parse
 * failure is printed and turned into a null result instead of being thrown.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

/**
 * Json解析模型
 */
public class TypeActivity_GetMoviesNextForMovieType_GsonModel extends BaseGsonModel{

    /**
     * Filled by Gson during fromJson; it stays null if the JSON has no matching value.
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
        return "TypeActivity_GetMoviesNextForMovieType_GsonModel{" +
                "movies=" + movies +
                '}';
    }

    /**
     * 解析gson模型
     */
    public static List<Movie> getMoviesFromGsonModel(String req){
        TypeActivity_GetMoviesNextForMovieType_GsonModel typeActivity_getMoviesNextForMovieType_gsonModel = null;
        try {
             // Any exception from Gson, such as one caused by malformed JSON, is caught and
             // printed here, so the model stays null.
             typeActivity_getMoviesNextForMovieType_gsonModel = GsonManager.getInstance().getGson().fromJson(req, TypeActivity_GetMoviesNextForMovieType_GsonModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returns null both when parsing failed and when the list is absent, so callers must
        // null-check. An empty JSON array gives an empty list, not null.
        return (typeActivity_getMoviesNextForMovieType_gsonModel==null||typeActivity_getMoviesNextForMovieType_gsonModel.getMovies()==null)?null:typeActivity_getMoviesNextForMovieType_gsonModel.getMovies();
    }
}
