package com.my.model.netgson;

import com.my.model.User;
import com.my.utils.GsonManager;

/**
 * Reply of another user's profile: the user and whether the caller follows them ("#已关注#" or
 * "#未关注#").
 */
public class OtherUserInformationActivity_GetUserInformation_GsonModel extends BaseGsonModel {

    private User user;
    private String isFollow;

    public User getUser() {
        return user;
    }

    public String getIsFollow() {
        return isFollow;
    }

    /**
     * Returns null when the body is null or does not parse. Parse errors are printed, not thrown.
     */
    public static OtherUserInformationActivity_GetUserInformation_GsonModel getOtherUserInformationActivity_GetUserInformation_GsonModel(String jsonResult) {
        OtherUserInformationActivity_GetUserInformation_GsonModel gsonModel = null;
        try {
            gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, OtherUserInformationActivity_GetUserInformation_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gsonModel;
    }
}
