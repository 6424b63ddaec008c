/*
 * Holds one Specify record as plain fields with getters, setters and a toString; nothing is
 * validated or derived.
 */
package com.my.model;

public class Specify {
    private String _id;
    private String specifyType;
    private String content;
    /**
     * typeCode is a long primitive, so an unset code reads 0, while the string fields start as
     * null.
     */
    private long typeCode;
    private String downloadUrl;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSpecifyType() {
        return specifyType;
    }

    public void setSpecifyType(String specifyType) {
        this.specifyType = specifyType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(long typeCode) {
        this.typeCode = typeCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        // Strings print in single quotes, so a null content shows as content='null', while
        // typeCode prints unquoted, for example typeCode=0.
        return "Specify{" +
                "_id='" + _id + '\'' +
                ", specifyType='" + specifyType + '\'' +
                ", content='" + content + '\'' +
                ", typeCode=" + typeCode +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
