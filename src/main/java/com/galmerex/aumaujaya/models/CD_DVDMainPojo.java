/*
 * Holds one disc item's id, type, title, image, description, price and folder image, plus two
 * lists of audio values and item titles.
 */
package com.galmerex.aumaujaya.models;

import java.util.ArrayList;

public class CD_DVDMainPojo {
    public String id, type, title, image, description, price,folder_img;
    /**
     * These fields keep the caller's list objects themselves rather than copies, so later changes
     * to those lists show through here.
     */
    public ArrayList<String> audioArraylist,item_titleArraylist;

    public CD_DVDMainPojo(String id, String type, String title, String image, String description, String price,String folder_img, ArrayList<String> audioArraylist, ArrayList<String> item_titleArraylist) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.image = image;
        this.description = description;
        this.price = price;
        this.folder_img = folder_img;
        this.audioArraylist = audioArraylist;
        this.item_titleArraylist = item_titleArraylist;
    }
}
