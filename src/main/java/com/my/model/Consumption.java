package com.my.model;

/**
 * Plain holder for one purchase. For a skin, status is the skin name; for a paid download,
 * movie_name is the wallpaper's name.
 */
public class Consumption {
    private String _id;
    private String status;
    private String movie_name;

    /**
     * The gold paid.
     */
    private long gold;

    /**
     * Epoch milliseconds.
     */
    private long timestamp;

    public String get_id() {
        return _id;
    }

    public String getStatus() {
        return status;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public long getGold() {
        return gold;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
