/*
 * Holds one downloaded wallpaper's id, name, file location and download time, with a getter and
 * setter for each field so the record can be built on the device.
 */
package com.my.model.localgson;

/**
 * One wallpaper downloaded to this device, kept in download.txt.
 */
public class DownloadMovie {
    /**
     * movie_id links this record to the wallpaper it came from; filePath is where the local copy
     * lives.
     */
    private String movie_id;
    private String movie_name;
    private String filePath;

    /**
     * Epoch milliseconds of the download.
     */
    private long timestamp;

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
