package com.my.model;

/**
 * Plain holder for one wallpaper type. childCount is the number of wallpapers in it.
 */
public class MovieType {
    private String _id;
    private String name;
    private String downloadUrl;
    private long childCount;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getChildCount() {
        return childCount;
    }
}
