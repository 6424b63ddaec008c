package com.my.model;

/**
 * Plain holder for one user. A reply that carries the caller's own user also holds password and
 * loginKey; the client stores that object and logs in again with it.
 */
public class User {
    private String _id;
    private String userName;
    private String password;
    private String loginKey;
    private String avatarUrl;
    private String sex;
    private String signature;

    /**
     * Birthday in epoch milliseconds.
     */
    private long birthday;

    /**
     * userLevel holds the experience that UserLevelTool turns into a level.
     */
    private long userLevel;
    private long gold;
    private long followCount;
    private long fansCount;

    public String get_id() {
        return _id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public long getBirthday() {
        return birthday;
    }

    public long getUserLevel() {
        return userLevel;
    }

    public long getGold() {
        return gold;
    }

    public long getFollowCount() {
        return followCount;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }
}
