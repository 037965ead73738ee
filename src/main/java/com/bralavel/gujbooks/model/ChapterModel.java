package com.bralavel.gujbooks.model;

/**
 * One chapter: its id, its name and the file name of its PDF.
 */
public class ChapterModel {
    private String chapId;
    private String chapName;
    private String chapPDF;

    public String getChapId() {
        return chapId;
    }

    public void setChapId(String chapId) {
        this.chapId = chapId;
    }

    public String getChapName() {
        return chapName;
    }

    public void setChapName(String chapName) {
        this.chapName = chapName;
    }

    public String getChapPDF() {
        return chapPDF;
    }

    public void setChapPDF(String chapPDF) {
        this.chapPDF = chapPDF;
    }
}
