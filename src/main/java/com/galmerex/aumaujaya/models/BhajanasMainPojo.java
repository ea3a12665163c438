/*
 * Holds one folder's id, name, image and price text as public strings that the constructor sets in
 * declaration order.
 */
package com.galmerex.aumaujaya.models;

public class BhajanasMainPojo {
    public String folder_id,folder_name,folder_img,about_price;

    public BhajanasMainPojo(String folder_id, String folder_name, String folder_img, String about_price) {
        this.folder_id = folder_id;
        this.folder_name = folder_name;
        this.folder_img = folder_img;
        this.about_price = about_price;
    }
}
