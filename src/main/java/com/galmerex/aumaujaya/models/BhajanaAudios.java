/*
 * Holds one audio track and the name, id and price text of its folder, with lyrics in two
 * languages and a favourite flag.
 */
package com.galmerex.aumaujaya.models;

public class BhajanaAudios {
    public String folderName;
    public String aboutPrice;
    public String id;
    public String title;
    public String folderId;
    public String audio;
    public String englishLyrics;
    public String teluguLyrics;
    public String favStatus;
    /**
     * A boxed Long, so it can be null, unlike the int duration in PlayListsModel.
     */
    public Long duration;

    /**
     * The parameter order differs from the field order: folderId comes before audio and title, and
     * teluguLyrics before englishLyrics, so callers must follow this signature, not the field
     * list.
     */
    public BhajanaAudios(String folderName, String aboutPrice, String id, String folderId, String audio, String title, String teluguLyrics, String englishLyrics, String favStatus, Long duration) {
        this.folderName = folderName;
        this.aboutPrice = aboutPrice;
        this.id = id;
        this.folderId = folderId;
        this.audio = audio;
        this.title = title;
        this.englishLyrics = englishLyrics;
        this.teluguLyrics = teluguLyrics;
        this.favStatus = favStatus;
        this.duration = duration;
    }
}
