/*
 * Holds one movie record as plain mutable fields, each with a getter and setter, plus a toString
 * for logging; it does no validation or computation. Each setter writes only its own field, so
 * previewScale is never derived from previewWidth and previewHeight and can disagree with them
 * unless the caller keeps them in step.
 */
package com.my.model;

public class Movie {
    /**
     * String fields start as null. equals and hashCode are not overridden, so two instances with
     * the same _id are still unequal.
     */
    private String _id;
    private String name;
    private String feature;
    private String describe;

    /**
     * Preview dimensions are doubles, so fractional values are kept. Unset, they read 0.0, so a
     * caller dividing one by the other must guard against zero.
     */
    private double previewWidth;
    private double previewHeight;
    private double previewScale;

    private String previewUrl;
    private String downloadUrl;

    /**
     * Gold, size and the counters are long primitives, so an unset value reads 0 and cannot be
     * told apart from a real 0.
     */
    private long needGold;
    private long size;
    private long clickCounts;
    private long downloadCounts;
    private long praiseCounts;

    private String movieType_id;
    private String uploadUser_id      ;
    private String uploadUser_avatarUrl;

    /**
     * uploadTimestamp is a bare long; the class attaches no unit or time zone to it.
     */
    private long uploadTimestamp;

    /**
     * sort and auditStatus are stored as given. Nothing here orders movies or checks the status
     * string against a set of allowed values.
     */
    private long sort    ;
    private String auditStatus ;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public double getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(double previewHeight) {
        this.previewHeight = previewHeight;
    }

    public double getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(double previewWidth) {
        this.previewWidth = previewWidth;
    }

    public double getPreviewScale() {
        return previewScale;
    }

    public void setPreviewScale(double previewScale) {
        this.previewScale = previewScale;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getNeedGold() {
        return needGold;
    }

    public void setNeedGold(long needGold) {
        this.needGold = needGold;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadCounts() {
        return downloadCounts;
    }

    public void setDownloadCounts(long downloadCounts) {
        this.downloadCounts = downloadCounts;
    }

    public long getClickCounts() {
        return clickCounts;
    }

    public void setClickCounts(long clickCounts) {
        this.clickCounts = clickCounts;
    }

    public String getMovieType_id() {
        return movieType_id;
    }

    public void setMovieType_id(String movieType_id) {
        this.movieType_id = movieType_id;
    }

    public long getPraiseCounts() {
        return praiseCounts;
    }

    public void setPraiseCounts(long praiseCounts) {
        this.praiseCounts = praiseCounts;
    }

    public String getUploadUser_id() {
        return uploadUser_id;
    }

    public void setUploadUser_id(String uploadUser_id) {
        this.uploadUser_id = uploadUser_id;
    }

    public long getUploadTimestamp() {
        return uploadTimestamp;
    }

    public void setUploadTimestamp(long uploadTimestamp) {
        this.uploadTimestamp = uploadTimestamp;
    }

    public String getUploadUser_avatarUrl() {
        return uploadUser_avatarUrl;
    }

    public void setUploadUser_avatarUrl(String uploadUser_avatarUrl) {
        this.uploadUser_avatarUrl = uploadUser_avatarUrl;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers are not, and a null string prints as null inside
        // the quotes. A Movie with only name set to A starts Movie{_id='null', name='A',
        // feature='null', and later shows previewWidth=0.0 and needGold=0.
        return "Movie{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", feature='" + feature + '\'' +
                ", describe='" + describe + '\'' +
                ", previewWidth=" + previewWidth +
                ", previewHeight=" + previewHeight +
                ", previewScale=" + previewScale +
                ", previewUrl='" + previewUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", needGold=" + needGold +
                ", size=" + size +
                ", clickCounts=" + clickCounts +
                ", downloadCounts=" + downloadCounts +
                ", praiseCounts=" + praiseCounts +
                ", movieType_id='" + movieType_id + '\'' +
                ", uploadUser_id='" + uploadUser_id + '\'' +
                ", uploadUser_avatarUrl='" + uploadUser_avatarUrl + '\'' +
                ", uploadTimestamp=" + uploadTimestamp +
                ", sort=" + sort +
                ", auditStatus='" + auditStatus + '\'' +
                '}';
    }
}
