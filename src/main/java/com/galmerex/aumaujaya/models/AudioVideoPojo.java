/*
 * Plain holder for one audio or video item's text values.
 */
package com.galmerex.aumaujaya.models;

public class AudioVideoPojo {
    /**
     * Each argument is copied straight into the public field of the same name, with no checks, so
     * null values stay null.
     */
    public AudioVideoPojo(String id, String audio, String title, String image, String description, String price) {
        this.id = id;
        this.audio = audio;
        this.title = title;
        this.image = image;
        this.description = description;
        this.price = price;
    }

    public String id, audio, title, image,description,price;

}
