/*
 * Holds an id, date and text as strings. With only the default constructor, every field is null
 * until its setter runs, so readers must handle null.
 */
package com.galmerex.aumaujaya.models;

public class TwitterPojo {
    String id ;
    String date;

    public String getDate() {
        return date;
    }

    String text;

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

}
