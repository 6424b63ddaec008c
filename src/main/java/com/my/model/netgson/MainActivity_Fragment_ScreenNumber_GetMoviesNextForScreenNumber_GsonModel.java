/*
 * Extracts the movie list from a follow-up page of the screen-number section. It mirrors the
 * first-page parser: the shared Gson from GsonManager builds this object, and only its movies
 * field is returned to the caller.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class MainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel extends BaseGsonModel{
    /**
     * Populated by Gson. It remains null when the body lacks the list.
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
        return "MainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel{" +
                "movies=" + movies +
                '}';
    }
    
    /**
     * Exceptions from fromJson are logged via printStackTrace and swallowed. For example,
     * truncated JSON returns null, and so does a body with no movie list. A body whose list is an
     * empty array returns an empty list.
     */
    public static List<Movie> getMoviesFromGsonModel(String respBodyJsonStr) {
        MainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel mainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel = null;
        try {
            mainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel = GsonManager.
                    getInstance().getGson().fromJson(respBodyJsonStr,
                    MainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel != null
                && mainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel.getMovies() != null) ?
                
                mainActivity_Fragment_ScreenNumber_GetMoviesNextForScreenNumber_GsonModel.getMovies() :
                null;
    }
}
