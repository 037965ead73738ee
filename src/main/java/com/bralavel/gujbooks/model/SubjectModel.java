package com.bralavel.gujbooks.model;

/**
 * One subject of a class, as the subject endpoints list it.
 */
public class SubjectModel {
    private String subId;
    private String subName;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
