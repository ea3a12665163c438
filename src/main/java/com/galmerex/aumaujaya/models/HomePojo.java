/*
 * Pairs a text label with an int image value.
 */
package com.galmerex.aumaujaya.models;

public class HomePojo {

    public String text;
    public int image;

    public HomePojo(String text, int image) {
        this.text = text;
        this.image = image;
    }
}
