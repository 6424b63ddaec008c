/*
 * Holds two settings with plain accessors: a skin number and a flag for automatic version
 * detection.
 */
package com.my.model.localgson;

public class Setting {

    /**
     * A new instance starts at 0, and nothing here limits the range of values.
     */
    private int skin;
    private boolean autoDetectionVersion;

    public int getSkin() {
        return this.skin;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public boolean isAutoDetectionVersion() {
        return this.autoDetectionVersion;
    }

    public void setAutoDetectionVersion(boolean autoDetectionVersion) {
        this.autoDetectionVersion = autoDetectionVersion;
    }

    @Override
    public String toString() {
        return "Setting{" +
                "skin=" + skin +
                ", autoDetectionVersion=" + autoDetectionVersion +
                '}';
    }
}
