/*
 * Parses a JSON response into an object holding a single Movie and returns that movie. Any Gson
 * exception becomes a printed stack trace and a null result.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.utils.GsonManager;

public class UploadActivity_UploadMovie_GsonModel extends BaseGsonModel{

    private Movie movie;
    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    @Override
    public String toString() {
        return "UploadActivity_UploadMovie_GsonModel{" +
                "movie=" + movie +
                '}';
    }

    public static Movie getMovieFromGsonModel(String req){
        UploadActivity_UploadMovie_GsonModel uploadActivity_uploadMovie_gsonModel = null;
        try {
            uploadActivity_uploadMovie_gsonModel = GsonManager.getInstance().getGson().fromJson(req, UploadActivity_UploadMovie_GsonModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null result means the text could not be parsed or had no movie value; callers cannot
        // tell which.
        return (uploadActivity_uploadMovie_gsonModel ==null|| uploadActivity_uploadMovie_gsonModel.getMovie()==null)?null:uploadActivity_uploadMovie_gsonModel.getMovie();
    }
}
