package com.my.model;

/**
 * Plain holder for one follow. target_id is the followed user; the user_ fields describe that
 * user.
 */
public class Follow {
    private String _id;
    private String target_id;
    private String user_userName;
    private String user_signature;
    private String user_avatarUrl;

    public String get_id() {
        return _id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getUser_userName() {
        return user_userName;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public String getUser_avatarUrl() {
        return user_avatarUrl;
    }
}
