/*
 * Holds one image's id and link, plus three lists of links, ids and large images.
 */
package com.galmerex.aumaujaya.models;

import java.util.ArrayList;

public class GalleryInnerPojo {
    public String image_id,image_link;
    /**
     * These fields keep references to the caller's lists, not copies. Nothing here checks that the
     * lists have equal lengths.
     */
    public ArrayList<String> imagelinkArraylist,imageIdArraylist,largeImageArraylist;

    public GalleryInnerPojo(String image_id, String image_link, ArrayList<String> imagelinkArraylist, ArrayList<String> imageIdArraylist,ArrayList<String> largeImageArraylist) {
        this.image_id = image_id;
        this.image_link = image_link;
        this.imagelinkArraylist = imagelinkArraylist;
        this.imageIdArraylist = imageIdArraylist;
        this.largeImageArraylist = largeImageArraylist;
    }
}
