/*
 * Parses a reply carrying a comments array into Comment objects through the shared GsonManager
 * parser. The error and result keys are filled in the same parse but discarded by the static
 * helper.
 */
package com.my.model.netgson;

import com.my.model.Comment;
import com.my.utils.GsonManager;

import java.util.List;

public class LookDetailsActivity_GetComment_GsonModel extends BaseGsonModel {

    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public String toString() {
        return "LookDetailsActivity_GetComment_GsonModel{" +
                "comments=" + comments +
                '}';
    }

    /**
     * Returns null if the parser throws (printed and swallowed) or if comments is missing. An
     * empty array yields an empty list, so callers must handle both null and empty.
     */
    public static List<Comment> getCommentsFromGsonModel(String jsonResult) {
        LookDetailsActivity_GetComment_GsonModel lookDetailsActivity_getComment_gsonModel = null;
        try {
            lookDetailsActivity_getComment_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, LookDetailsActivity_GetComment_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Comment> comments = null;
        if (lookDetailsActivity_getComment_gsonModel != null) {
            if (lookDetailsActivity_getComment_gsonModel.getComments() != null) {
                comments = lookDetailsActivity_getComment_gsonModel.getComments();
            }
        }
        return comments;
    }
}
