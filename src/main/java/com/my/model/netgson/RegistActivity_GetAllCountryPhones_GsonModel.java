/*
 * Decodes a response body into the list of country phone entries used during registration. The
 * static helper builds this class with the shared Gson from GsonManager and returns only
 * countryPhones.
 */
package com.my.model.netgson;

import com.my.model.CountryPhone;
import com.my.utils.GsonManager;

import java.util.List;

public class RegistActivity_GetAllCountryPhones_GsonModel extends BaseGsonModel{
    /**
     * Written by Gson while parsing. It is left null when the body lacks the list.
     */
    private List<CountryPhone> countryPhones;

    public List<CountryPhone> getCountryPhones() {
        return countryPhones;
    }

    public void setCountryPhones(List<CountryPhone> countryPhones) {
        this.countryPhones = countryPhones;
    }

    @Override
    public String toString() {
        return "RegistActivity_getAllCountryPhones_GsonModel{" +
                "countryPhones=" + countryPhones +
                '}';
    }

    /**
     * Parse exceptions are printed and swallowed, so the method returns null instead of throwing.
     * The same null appears when countryPhones is simply absent. An empty array comes back as an
     * empty list.
     */
    public static List<CountryPhone> getCountryPhonesFromGsonModel(String respJsonStr) {
        RegistActivity_GetAllCountryPhones_GsonModel registActivity_getAllCountryPhones_GsonModel=null;
        try {
            registActivity_getAllCountryPhones_GsonModel
                    =
                    GsonManager.
                            getInstance()
                            .getGson()
                            .fromJson(respJsonStr, RegistActivity_GetAllCountryPhones_GsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return(registActivity_getAllCountryPhones_GsonModel!=null
                &&
                registActivity_getAllCountryPhones_GsonModel.getCountryPhones()!=null)?
                registActivity_getAllCountryPhones_GsonModel.getCountryPhones():null;
        
    }
}
