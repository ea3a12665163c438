/*
 * Holds a title with two image values, one as a String and one as an int. Its fields are
 * package-private and are reached from outside only through the getters and setters.
 */
package com.galmerex.aumaujaya.models;

public class ProgrammesAndActivities {

    String image;
    int image1;

    String title;

    /**
     * Assignment order does not matter here because each field is set independently.
     */
    public ProgrammesAndActivities(String image, int image1, String title) {
        this.image = image;
        this.title = title;
        this.image1 = image1;
    }

    public String getImage() {
        return image;
    }

    public int getImage1() {
        return image1;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage1(int image1) {
        this.image1 = image1;
    }

    public void setTitle(String title) {
        this.title = title;

    }
}
