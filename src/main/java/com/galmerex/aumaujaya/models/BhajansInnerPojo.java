/*
 * Holds one track's id, name, audio, lyrics, favourite flag and price text.
 */
package com.galmerex.aumaujaya.models;

public class BhajansInnerPojo {
    /**
     * Duration is kept as a String here, unlike the Long in BhajanaAudios and the int in
     * PlayListsModel, so callers must parse it before doing arithmetic.
     */
    public String id, duration, track_name, audio, telugu_lyrics, english_lyrics,fav_status, aboutPrice;

    public BhajansInnerPojo(String id, String duration, String track_name, String audio, String telugu_lyrics, String english_lyrics, String fav_status, String aboutPrice) {
        this.id = id;
        this.duration = duration;
        this.track_name = track_name;
        this.audio = audio;
        this.telugu_lyrics = telugu_lyrics;
        this.english_lyrics = english_lyrics;
        this.fav_status = fav_status;
        this.aboutPrice = aboutPrice;
    }
}
