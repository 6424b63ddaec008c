package com.my.model;

/**
 * Plain holder for the latest app version and where to download it.
 */
public class Version {
    private String versionName;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
