/*
 * Reads the list of movie types from a response body for the type section. The static helper
 * parses with the shared Gson from GsonManager into this class and returns the movieTypes field
 * alone.
 */
package com.my.model.netgson;

import com.my.model.MovieType;
import com.my.utils.GsonManager;

import java.util.List;

public class MainActivity_Fragment_Type_GetMovieTypes_GsonModel extends BaseGsonModel{
    /**
     * Assigned by Gson while parsing. It stays null when the response omits the types.
     */
    private List<MovieType> movieTypes;
    
    public List<MovieType> getMovieTypes() {
        return movieTypes;
    }
    
    public void setMovieTypes(List<MovieType> movieTypes) {
        this.movieTypes = movieTypes;
    }
    
    @Override
    public String toString() {
        return "MainActivity_Fragment_Type_GetMovieTypes_GsonModel{" +
                "movieTypes=" + movieTypes +
                '}';
    }
    
    
    /**
     * A parse exception is printed and swallowed rather than rethrown. Null therefore covers both
     * unreadable JSON and a missing list, while an empty array comes back as an empty list.
     */
    public static List<MovieType> getMovieTypesFromGsonModel(String respBodyJsonStr) {
        MainActivity_Fragment_Type_GetMovieTypes_GsonModel mainActivity_Fragment_Type_GetMovieTypes_GsonModel = null;
        try {
            mainActivity_Fragment_Type_GetMovieTypes_GsonModel = GsonManager
                    .getInstance()
                    .getGson().fromJson(respBodyJsonStr, MainActivity_Fragment_Type_GetMovieTypes_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (mainActivity_Fragment_Type_GetMovieTypes_GsonModel != null
                &&
                mainActivity_Fragment_Type_GetMovieTypes_GsonModel.getMovieTypes() != null) ?
                mainActivity_Fragment_Type_GetMovieTypes_GsonModel.getMovieTypes() :
                null;
    }
}
