/*
 * Holds one comment's id, text, time, praise count and author details behind getters; only the
 * praise count can change after the object is filled.
 */
package com.my.model;

/**
 * Plain holder for one comment. The author is given by the user_ fields.
 */
public class Comment {
    private String _id;
    private String content;

    /**
     * Epoch milliseconds.
     */
    private long timestamp;
    private long praiseCounts;

    private String user_id;
    private String user_userName;
    private String user_avatarUrl;

    public String get_id() {
        return _id;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getPraiseCounts() {
        return praiseCounts;
    }

    /**
     * The only setter, so a praise count can be updated in place while every other field keeps its
     * first value.
     */
    public void setPraiseCounts(long praiseCounts) {
        this.praiseCounts = praiseCounts;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_userName() {
        return user_userName;
    }

    public String getUser_avatarUrl() {
        return user_avatarUrl;
    }
}
