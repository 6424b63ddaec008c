/*
 * Reads a follows array from a reply into Follow objects with the shared GsonManager parser. It
 * has the same shape as the follow Init model and likewise does not extend BaseGsonModel, so error
 * and result keys are not parsed into it.
 */
package com.my.model.netgson;

import com.my.model.Follow;
import com.my.utils.GsonManager;

import java.util.List;

public class FollowUserActivity_GetFollowNext_GsonModel {

    private List<Follow> follows;

    public List<Follow> getFollows() {
        return follows;
    }

    public void setFollows(List<Follow> follows) {
        this.follows = follows;
    }

    @Override
    public String toString() {
        return "FollowUserActivity_GetFollowNext_GsonModel{" +
                "follows=" + follows +
                '}';
    }

    /**
     * Malformed text is printed and swallowed, and it yields null just as a missing follows key
     * does. An empty array yields an empty list.
     */
    public static List<Follow> getFollowsFromGsonModel(String jsonResult) {
        FollowUserActivity_GetFollowNext_GsonModel followUserActivity_getFollowNext_gsonModel = null;
        try {
            followUserActivity_getFollowNext_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, FollowUserActivity_GetFollowNext_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Follow> follows = null;
        if (followUserActivity_getFollowNext_gsonModel != null) {
            if (followUserActivity_getFollowNext_gsonModel.getFollows() != null) {
                follows = followUserActivity_getFollowNext_gsonModel.getFollows();
            }
        }
        return follows;
    }
}
