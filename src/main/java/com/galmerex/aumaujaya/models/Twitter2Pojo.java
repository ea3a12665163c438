/*
 * Holds an id and a URL as strings. There is no constructor, so both fields are null until their
 * setters are called.
 */
package com.galmerex.aumaujaya.models;

public class Twitter2Pojo {
    String id,url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
