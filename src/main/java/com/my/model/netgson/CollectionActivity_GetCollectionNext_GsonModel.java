/*
 * Reads a movies array out of a reply through the shared GsonManager parser. It has the same shape
 * as the collection Init model, so the same JSON parses into either. It is a separate type, and
 * callers pick one by class.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class CollectionActivity_GetCollectionNext_GsonModel extends BaseGsonModel {

    private List<Movie> movies;

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }

    @Override
    public String toString() {
        return "CollectionActivity_GetCollectionNext_GsonModel{" +
                "movies=" + movies +
                '}';
    }

    /**
     * Null comes back both for an unparseable reply and for one without movies, so the caller
     * cannot tell these apart. A reply with an empty array yields an empty list instead.
     */
    public static List<Movie> getMoviesFromGsonModel(String jsonResult) {
        CollectionActivity_GetCollectionNext_GsonModel collectionActivity_getCollectionNext_gsonModel = null;
        try {
            collectionActivity_getCollectionNext_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, CollectionActivity_GetCollectionNext_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Movie> movies = null;
        if (collectionActivity_getCollectionNext_gsonModel != null) {
            if (collectionActivity_getCollectionNext_gsonModel.getMovies() != null) {
                movies = collectionActivity_getCollectionNext_gsonModel.getMovies();
            }
        }
        return movies;
    }
}
