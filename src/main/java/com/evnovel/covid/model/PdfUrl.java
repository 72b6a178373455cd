/*
 * A plain holder that list screens fill through setters: key is the link text, val its address,
 * and date the date shown on the row. Each field stays null until its setter runs.
 */
package com.evnovel.covid.model;

/**
 * One link of a list screen: its text, address, kind and date.
 */
public class PdfUrl {
    private String key;
    private String val;
    private String type;
    private String date;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
