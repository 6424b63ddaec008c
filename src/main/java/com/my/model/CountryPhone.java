package com.my.model;

/**
 * Plain holder for one country and its phone code, e.g. 中国 / +86.
 */
public class CountryPhone {
    private String countryName;
    private String countryPhoneCode;

    public String getCountryName() {
        return countryName;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }
}
