/*
 * Groups a folder's id and name with four lists of magazine ids, PDF values, images and titles.
 */
package com.galmerex.aumaujaya.models;

import java.util.ArrayList;

public class MagazinesMainPojo {
    public String folder_id, folder_name;
    /**
     * The lists are kept by reference, not copied. Nothing here checks that their lengths match,
     * so index-based reads across them need their own bounds checks.
     */
    public ArrayList<String> magazineIdArraylist, magazinePdfArraylist, magazineimageArraylist, magazineTitleArraylist;

    public MagazinesMainPojo(String folder_id, String folder_name, ArrayList<String> magazineIdArraylist, ArrayList<String> magazinePdfArraylist, ArrayList<String> magazineimageArraylist, ArrayList<String> magazineTitleArraylist) {
        this.folder_id = folder_id;
        this.folder_name = folder_name;
        this.magazineIdArraylist = magazineIdArraylist;
        this.magazinePdfArraylist = magazinePdfArraylist;
        this.magazineimageArraylist = magazineimageArraylist;
        this.magazineTitleArraylist = magazineTitleArraylist;
    }
}
