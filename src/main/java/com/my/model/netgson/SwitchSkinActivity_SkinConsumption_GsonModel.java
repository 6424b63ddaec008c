/*
 * Reads the list of skin consumption records from a response body on the skin-switch screen. The
 * static helper has the shared Gson from GsonManager build this wrapper, which extends nothing,
 * and returns its consumptions field.
 */
package com.my.model.netgson;

import com.my.model.Consumption;
import com.my.utils.GsonManager;

import java.util.List;

public class SwitchSkinActivity_SkinConsumption_GsonModel {
    /**
     * Set by Gson while parsing. It is null when the body lacks the list.
     */
    private List<Consumption> consumptions;
    
    public List<Consumption> getConsumptions() {
        return consumptions;
    }
    
    public void setConsumptions(List<Consumption> consumptions) {
        this.consumptions = consumptions;
    }
    
    @Override
    public String toString() {
        return "SwitchSkinActivity_SkinConsumption_GsonModel{" +
                "consumptions=" + consumptions +
                '}';
    }
    
    /**
     * Exceptions thrown during parsing are printed and not rethrown. A null result covers both bad
     * JSON and an absent list, while an empty array yields an empty list.
     */
    public static List<Consumption> getConsumptionsFromGsonModel(String respJsonStr) {
        SwitchSkinActivity_SkinConsumption_GsonModel switchSkinActivity_SkinConsumption_GsonModel=null;
        try {
            switchSkinActivity_SkinConsumption_GsonModel=
                    GsonManager.getInstance().getGson()
                    .fromJson(respJsonStr,SwitchSkinActivity_SkinConsumption_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (switchSkinActivity_SkinConsumption_GsonModel!=null
                &&
                switchSkinActivity_SkinConsumption_GsonModel.getConsumptions()!=null)?
                switchSkinActivity_SkinConsumption_GsonModel.getConsumptions():
                null;
    }
}
