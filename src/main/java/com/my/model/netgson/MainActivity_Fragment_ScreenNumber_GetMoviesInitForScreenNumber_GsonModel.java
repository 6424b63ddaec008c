/*
 * Extracts the movie list from the first-page response of the screen-number section. The static
 * method parses the body with the shared Gson from GsonManager into this class, then returns its
 * movies field. The accessors and toString exist for that parsed instance.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

import java.util.List;

public class MainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel extends BaseGsonModel{
    /**
     * Filled by Gson reflection while parsing. It is left null if the response has no movie list.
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
        return "MainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel{" +
                "movies=" + movies +
                '}';
    }
    
    /**
     * Thrown parse errors are printed and caught, so the method itself never throws them. The
     * result is null for a failed parse or a missing list. A present but empty array returns an
     * empty list.
     */
    public static List<Movie> getMoviesFromGsonModel(String respBodyJsonStr) {
        MainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel mainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel=null;
        try {
            mainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel
                    = GsonManager
                    .getInstance()
                    .getGson()
                    .fromJson(respBodyJsonStr, MainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel != null
                && mainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel.getMovies() != null) ?
                mainActivity_Fragment_ScreenNumber_GetMoviesInitForScreenNumber_GsonModel.getMovies() :
                null;
    }
}
