/*
 * Parses the first page of movies for a selected movie type on the type screen. The static method
 * builds this class via the shared Gson from GsonManager and returns just the movies field.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class TypeActivity_GetMoviesInitForMovieType_GsonModel extends BaseGsonModel{
    /**
     * Filled by Gson reflection. It stays null if the response omits the list.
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
        return "TypeActivity_GetMoviesInitForMovieType_GsonModel{" +
                "movies=" + movies +
                '}';
    }

    /**
     * A parse exception is printed and swallowed. The caller sees null both for unreadable JSON
     * and for a missing list, but gets an empty list when the array is empty.
     */
    public static List<Movie> getMoviesFromGsonModel(String respBodyJsonStr) {
        TypeActivity_GetMoviesInitForMovieType_GsonModel typeActivity_GetMoviesInitForMovieType_GsonModel=null;
        try {
            typeActivity_GetMoviesInitForMovieType_GsonModel
                    = GsonManager
                    .getInstance()
                    .getGson()
                    .fromJson(respBodyJsonStr,TypeActivity_GetMoviesInitForMovieType_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (typeActivity_GetMoviesInitForMovieType_GsonModel != null
                &&
                typeActivity_GetMoviesInitForMovieType_GsonModel.getMovies() != null) ?
                typeActivity_GetMoviesInitForMovieType_GsonModel.getMovies():
                null;
    }


}
