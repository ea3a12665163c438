/*
 * Groups a folder's id and name with five lists of image ids, image links, large images, like
 * states and like counts.
 */
package com.galmerex.aumaujaya.models;

import java.util.ArrayList;

public class GalleryMainPojo {
    public String folder_id, folder_name;
    /**
     * Nothing here keeps these lists the same length, so code that reads them at one index must
     * check the bounds itself.
     */
    public ArrayList<String> imageArraylist,imageIdArraylist,largeImageArraylist,likeStatusArraylist,likesCountArraylist;

    /**
     * imageIdArraylist comes before imageArraylist in the parameters, the reverse of the field
     * declaration, so swapping these two arguments would go unnoticed by the compiler.
     */
    public GalleryMainPojo(String folder_id, String folder_name, ArrayList<String> imageIdArraylist, ArrayList<String> imageArraylist, ArrayList<String> largeImageArraylist, ArrayList<String> likeStatusArraylist, ArrayList<String> likesCountArraylist) {
        this.folder_id = folder_id;
        this.folder_name = folder_name;
        this.imageIdArraylist = imageIdArraylist;
        this.imageArraylist = imageArraylist;
        this.largeImageArraylist = largeImageArraylist;
        this.likeStatusArraylist = likeStatusArraylist;
        this.likesCountArraylist = likesCountArraylist;
    }
}
