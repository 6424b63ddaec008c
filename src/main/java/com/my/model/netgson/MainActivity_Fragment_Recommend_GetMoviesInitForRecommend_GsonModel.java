/*
 * Decodes the first response for the recommend screen into one object holding three lists:
 * specifys, groups of movies by type, and a flat movie list. Unlike most sibling parsers, the
 * static factory returns the whole parsed object instead of a single list. Callers therefore pick
 * the parts they need and must null-check each one. MovieTypeMovies is the element type Gson
 * builds for the grouped list, one instance per JSON element.
 */
package com.my.model.netgson;

import com.my.model.Movie;
import com.my.model.Specify;
import com.my.utils.GsonManager;

import java.util.List;

public class MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel extends BaseGsonModel{
    /**
     * Gson sets each of the three lists only when the JSON carries it, so any one of them may be
     * null while the others are filled.
     */
    private List<Specify> specifys;
    private List<MovieTypeMovies> movieTypeMovies;
    private List<Movie> movies;
    
    public List<Specify> getSpecifys() {
        return specifys;
    }
    
    public void setSpecifys(List<Specify> specifys) {
        this.specifys = specifys;
    }
    
    public List<MovieTypeMovies> getMovieTypeMovies() {
        return movieTypeMovies;
    }
    
    public void setMovieTypeMovies(List<MovieTypeMovies> movieTypeMovies) {
        this.movieTypeMovies = movieTypeMovies;
    }
    
    public List<Movie> getMovies() {
        return movies;
    }
    
    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }
    
    @Override
    public String toString() {
        return "MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel{" +
                "specifys=" + specifys +
                ", movieTypeMovies=" + movieTypeMovies +
                ", movies=" + movies +
                '}';
    }
    
    /**
     * Parses with the shared Gson from GsonManager, and any exception is printed and swallowed,
     * leaving the local null. A null return means parsing failed or produced nothing. A non-null
     * return can still hold null lists.
     */
    public static MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel getMainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel(
            String respBodyJsonStr) {
        MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel
                = null;
        try {
            mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel
                    = GsonManager.
                    getInstance()
                    .getGson()
                    .fromJson(respBodyJsonStr,
                            MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.class);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel;
    }
    
    /**
     * Being a static nested class lets Gson create instances without an enclosing outer object.
     */
    public static class MovieTypeMovies {
        /**
         * These text fields stay null when the group's JSON lacks them.
         */
        private String movieType_id, movieType_name, movieType_type, movieType_downloadUrl;
        /**
         * These are primitive longs, so a missing key leaves them at 0, which cannot be told apart
         * from an explicit zero.
         */
        private long movieType_childCount, movieType_sort;
        /**
         * Holds the movies of this one group, kept apart from the outer flat movies list.
         */
        private List<Movie> movies;
        
        public String getMovieType_id() {
            return movieType_id;
        }
        
        public void setMovieType_id(String movieType_id) {
            this.movieType_id = movieType_id;
        }
        
        public String getMovieType_name() {
            return movieType_name;
        }
        
        public void setMovieType_name(String movieType_name) {
            this.movieType_name = movieType_name;
        }
        
        public String getMovieType_type() {
            return movieType_type;
        }
        
        public void setMovieType_type(String movieType_type) {
            this.movieType_type = movieType_type;
        }
        
        public String getMovieType_downloadUrl() {
            return movieType_downloadUrl;
        }
        
        public void setMovieType_downloadUrl(String movieType_downloadUrl) {
            this.movieType_downloadUrl = movieType_downloadUrl;
        }
        
        public long getMovieType_childCount() {
            return movieType_childCount;
        }
        
        public void setMovieType_childCount(long movieType_childCount) {
            this.movieType_childCount = movieType_childCount;
        }
        
        public long getMovieType_sort() {
            return movieType_sort;
        }
        
        public void setMovieType_sort(long movieType_sort) {
            this.movieType_sort = movieType_sort;
        }
        
        public List<Movie> getMovies() {
            return movies;
        }
        
        public void setMovies(List<Movie> movies) {
            this.movies = movies;
        }
        
        @Override
        public String toString() {
            // Quotes the string fields but not the numbers or the list, e.g.
            // movieType_name='Action', movieType_sort=3.
            return "MovieTypeMovies{" +
                    "movieType_id='" + movieType_id + '\'' +
                    ", movieType_name='" + movieType_name + '\'' +
                    ", movieType_type='" + movieType_type + '\'' +
                    ", movieType_downloadUrl='" + movieType_downloadUrl + '\'' +
                    ", movieType_childCount=" + movieType_childCount +
                    ", movieType_sort=" + movieType_sort +
                    ", movies=" + movies +
                    '}';
        }
    }
}
