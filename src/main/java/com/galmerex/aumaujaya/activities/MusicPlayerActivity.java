/*
 * Plays audio tracks in one ExoPlayer kept in AppController.exoPlayer, along with
 * AppController.position and AppController.folderId, so a track keeps sounding after this screen
 * closes and a later instance can take it over. The "from" extra picks the mode: "audio" plays one
 * URL with the navigation buttons hidden, while any other value plays from parallel lists of URLs,
 * titles, lyrics, ids and favourite flags, all indexed by AppController.position. onCreate runs
 * initComponents, which reads the extras, binds views, then either starts a track through
 * prepareExoPlayerFromURL or reattaches eventListener to the running player. eventListener
 * advances or repeats tracks on STATE_ENDED and starts the once-a-second progress loop on
 * STATE_READY. The favourite button posts an add_fav request with tag 27, whose reply reaches
 * responseForFavourite, and back returns the updated flags when the screen was opened from
 * "bhajanas".
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.app.AppController;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlayerActivity extends BaseActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IParseListener {
    private static final String TAG = "MusicPlayerActivity";
    /**
     * fromScreen selects the mode: "audio" is a single track, "bhajanas" is a folder list with a
     * working favourite button, and any other value is a list without one. It is read by
     * setReferences, eventListener and onBackPressed, so getBundleData must fill it first.
     */
    private String folder_name = "", folder_id = "", aboutPrice1 = "", fromScreen = "";
    /**
     * These lists are parallel: entry i of each describes the same track, and every index held in
     * AppController.position must be valid for all of them. They are replaced wholesale by the
     * intent extras, so an extra that is absent leaves the field null.
     */
    private ArrayList<String> audioIds = new ArrayList<>();
    private ArrayList<String> audiosList = new ArrayList<>();
    private ArrayList<String> audioTitles = new ArrayList<>();
    private ArrayList<String> audioTeluguLyrics = new ArrayList<>();
    private ArrayList<String> audioEnglishLyrics = new ArrayList<>();
    private ArrayList<String> audioDurations = new ArrayList<>();
    private ArrayList<String> audioFavStatus = new ArrayList<>();
    private ImageButton mBtnBackward, mBtnPlay, mBtnForward, mBtnFavourite, mBtnRepeatAll;
    private TextView mTxtCurrentTime, mTxtEndTime, mTxtTitle, mTxtLyrics;
    private RadioGroup radioGroup;
    private RadioButton rbTelugu, rbEnglish;
    private SeekBar mSeekbar;
    private ImageView mImgBack;
    private Handler handler;
    /**
     * isPlaying mirrors the playWhenReady value this screen last gave the player. isLanguageTelugu
     * picks which lyric list later track changes show, so the radio choice carries over to the
     * next track.
     */
    private boolean isPlaying = false, isLanguageTelugu = true;
    /**
     * Set by the repeat button and read only when a track ends: true replays the same index, false
     * moves on and wraps to the first track.
     */
    private boolean repeatSingle = false;
    /**
     * Values of the single track that opened the screen, copied from the intent extras; the list
     * fields below hold the whole folder.
     */
    private String id, name, audio, favStatus, teluguLyrics, englishLyrics,
            folderId, folderName, aboutPrice;

    /**
     * Copies the intent extras into fields. For "bhajanas" with no current track it also records
     * the tapped index in AppController.position, so by the time initComponents compares indexes
     * that index is already the current one.
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            fromScreen = intent.getStringExtra("from");
            int position = 0;
            // AppController.position is -1 when no track is current, which onBackPressed restores
            // on the non-bhajanas path.
            if (AppController.position == -1) {
                if (fromScreen.equalsIgnoreCase("bhajanas")) {
                    position = intent.getIntExtra("position", 0);
                    AppController.position = position;
                }
            } else {
                position = intent.getIntExtra("position", 0);
            }
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
            audio = intent.getStringExtra("audio");
            favStatus = intent.getStringExtra("favStatus");
            teluguLyrics = intent.getStringExtra("teluguLyrics");
            englishLyrics = intent.getStringExtra("englishLyrics");
            folderId = intent.getStringExtra("folderId");
            folderName = intent.getStringExtra("folderName");
            aboutPrice = intent.getStringExtra("aboutPrice");

            // getStringArrayListExtra gives null for a missing key, so in "audio" mode these lists
            // may be null; that mode never indexes them.
            audioIds = intent.getStringArrayListExtra("idArraylist");
            audiosList = intent.getStringArrayListExtra("audioArraylist");
            audioTitles = intent.getStringArrayListExtra("titleArraylist");
            audioTeluguLyrics = intent.getStringArrayListExtra("teluguLyricsArraylist");
            audioEnglishLyrics = intent.getStringArrayListExtra("englishLyricsArraylist");
            audioDurations = intent.getStringArrayListExtra("durationArraylist");
            audioFavStatus = intent.getStringArrayListExtra("favStatusArraylist");

            folder_name = intent.getStringExtra("folderName");
            folder_id = intent.getStringExtra("folderId");
            aboutPrice1 = intent.getStringExtra("aboutPrice");

        }

    }

    /**
     * Order matters: getBundleData sets fromScreen, which setReferences reads, and the views must
     * be bound before setClickListeners and before any playAudio call writes lyrics or sets the
     * seek bar.
     */
    private void initComponents() {
        getBundleData();
        setReferences();
        setClickListeners();

        Intent intent = getIntent();
        if (intent != null) {
            fromScreen = intent.getStringExtra("from");
            // Single-track mode: the URL is played directly, the list controls are hidden because
            // there is no list to move through, and the lyric strings go into teluguLyricsText and
            // englishLyricsText for onCheckedChanged.
            if (fromScreen.equals("audio")) {
                mTxtTitle.setText(intent.getStringExtra("name"));
                String urlString = intent.getStringExtra("audio");
                playAudio(urlString);
                mBtnBackward.setVisibility(View.INVISIBLE);
                mBtnForward.setVisibility(View.INVISIBLE);
                mBtnRepeatAll.setVisibility(View.INVISIBLE);
                mBtnFavourite.setVisibility(View.INVISIBLE);
                teluguLyricsText = intent.getStringExtra("telugu_lyrics");
                englishLyricsText = intent.getStringExtra("english_lyrics");
                isFromAudioScreen = true;
                isLanguageTelugu = true;
                mTxtLyrics.setText(teluguLyricsText);

            } else {
                int position = 0;

                if (fromScreen.equalsIgnoreCase("bhajanas")) {

                    int selFolderId;
                    // The folderId extra arrives as a string, and Integer.parseInt throws
                    // NumberFormatException if it is not a whole number.
                    selFolderId = Integer.parseInt(intent.getStringExtra("folderId"));
                    position = intent.getIntExtra("position", 0);
                    // Four cases follow. No folder loaded yet: play the extra's index. Same folder
                    // with no index: take the extra's index. Same folder with a different index:
                    // switch tracks. Same folder and same index with a live player: keep that
                    // player, listen to it and toggle play/pause. Any other folder restarts from the
                    // extra's index.
                    if (AppController.folderId == -1) {
                        AppController.folderId = selFolderId;
                        AppController.position = position;
                        mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                        mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
                        playAudio(AppController.position);
                    } else if (AppController.folderId == selFolderId) {
                        if (AppController.position == -1) {
                            AppController.position = intent.getIntExtra("position", 0);
                            mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                            mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
                            playAudio(AppController.position);
                        } else {
                            if (AppController.position != position) {
                                AppController.folderId = selFolderId;
                                AppController.position = position;
                                mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                                mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
                                playAudio(AppController.position);
                            } else if (AppController.exoPlayer != null) {
                                // Same song of the same folder is already loaded: only toggle playback
                                mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                                mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
                                AppController.exoPlayer.addListener(eventListener);
                                // The reattached player is not rebuilt, so the seek bar and time
                                // labels are wired again through initMediaControls. Because
                                // isPlaying starts false on a new screen, the toggle asks for
                                // playback.
                                setPlayPause(!isPlaying);
                                initMediaControls();
                            }
                        }
                    } else {
                        AppController.folderId = selFolderId;
                        AppController.position = position;
                        mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                        mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
                        playAudio(AppController.position);
                    }


                } else {

                    // Lists that come from other screens have no folder check: only the index
                    // decides whether to start a new track or take over the running one.
                    position = intent.getIntExtra("position", 0);
                    if (AppController.position == -1) {
                        AppController.position = intent.getIntExtra("position", 0);
                        mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                        mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
                        playAudio(AppController.position);
                    } else {


                        if (AppController.position != position) {
                            AppController.position = position;
                            mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                            mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
                            playAudio(AppController.position);
                        } else if (AppController.exoPlayer != null) {
                            mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                            mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
                            AppController.exoPlayer.addListener(eventListener);
                            setPlayPause(!isPlaying);
                            initMediaControls();
                        }
                    }
                }
            }

            // The favourite icon follows the flag of the current index: "0" shows the empty icon,
            // and any other value shows the selected one.
            if (audioFavStatus != null && audioFavStatus.size() > 0) {
                if (audioFavStatus.get(AppController.position).equalsIgnoreCase("0")) {
                    mBtnFavourite.setImageResource(R.drawable.favourite_song_icon);
                } else {
                    mBtnFavourite.setImageResource(R.drawable.fav_selected_xx);
                }
            }
        }
    }

    /**
     * Re-binds the play button and the time labels and wires the seek bar to the current player.
     * It must run after AppController.exoPlayer is set, because initSeekBar reads its duration.
     */
    private void initMediaControls() {

        initPlayButton();
        initSeekBar();
        initTxtTime();
    }

    /**
     * Replaces the listener set in setClickListeners with one that has the same toggle effect, so
     * either path flips isPlaying.
     */
    private void initPlayButton() {
        mBtnPlay = findViewById(R.id.btnPlay);
        mBtnPlay.setFocusable(false);
        mBtnPlay.requestFocus();
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayPause(!isPlaying);
            }
        });
    }

    /**
     * The seek bar counts whole seconds while the player works in milliseconds, so moves by the
     * user are scaled by 1000 and the duration is divided by 1000.
     */
    private void initSeekBar() {

        mSeekbar.requestFocus();
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // Example: dragging to 95 seeks to 95000 ms.
                AppController.exoPlayer.seekTo(progress * 1000);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Setting the max to 0 first clamps the bar's progress to 0, so a new track does not start
        // with the previous track's position.
        mSeekbar.setMax(0);
        // The cast binds before the division, so the long duration is narrowed to int and then
        // turned into seconds: 245300 ms gives a max of 245.
        mSeekbar.setMax((int) AppController.exoPlayer.getDuration() / 1000);
    }

    /**
     * Re-finds the labels that setReferences already bound, so both fields point at the same views
     * again.
     */
    private void initTxtTime() {
        mTxtCurrentTime = findViewById(R.id.time_current);
        mTxtEndTime = findViewById(R.id.player_end_time);
    }

    /**
     * Android builds activities through this no-argument constructor, and an object from
     * newInstance gets no window or intent until the system starts it.
     */
    public MusicPlayerActivity() {
    }

    public static MusicPlayerActivity newInstance() {
        return new MusicPlayerActivity();
    }

    /**
     * Used only by single-track mode; the list modes go through playAudio(int).
     */
    private void playAudio(String urlString) {
        prepareExoPlayerFromURL(Uri.parse(urlString));
    }

    /**
     * A single listener instance is attached to each new player, so onDestroy can remove it by
     * identity from whichever player is current.
     */
    private ExoPlayer.EventListener eventListener = new ExoPlayer.EventListener() {

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i(TAG, "onLoadingChanged");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i(TAG, "onPlaybackError: " + error.getMessage());
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i(TAG, "onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady)
                    + " playbackState = " + playbackState);
            switch (playbackState) {
                // In single-track mode the end of the track closes the screen through
                // onBackPressed, which also stops the player.
                case ExoPlayer.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    if (fromScreen.equals("audio")) {
                        onBackPressed();
                    } else {
                        if (!audiosList.isEmpty()) {
                            // Repeat-all wraps around: with 5 tracks, index 4 goes to 0 and index
                            // 2 goes to 3. Repeat-single keeps the index, so the same URL is
                            // prepared again.
                            if (!repeatSingle) {
                                if (AppController.position != audiosList.size() - 1) {
                                    AppController.position = AppController.position + 1;
                                } else {
                                    AppController.position = 0;
                                }
                            } else {
                                AppController.position = AppController.position;
                            }

                            mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                            mTxtLyrics.setText((isLanguageTelugu ? audioTeluguLyrics : audioEnglishLyrics).get(AppController.position).toString());
                            // prepareExoPlayerFromURL releases the player that just ended, the one
                            // delivering this callback, and builds a fresh one for the new index.
                            prepareExoPlayerFromURL(Uri.parse(audiosList.get(AppController.position).toString()));
                        }
                    }

                    break;
                case ExoPlayer.STATE_READY:
                    Log.i(TAG, "ExoPlayer ready! pos: " + AppController.exoPlayer.getCurrentPosition()
                            + " max: " + stringForTime((int) AppController.exoPlayer.getDuration()));
                    // Each time the player becomes ready, setProgress restarts the once-a-second
                    // seek bar and label loop.
                    setProgress();
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    Log.i(TAG, "Playback buffering!");
                    break;
                case ExoPlayer.STATE_IDLE:
                    Log.i(TAG, "ExoPlayer idle!");
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.i(TAG, "onPositionDiscontinuity");
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Log.i(TAG, "onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i(TAG, "onTracksChanged");
        }
    };

    /**
     * Every track gets a new player rather than reusing one. The listener is added before prepare
     * so the state changes caused by preparation reach eventListener. setPlayPause(true) sets
     * playWhenReady, so sound starts as soon as the player is ready, and initMediaControls then
     * wires the seek bar to the new player.
     */
    private void prepareExoPlayerFromURL(Uri uri) {

        // The player it replaces is released, so that it neither keeps sounding nor holds its
        // decoders.
        if (AppController.exoPlayer != null) AppController.exoPlayer.release();
        AppController.exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).setLoadControl(new DefaultLoadControl()).build();

        // Builds HTTP or local sources for the URI with the given user-agent text. The null
        // argument means no transfer listener is attached.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Aumaujayaa"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // ProgressiveMediaSource reads one media file from start to end, with the extractors
        // detecting the container format from the data.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(uri);

        AppController.exoPlayer.addListener(eventListener);
        AppController.exoPlayer.prepare(mediaSource);
        setPlayPause(true);
        initMediaControls();
    }

    /**
     * Expects a JSON body with string fields "message" and "status". Only a status of exactly
     * "200" marks the track as a favourite, and any other status resets the icon. A body that is
     * not JSON, or lacks either key, throws JSONException, which is caught, so the icon stays
     * unchanged.
     */
    private void responseForFavourite(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                String status = jsonObject.getString("status");
                if (status.equals("200")) {
                    mBtnFavourite.setImageResource(R.drawable.fav_selected_xx);
                    // The flag is written at the index that is current when the reply arrives, and
                    // onBackPressed returns this list to the caller.
                    audioFavStatus.set(AppController.position, "1");
                } else {
                    mBtnFavourite.setImageResource(R.drawable.favourite_song_icon);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    /**
     * The favourite button is absent here because setReferences wires it only in "bhajanas" mode.
     */
    private void setClickListeners() {
        mBtnBackward.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnForward.setOnClickListener(this);
        mBtnRepeatAll.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Central place for the play state: it stores the flag, passes it to the player as
     * playWhenReady, and swaps the icon. Playing also restarts the progress loop, and pausing lets
     * the loop stop at its next tick.
     */
    private void setPlayPause(boolean play) {
        isPlaying = play;
        if (AppController.exoPlayer != null) {
            AppController.exoPlayer.setPlayWhenReady(isPlaying);
        }
        if (!isPlaying) {
            mBtnPlay.setImageResource(R.drawable.playicon_xx);
        } else {
            setProgress();
            mBtnPlay.setImageResource(R.drawable.pause_icon_xxx);
        }
    }

    /**
     * Shows position and length at once, then keeps them fresh with a Runnable that reposts itself
     * every 1000 ms. The chain ends on its own when isPlaying is false or no player exists, and
     * setPlayPause(true) or STATE_READY starts it again.
     */
    private void setProgress() {
        mSeekbar.setMax((int) AppController.exoPlayer.getDuration() / 1000);
        mTxtCurrentTime.setText(stringForTime((int) AppController.exoPlayer.getCurrentPosition()));
        mTxtEndTime.setText(stringForTime((int) AppController.exoPlayer.getDuration()));
        // The Handler is created on first use on the UI thread that calls this method, so the
        // posted updates also run there.
        if (handler == null) handler = new Handler();
        // One loop at a time: each STATE_READY would otherwise start another beside it.
        handler.removeCallbacksAndMessages(null);
        //Make sure you update Seekbar on UI thread
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (AppController.exoPlayer != null && isPlaying) {
                    mSeekbar.setMax((int) AppController.exoPlayer.getDuration() / 1000);
                    // Integer division drops the fraction: 61999 ms sets the bar to 61.
                    int mCurrentPosition = (int) AppController.exoPlayer.getCurrentPosition() / 1000;
                    mSeekbar.setProgress(mCurrentPosition);
                    mTxtCurrentTime.setText(stringForTime((int) AppController.exoPlayer.getCurrentPosition()));
                    mTxtEndTime.setText(stringForTime((int) AppController.exoPlayer.getDuration()));
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Binds every view of the layout. It reads fromScreen, so getBundleData must have run before
     * it.
     */
    private void setReferences() {
        mBtnBackward = findViewById(R.id.btnBackward);
        mBtnPlay = findViewById(R.id.btnPlay);
        mBtnPlay.setFocusable(false);
        mBtnPlay.requestFocus();
        mBtnForward = findViewById(R.id.btnForward);
        mBtnFavourite = findViewById(R.id.btnFavourite);
        // Only "bhajanas" mode gets a clickable favourite button. Other modes show a fixed
        // selected icon with no click handler.
        if (fromScreen.equalsIgnoreCase("bhajanas")) {
            mBtnFavourite.setImageResource(R.drawable.favourite_song_icon);

            mBtnFavourite.setOnClickListener(this);
        } else {
            mBtnFavourite.setImageResource(R.drawable.fav_selected);
        }
        mBtnRepeatAll = findViewById(R.id.btnRepeatAll);
        mTxtCurrentTime = findViewById(R.id.time_current);
        mTxtEndTime = findViewById(R.id.player_end_time);
        mSeekbar = findViewById(R.id.mediacontroller_progress);
        radioGroup = findViewById(R.id.radioGroup);
        rbTelugu = findViewById(R.id.rbTelugu);
        rbEnglish = findViewById(R.id.rbEnglish);
        mImgBack = findViewById(R.id.imgBack);
        mTxtTitle = findViewById(R.id.txtToolbar);
        mTxtLyrics = findViewById(R.id.txtLyrics);
    }


    /**
     * Formats milliseconds as m:ss text with the hours part added only when needed. Example:
     * 245300 ms is 245 s, giving "04:05"; 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s,
     * giving "1:02:05". Minutes are taken modulo 60 because hours are shown apart.
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();

        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * Volley failure callback for the favourite request: it closes the loading dialog opened on
     * click and maps the error subclass to a message, with any other type falling back to the
     * generic text.
     */
    @Override
    public void ErrorResponse(VolleyError error, int tag) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        String errMsg = null;
        if (error instanceof NetworkError) {
            errMsg = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            errMsg = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            errMsg = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            errMsg = getResources().getString(R.string.timeout_error);
        } else {
            errMsg = getResources().getString(R.string.some_error);
        }
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tag 27 is the one the favourite click sends, so only that reply is handled and other tags
     * are ignored.
     */
    @Override
    public void SuccessResponse(String response, int tag) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        hideLoadingDialog();
        switch (tag) {
            case 27:
                responseForFavourite(response);
                break;
        }
    }

    /**
     * In "bhajanas" mode the player keeps running, and the possibly updated favourite flags go
     * back to the caller under result code 2001. Other modes, single-track mode included, stop
     * playback first.
     */
    @Override
    public void onBackPressed() {
        if (fromScreen.equalsIgnoreCase("bhajanas")) {
            Intent intent = new Intent();
            intent.putExtra("favStatusArraylist", audioFavStatus);
            setResult(2001, intent);
        } else {
            AppController.exoPlayer.stop();
            // The stopped track is no longer current, so the next list plays its tapped track.
            AppController.position = -1;
        }
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * isFromAudioScreen is set only in single-track mode and tells onCheckedChanged to use these
     * two strings instead of the lyric lists.
     */
    boolean isFromAudioScreen = false;
    String teluguLyricsText, englishLyricsText;

    /**
     * Switches the lyrics shown for the current track and records the language in
     * isLanguageTelugu, which later track changes read.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (isFromAudioScreen) {
            if (rbTelugu.isChecked()) {
                isLanguageTelugu = true;
                mTxtLyrics.setText(teluguLyricsText);
            } else if (rbEnglish.isChecked()) {
                isLanguageTelugu = false;
                mTxtLyrics.setText(englishLyricsText);
            }
        } else {
            if (rbTelugu.isChecked()) {
                isLanguageTelugu = true;
                mTxtLyrics.setText(audioTeluguLyrics.get(AppController.position).toString());
            } else if (rbEnglish.isChecked()) {
                isLanguageTelugu = false;
                mTxtLyrics.setText(audioEnglishLyrics.get(AppController.position).toString());
            }
        }
    }

    /**
     * getDrawable(int, Theme) exists from API 21 on, which is why this handler carries the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.btnRepeatAll:
                // The repeat mode is read back from the icon: comparing ConstantState objects
                // tells which of the two drawables is shown, and the click switches to the other
                // one and sets repeatSingle to match.
                if (mBtnRepeatAll.getDrawable().getConstantState() == (getResources().getDrawable(R.drawable.repeat_icon, null)).getConstantState()) {
                    mBtnRepeatAll.setImageResource(R.drawable.repeat_singleicon);
                    repeatSingle = true;
                    Toast.makeText(this, "Repeat Single Activated", Toast.LENGTH_SHORT).show();
                } else if (mBtnRepeatAll.getDrawable().getConstantState() == (getResources().getDrawable(R.drawable.repeat_singleicon, null)).getConstantState()) {
                    mBtnRepeatAll.setImageResource(R.drawable.repeat_icon);
                    repeatSingle = false;
                    Toast.makeText(this, "Repeat All Activated", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnForward:
                // Manual skipping does not wrap, unlike the end of a track: at the last index, for
                // example 4 of 5 tracks, the index stays put and that track restarts.
                if (AppController.position < audiosList.size() - 1) {
                    AppController.position = AppController.position + 1;
                    mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                    if (audioFavStatus != null && audioFavStatus.size() > 0) {
                        if (audioFavStatus.get(AppController.position).equalsIgnoreCase("0")) {
                            mBtnFavourite.setImageResource(R.drawable.favourite_song_icon);
                        } else {
                            mBtnFavourite.setImageResource(R.drawable.fav_selected_xx);
                        }
                    }
                } else {
                    mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                    if (audioFavStatus != null && audioFavStatus.size() > 0) {
                        if (audioFavStatus.get(AppController.position).equalsIgnoreCase("0")) {
                            mBtnFavourite.setImageResource(R.drawable.favourite_song_icon);
                        } else {
                            mBtnFavourite.setImageResource(R.drawable.fav_selected_xx);
                        }
                    }
                }
                // The title and icon are updated above, and the lyrics are updated inside
                // playAudio, which also builds the new player.
                AppController.exoPlayer.release();
                setPlayPause(false);
                playAudio(AppController.position);
                break;

            case R.id.btnBackward:
                // At index 0 the first track restarts instead of moving back.
                if (AppController.position > 0) {
                    AppController.position = AppController.position - 1;
                    mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                    if (audioFavStatus != null && audioFavStatus.size() > 0) {
                        if (audioFavStatus.get(AppController.position).equalsIgnoreCase("0")) {
                            mBtnFavourite.setImageResource(R.drawable.favourite_song_icon);
                        } else {
                            mBtnFavourite.setImageResource(R.drawable.fav_selected_xx);
                        }
                    }
                } else {
                    mTxtTitle.setText(audioTitles.get(AppController.position).toString());
                    if (audioFavStatus != null && audioFavStatus.size() > 0) {
                        if (audioFavStatus.get(AppController.position).equalsIgnoreCase("0")) {
                            mBtnFavourite.setImageResource(R.drawable.favourite_song_icon);
                        } else {
                            mBtnFavourite.setImageResource(R.drawable.fav_selected_xx);
                        }
                    }
                }

                AppController.exoPlayer.release();
                setPlayPause(false);
                playAudio(AppController.position);
                break;

            case R.id.btnPlay:
                setPlayPause(!isPlaying);
                break;

            case R.id.btnFavourite:
                // Only a flag of "0" sends a request, so a track that is already a favourite is
                // not changed by a click, and nothing is sent without a connection.
                if (audioFavStatus != null && audioFavStatus.get(AppController.position).equalsIgnoreCase("0")) {
                    if (StaticUtils.checkInternetConnection(this)) {
                        showLoadingDialog("Please wait...", true);
                        try {

                            JSONObject json = new JSONObject();
                            json.put("action", "add_fav");
                            json.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                            json.put("item_id", "" + audioIds.get(AppController.position));
                            // The reply is routed by tag 27 to SuccessResponse or ErrorResponse,
                            // both of which close the loading dialog.
                            json.put("position", "0");

                            new ServerResponse().serviceRequestJsonObject(this, Config.Base, json, this, 27);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
                    }

                }


                break;

        }
    }

    /**
     * The layout must be set before initComponents, since every findViewById there depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        initComponents();
    }

    /**
     * The player is left untouched, so leaving the screen does not pause playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A player left running goes on without this screen; the next screen listens to it.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (AppController.exoPlayer != null) AppController.exoPlayer.removeListener(eventListener);
    }

    /**
     * Pauses the current player before it is replaced, then prepares the URL at this index and
     * shows its lyrics in the selected language. The index must be valid for audiosList and both
     * lyric lists.
     */
    public void playAudio(int position) {
        if (AppController.exoPlayer != null) {
            AppController.exoPlayer.setPlayWhenReady(false);
        }
        prepareExoPlayerFromURL(Uri.parse(audiosList.get(position).toString()));
        if (isLanguageTelugu) {
            mTxtLyrics.setText(audioTeluguLyrics.get(position).toString());
        } else {
            mTxtLyrics.setText(audioEnglishLyrics.get(position).toString());
        }


    }

}
