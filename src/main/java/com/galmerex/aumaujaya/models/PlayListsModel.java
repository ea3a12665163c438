/*
 * Holds one playlist track: ids, audio URL, title, lyrics in two languages, a favourite flag and
 * an int duration.
 */
package com.galmerex.aumaujaya.models;

public class PlayListsModel {
    public String id,folderId,audioUrl,teluguLyrics, englishLyrics, title,favStatus;
    public int audioDuration;

    /**
     * title comes before the two lyrics parameters, unlike the field declaration. Since all of
     * them are Strings, a mix-up would compile without error.
     */
    public PlayListsModel(String id, String folderId, String audioUrl, String title, String teluguLyrics, String englishLyrics, String favStatus, int audioDuration) {
        this.id = id;
        this.folderId = folderId;
        this.audioUrl = audioUrl;
        this.teluguLyrics = teluguLyrics;
        this.englishLyrics = englishLyrics;
        this.title = title;
        this.favStatus = favStatus;
        this.audioDuration = audioDuration;
    }
}
