/*
 * Holds one magazine's id, PDF value, image and title as public strings that the constructor sets
 * in declaration order.
 */
package com.galmerex.aumaujaya.models;

public class MagazinesInnerPojo {
    public String magazine_id, magazine_pdf, magazine_img, magazine_title;

    public MagazinesInnerPojo(String magazine_id, String magazine_pdf, String magazine_img, String magazine_title) {
        this.magazine_id = magazine_id;
        this.magazine_pdf = magazine_pdf;
        this.magazine_img = magazine_img;
        this.magazine_title = magazine_title;
    }
}
