/*
 * Converts a JSON response into an object holding a list of movie types and returns that list. Any
 * parse error is printed and swallowed, so the caller gets null instead of an exception.
 */
package com.my.model.netgson;

import com.my.model.MovieType;
import com.my.utils.GsonManager;

import java.util.List;

public class UploadActivity_GetMovieTypes_GsonModel extends BaseGsonModel{
    private List<MovieType> movieTypes;

    public List<MovieType> getMovieTypes() {
        return movieTypes;
    }

    public void setMovieTypes(List<MovieType> movieTypes) {
        this.movieTypes = movieTypes;
    }

    @Override
    public String toString() {
        return "UploadActivity_GetMovieTypes_GsonModel{" +
                "movieTypes=" + movieTypes +
                '}';
    }
    /**
     * 解析gson模型
     */
    public static List<MovieType> getMovieTypesFromGsonModel(String req){
        UploadActivity_GetMovieTypes_GsonModel uploadActivity_getMovieTypes_gsonModel = null;
        try {
            // An exception from Gson leaves the model null; a null req also yields a null model.
            uploadActivity_getMovieTypes_gsonModel = GsonManager.getInstance().getGson().fromJson(req, UploadActivity_GetMovieTypes_GsonModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Null covers both unparsable text and a body without the list, and callers cannot tell
        // the two apart.
        return (uploadActivity_getMovieTypes_gsonModel==null||uploadActivity_getMovieTypes_gsonModel.getMovieTypes()==null)?null:uploadActivity_getMovieTypes_gsonModel.getMovieTypes();
    }
}
