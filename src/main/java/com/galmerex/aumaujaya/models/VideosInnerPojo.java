/*
 * Holds one video's id, name, YouTube URL and id, and thumbnail image as public strings that the
 * constructor sets in declaration order.
 */
package com.galmerex.aumaujaya.models;

public class VideosInnerPojo {
    public String video_id, video_name, youtube_url, youtube_id,thumbnail_img;

    public VideosInnerPojo(String video_id, String video_name, String youtube_url, String youtube_id, String thumbnail_img) {
        this.video_id = video_id;
        this.video_name = video_name;
        this.youtube_url = youtube_url;
        this.youtube_id = youtube_id;
        this.thumbnail_img = thumbnail_img;
    }
}
