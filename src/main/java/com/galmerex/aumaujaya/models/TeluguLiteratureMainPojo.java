/*
 * Plain holder for one literature item. The constructor sets its public fields in declaration
 * order, and price and pdf are kept as strings.
 */
package com.galmerex.aumaujaya.models;

public class TeluguLiteratureMainPojo {
    public String id, name, img, price, pdf, description;

    /**
     * Parameter order matches the field declaration. pdf is "" for items without a file.
     */
    public TeluguLiteratureMainPojo(String id, String name, String img, String price, String pdf, String description) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.price = price;
        this.pdf = pdf;
        this.description = description;
    }
}
