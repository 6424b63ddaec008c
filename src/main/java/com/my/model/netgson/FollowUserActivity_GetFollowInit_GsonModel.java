/*
 * Parses a reply holding a follows array into Follow objects through the shared GsonManager
 * parser. Unlike most models here it does not extend BaseGsonModel, so any error or result keys in
 * the reply are ignored by this parse. Error checks need a separate pass with the base helper.
 */
package com.my.model.netgson;

import com.my.model.Follow;
import com.my.utils.GsonManager;

import java.util.List;

public class FollowUserActivity_GetFollowInit_GsonModel {

    private List<Follow> follows;

    public List<Follow> getFollows() {
        return follows;
    }

    public void setFollows(List<Follow> follows) {
        this.follows = follows;
    }

    @Override
    public String toString() {
        return "FollowUserActivity_GetFollowInit_GsonModel{" +
                "follows=" + follows +
                '}';
    }

    /**
     * Returns null on a parse exception (printed, then swallowed) or when follows is missing.
     * Otherwise it returns the list exactly as parsed, possibly empty.
     */
    public static List<Follow> getFollowsFromGsonModel(String jsonResult) {
        FollowUserActivity_GetFollowInit_GsonModel followUserActivity_getFollowInit_gsonModel = null;
        try {
            followUserActivity_getFollowInit_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, FollowUserActivity_GetFollowInit_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Follow> follows = null;
        if (followUserActivity_getFollowInit_gsonModel != null) {
            if (followUserActivity_getFollowInit_gsonModel.getFollows() != null) {
                follows = followUserActivity_getFollowInit_gsonModel.getFollows();
            }
        }
        return follows;
    }
}
