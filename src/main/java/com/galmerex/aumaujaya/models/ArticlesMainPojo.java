/*
 * Plain holder for one article; all four fields are public and set once by the constructor.
 */
package com.galmerex.aumaujaya.models;

public class ArticlesMainPojo {
    public String id, name, img, description;

    /**
     * The image comes before the name in the parameter list, unlike the field order.
     */
    public ArticlesMainPojo(String id, String img, String name, String description) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.description = description;
    }
}
