/*
 * Extracts a consumptions array from a reply into Consumption objects, using the shared
 * GsonManager parser. The JSON shape is identical to the consumption Init model, so keeping the
 * two in step matters if the server format changes. Only the list is returned, and the inherited
 * error and result fields are discarded.
 */
package com.my.model.netgson;

import com.my.model.Consumption;
import com.my.utils.GsonManager;

import java.util.List;

public class ConsumptionActivity_GetConsumptionNext_GsonModel extends BaseGsonModel {

    private List<Consumption> consumptions;

    public List<Consumption> getConsumptions() {
        return consumptions;
    }

    public void setConsumptions(List<Consumption> consumptions) {
        this.consumptions = consumptions;
    }

    @Override
    public String toString() {
        return "ConsumptionActivity_GetConsumptionNext_GsonModel{" +
                "consumptions=" + consumptions +
                '}';
    }

    /**
     * A failed parse is printed and swallowed, so a malformed reply and a reply missing
     * consumptions both give null. An empty array gives an empty list.
     */
    public static List<Consumption> getConsumptionsFromGsonModel(String jsonResult) {
        ConsumptionActivity_GetConsumptionNext_GsonModel consumptionActivity_getConsumptionNext_gsonModel = null;
        try {
            consumptionActivity_getConsumptionNext_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, ConsumptionActivity_GetConsumptionNext_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Consumption> consumptions = null;
        if (consumptionActivity_getConsumptionNext_gsonModel != null) {
            if (consumptionActivity_getConsumptionNext_gsonModel.getConsumptions() != null) {
                consumptions = consumptionActivity_getConsumptionNext_gsonModel.getConsumptions();
            }
        }
        return consumptions;
    }
}
