/*
 * Turns a reply holding a consumptions array into a list of Consumption objects through the shared
 * GsonManager parser. The inherited error and result fields are parsed too, but the static helper
 * drops them. Callers who need those fields have to parse the same text with the base helper.
 */
package com.my.model.netgson;

import com.my.model.Consumption;
import com.my.utils.GsonManager;

import java.util.List;

public class ConsumptionActivity_GetConsumptionInit_GsonModel extends BaseGsonModel {

    private List<Consumption> consumptions;

    public List<Consumption> getConsumptions() {
        return consumptions;
    }

    public void setConsumptions(List<Consumption> consumptions) {
        this.consumptions = consumptions;
    }

    @Override
    public String toString() {
        return "ConsumptionActivity_GetConsumptionInit_GsonModel{" +
                "consumptions=" + consumptions +
                '}';
    }

    /**
     * Yields null if the parser throws (the stack trace is printed and the exception swallowed) or
     * if consumptions is absent or JSON null. Otherwise it returns the parsed list as is, which
     * may be empty.
     */
    public static List<Consumption> getConsumptionsFromGsonModel(String jsonResult) {
        ConsumptionActivity_GetConsumptionInit_GsonModel consumptionActivity_getConsumptionInit_gsonModel = null;
        try {
            consumptionActivity_getConsumptionInit_gsonModel = GsonManager.getInstance().getGson().
                    fromJson(jsonResult, ConsumptionActivity_GetConsumptionInit_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Consumption> consumptions = null;
        if (consumptionActivity_getConsumptionInit_gsonModel != null) {
            if (consumptionActivity_getConsumptionInit_gsonModel.getConsumptions() != null) {
                consumptions = consumptionActivity_getConsumptionInit_gsonModel.getConsumptions();
            }
        }
        return consumptions;
    }
}
