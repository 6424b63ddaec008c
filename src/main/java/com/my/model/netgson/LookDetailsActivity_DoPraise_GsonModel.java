package com.my.model.netgson;

import com.my.utils.GsonManager;

/**
 * Reads a numeric praiseCounts value from a reply through the shared GsonManager parser. The field
 * is a primitive long, so an absent key leaves it at 0.
 */
public class LookDetailsActivity_DoPraise_GsonModel extends BaseGsonModel {

    private long praiseCounts;

    public long getPraiseCounts() {
        return praiseCounts;
    }

    /**
     * The argument must not be null, since it is unboxed into the primitive field.
     */
    public void setPraiseCounts(Long praiseCounts) {
        this.praiseCounts = praiseCounts;
    }

    @Override
    public String toString() {
        return "LookDetailsActivity_DoPraise_GsonModel{" +
                "praiseCounts=" + praiseCounts +
                '}';
    }

    /**
     * Falls back to 0 when parsing throws, so a failed parse looks the same as a real count of
     * zero. For example, unparseable text gives 0, and a reply with praiseCounts 12 gives 12.
     */
    public static long getPraiseCounts(String jsonResult) {
        LookDetailsActivity_DoPraise_GsonModel lookDetailsActivity_doPraise_gsonModel = null;
        try {
            lookDetailsActivity_doPraise_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, LookDetailsActivity_DoPraise_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long praiseCounts = 0;
        if (lookDetailsActivity_doPraise_gsonModel != null) {
            praiseCounts = lookDetailsActivity_doPraise_gsonModel.getPraiseCounts();
        }
        return praiseCounts;
    }
}
