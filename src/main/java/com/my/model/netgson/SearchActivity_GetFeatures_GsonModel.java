/*
 * Turns a response body into the list of features offered on the search screen. The static method
 * parses with the shared Gson from GsonManager into this class, which extends nothing, and returns
 * the features field.
 */
package com.my.model.netgson;

import com.my.model.Feature;
import com.my.utils.GsonManager;

import java.util.List;

public class SearchActivity_GetFeatures_GsonModel{
    /**
     * Populated by Gson while parsing. It stays null when the body has no features.
     */
    private List<Feature> features;
    
    public List<Feature> getFeatures() {
        return features;
    }
    
    public void setFeatures(List<Feature> features) {
        this.features = features;
    }
    
    @Override
    public String toString() {
        return "SearchActivity_GetFeatures_GsonModel{" +
                "features=" + features +
                '}';
    }
    
    /**
     * Parse errors are printed and swallowed. Null stands for both a failed parse and a missing
     * list, while an empty array comes back as an empty list.
     */
    public static List<Feature> getFeaturesFromGsonModel(String respJsonStr) {
        SearchActivity_GetFeatures_GsonModel searchActivity_GetFeatures_GsonModel =null;
        try {
            searchActivity_GetFeatures_GsonModel=
                    GsonManager.getInstance().getGson().fromJson(respJsonStr, SearchActivity_GetFeatures_GsonModel
                            .class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (searchActivity_GetFeatures_GsonModel!=null&&searchActivity_GetFeatures_GsonModel
                    .getFeatures()!=null)?
                searchActivity_GetFeatures_GsonModel.getFeatures():
                null;
    }
}
