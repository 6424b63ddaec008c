/*
 * Parses a reply that carries a movies array into a list of Movie objects, using the shared parser
 * from GsonManager. The inherited error and result keys are filled during the same parse, but this
 * helper hands back only the list.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class CollectionActivity_GetCollectionInit_GsonModel extends BaseGsonModel {

    private List<Movie> movies;

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }

    @Override
    public String toString() {
        return "CollectionActivity_GetCollectionInit_GsonModel{" +
                "movies=" + movies +
                '}';
    }

    /**
     * Returns null when parsing throws (the exception is printed and swallowed) or when the reply
     * has no movies key. An empty JSON array gives an empty list.
     */
    public static List<Movie> getMoviesFromGsonModel(String jsonResult) {
        CollectionActivity_GetCollectionInit_GsonModel collectionActivity_GetCollectionInit_GsonModel = null;
        try {
            collectionActivity_GetCollectionInit_GsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, CollectionActivity_GetCollectionInit_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Movie> movies = null;
        if (collectionActivity_GetCollectionInit_GsonModel != null) {
            if (collectionActivity_GetCollectionInit_GsonModel.getMovies() != null) {
                movies = collectionActivity_GetCollectionInit_GsonModel.getMovies();
            }
        }
        return movies;
    }
}
