package com.my.model;

/**
 * Plain holder for one search feature label.
 */
public class Feature {
    private String name;

    public String getName() {
        return name;
    }
}
