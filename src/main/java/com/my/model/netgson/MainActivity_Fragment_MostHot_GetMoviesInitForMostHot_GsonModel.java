/*
 * Parses one reply carrying both a specifys array and a movies array into one model through the
 * shared GsonManager parser. The static helper returns the whole parsed object. A caller thus
 * reads both lists, and the inherited error and result strings, from a single parse without
 * parsing the text again.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.model.Specify;
import com.my.utils.GsonManager;

import java.util.List;

public class MainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel extends BaseGsonModel {

    private List<Specify> specifys;
    private List<Movie> movies;

    public List<Specify> getSpecifys() {
        return specifys;
    }

    public void setSpecifys(List<Specify> specifys) {
        this.specifys = specifys;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }

    @Override
    public String toString() {
        return "MainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel{" +
                "specifys=" + specifys +
                ", movies=" + movies +
                '}';
    }

    /**
     * Returns null only on null, empty or unparseable JSON. Either list inside may still be null.
     */
    public static MainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel getMainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel(String jsonResult) {
        MainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel mainActivity_fragment_mostHot_getMoviesInitForMostHot_gsonModel = null;
        try {
            // Any exception thrown here is printed and swallowed, leaving the local variable null.
            // That null is what the caller receives for bad input.
            mainActivity_fragment_mostHot_getMoviesInitForMostHot_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, MainActivity_Fragment_MostHot_GetMoviesInitForMostHot_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainActivity_fragment_mostHot_getMoviesInitForMostHot_gsonModel;
    }
}
