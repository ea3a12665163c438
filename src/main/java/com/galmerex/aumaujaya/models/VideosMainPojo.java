/*
 * Groups a folder's id and name with five lists of video ids, names, YouTube URLs, YouTube ids and
 * thumbnails.
 */
package com.galmerex.aumaujaya.models;

import java.util.ArrayList;

public class VideosMainPojo {
    public String folder_id, folder_name;
    /**
     * The constructor stores these lists by reference. Nothing enforces matching lengths, so any
     * index-based read across them must check its own bounds.
     */
    public ArrayList<String> video_idList, video_nameList, youtube_urlList, youtube_idList, thumbnail_imgList;

    public VideosMainPojo(String folder_id, String folder_name, ArrayList<String> video_idList, ArrayList<String> video_nameList, ArrayList<String> youtube_urlList, ArrayList<String> youtube_idList, ArrayList<String> thumbnail_imgList) {
        this.folder_id = folder_id;
        this.folder_name = folder_name;
        this.video_idList = video_idList;
        this.video_nameList = video_nameList;
        this.youtube_urlList = youtube_urlList;
        this.youtube_idList = youtube_idList;
        this.thumbnail_imgList = thumbnail_imgList;
    }
}
