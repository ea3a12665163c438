package com.galmerex.aumaujaya.app;

import android.app.Application;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Holds the process-wide music player state, which outlives the activities.
 */
public class AppController extends Application {

    /** The player MusicPlayerActivity creates; null until the first song is prepared. */
    public static SimpleExoPlayer exoPlayer;

    /** Index of the current song in the playlist. -1 means nothing has been loaded yet. */
    public static int position = -1;

    /** Folder of the current playlist. -1 means nothing has been loaded yet. */
    public static int folderId = -1;
}
