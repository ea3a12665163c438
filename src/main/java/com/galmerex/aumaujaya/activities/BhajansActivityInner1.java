/*
 * Plays a list of bhajan audio tracks handed over in the launching Intent, shows Telugu or English
 * lyrics, and lets the user move through the list, seek, repeat a track and toggle a favourite.
 * getIntentData reads parallel lists indexed by song position, builds a per-song favourite array
 * and starts playback through playSong. playSong resets the one shared MediaPlayer, prepares the
 * chosen URL asynchronously and rebinds the lyric and favourite listeners to that index. A Handler
 * loop refreshes the seek bar and time labels every second. Favourite taps are sent to the server
 * as request 27, and SuccessResponse writes the reply back into the favourite array.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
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

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;
import com.galmerex.aumaujaya.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, completion, seek-bar and network listener, so every callback reads and
 * writes the same fields.
 */
public class BhajansActivityInner1 extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener, IParseListener {
    private static String TAG = BhajansActivityInner1.class.getSimpleName();
    ImageView backImage;
    private ImageButton btnPlay;
    private ImageButton btnNext;
    private ImageButton btnPrevious;
    private ImageButton btnRepeat;
    private ImageButton btnFav;
    /**
     * Track length from StaticUtils.getAudioDuration; the seek bar max and the total-time label
     * treat it as whole seconds, e.g. 225 gives a max of 225 and the label 3:45.
     */
    int songDuration;
    /**
     * Created while the activity is built, so the runnables it posts run on the main thread and
     * can touch views directly.
     */
    private Handler mHandler = new Handler();
    private SeekBar songSeekBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    /**
     * One player is reused for every track: playSong resets it instead of creating a new one, and
     * it is released on back press and in onDestroy.
     */
    private MediaPlayer mp;
    private TextView mTxtLyrics;
    private Utilities utils;
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds
    private boolean isShuffle = false;
    /**
     * When true, onCompletion restarts the current track; when false, nothing follows the end of a
     * track.
     */
    private boolean isRepeat = false;
    /**
     * Position of the playing song in the parallel lists; next and previous wrap it around at both
     * ends.
     */
    private int currentSongIndex;
    private TextView mTitle;
    private String id;
    private String name;
    private String favStatus;
    private String audio;
    private String teluguLyrics;
    private String englishLyrics;
    private RadioGroup radioGroup;
    private RadioButton rbTelugu, rbEnglish;
    /**
     * Parallel lists from the Intent: entry i of each list describes the same song, so all of them
     * must have the same length and order.
     */
    public ArrayList<String> idArraylist = new ArrayList<>();
    public ArrayList<String> titleArraylist = new ArrayList<>();
    public ArrayList<String> audioArraylist = new ArrayList<>();
    public ArrayList<String> teluguLyricsArraylist = new ArrayList<>();
    public ArrayList<String> englishLyricsArraylist = new ArrayList<>();
    public ArrayList<String> durationArraylist = new ArrayList<>();
    public ArrayList<String> newdurationArraylist = new ArrayList<>();
    public ArrayList<String> favStatusArraylist = new ArrayList<>();
    /**
     * Favourite flag ("0" or "1") per song position, sized from idArraylist and updated locally
     * from server replies, so the heart icon follows the song being shown.
     */
    String[] favStatuses;
    /**
     * Only kept so that onBackPressed can hand them back to BhajansActivityInner.
     */
    String folderId, folderName, aboutPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajanas_inner_1);
        initComponents();
    }

    private void initComponents() {
        // Must run first, because getIntentData already uses the seek bar, lyrics view and
        // favourite button.
        setReferences();
        getIntentData();
        setClickListeners();
    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The "position" extra arrives as a decimal string; a missing or non-numeric value makes
        // parseInt throw here, before anything plays.
        currentSongIndex = Integer.parseInt(intent.getStringExtra("position"));
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        audio = intent.getStringExtra("audio");
        favStatus = intent.getStringExtra("favStatus");
        teluguLyrics = intent.getStringExtra("teluguLyrics");
        englishLyrics = intent.getStringExtra("englishLyrics");

        idArraylist = intent.getStringArrayListExtra("idArraylist");
        titleArraylist = intent.getStringArrayListExtra("titleArraylist");
        audioArraylist = intent.getStringArrayListExtra("audioArraylist");
        teluguLyricsArraylist = intent.getStringArrayListExtra("teluguLyricsArraylist");
        englishLyricsArraylist = intent.getStringArrayListExtra("englishLyricsArraylist");
        durationArraylist = intent.getStringArrayListExtra("durationArraylist");
        favStatusArraylist = intent.getStringArrayListExtra("favStatusArraylist");
        folderId = intent.getStringExtra("folderId");
        folderName = intent.getStringExtra("folderName");
        aboutPrice = intent.getStringExtra("aboutPrice");
        // The player and listeners are set up here, after the views exist and before playSong is
        // first called below.
        mp = new MediaPlayer();
        utils = new Utilities();
        songSeekBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);
        favStatuses = new String[idArraylist.size()];

        // Loops over the duration list but fills favStatuses (sized from idArraylist) and reads
        // favStatusArraylist, so all three lists must be the same length. Durations are seconds,
        // e.g. "240" becomes 240000 ms before formatting.
        for (int i = 0; i < durationArraylist.size(); i++) {
            String newSongTime = utils.milliSecondsToTimer((Long.parseLong(durationArraylist.get(i)) * 1000));
            newdurationArraylist.add(newSongTime);
            favStatuses[i] = favStatusArraylist.get(i);
            Log.e(TAG, "Duration:>>>>>> " + newdurationArraylist.get(i));
        }

        // The Intent's own favStatus overrides the list entry for the starting song; any value
        // other than "0" or "1" leaves the icon as the layout sets it.
        if (favStatus.equals("0")) {
            btnFav.setImageResource(R.drawable.favourite_song_icon);
            favStatuses[currentSongIndex] = "0";
        } else if (favStatus.equals("1")) {
            btnFav.setImageResource(R.drawable.fav_selected_xx);
            favStatuses[currentSongIndex] = "1";
        }

        Log.e(TAG, "getIntentData:>>>>>>>>>> " + currentSongIndex);
        // playSong sets up list-based lyrics and a radio listener for this index. The two steps
        // below then replace both with the Intent's single-song lyrics until next or previous
        // calls playSong again.
        playSong(currentSongIndex);
        mTxtLyrics.setText(teluguLyrics);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbTelugu.isChecked()) {
                    mTxtLyrics.setText(teluguLyrics);
                } else if (rbEnglish.isChecked()) {
                    mTxtLyrics.setText(englishLyrics);
                }
            }
        });
    }


    private void setReferences() {
        radioGroup = findViewById(R.id.radioGroup);
        rbTelugu = findViewById(R.id.rbTelugu);
        rbEnglish = findViewById(R.id.rbEnglish);
        backImage = findViewById(R.id.imgBack);
        mTxtLyrics = findViewById(R.id.txtLyrics);

        mTitle = findViewById(R.id.txtToolbar);
        mTitle.setText("BHAJANAS");

        btnPlay = findViewById(R.id.btnPlay);
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnRepeat = findViewById(R.id.btnRepeat);
        btnFav = findViewById(R.id.btnFav);
        songSeekBar = findViewById(R.id.songSeekBar);
        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
    }

    /**
     * Picks the toast text from the Volley error subclass; anything unrecognised falls through to
     * the generic message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int request) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        if (error instanceof NetworkError) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void SuccessResponse(String result, int request) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        hideLoadingDialog();

        // 27 is the request code given to the favourite request built in playSong.
        if (request == 27) {
            try {
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                String message = jobj.getString("message");

                if (status.equals("200")) {

                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

                    // The favourite request sends the song position, and the reply is read for the
                    // same key. user_status is stored at that position, and the icon is set from
                    // the new value, e.g. user_status 1 at position 3 makes favStatuses[3] "1" and
                    // shows the selected heart.
                    if (jobj.has("position")) {
                        String position = jobj.getString("position");
                        favStatuses[Integer.parseInt(position)] = String.valueOf(jobj.getInt("user_status"));
                        if (favStatuses[Integer.parseInt(position)].equals("0")) {
                            btnFav.setImageResource(R.drawable.favourite_song_icon);

                        } else if (favStatuses[Integer.parseInt(position)].equals("1")) {
                            btnFav.setImageResource(R.drawable.fav_selected_xx);
                            favStatuses[Integer.parseInt(position)] = "1";
                        }
                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped and both refresh runnables are cancelled before release, so no
        // queued update touches the released player.
        mp.stop();
        mHandler.removeCallbacks(run);
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();
        // Goes back to the folder screen with the folder extras it needs to show the same folder
        // again.
        Intent intent = new Intent(BhajansActivityInner1.this, BhajansActivityInner.class);
        intent.putExtra("folderId", folderId);
        intent.putExtra("folderName", folderName);
        intent.putExtra("aboutPrice", aboutPrice);
        navigateActivityBack(intent, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.btnPlay:
                // check for already playing
                if (mp.isPlaying()) {
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                        }
                        btnPlay.setImageResource(R.drawable.playicon_xx);
                    }
                } else {
                    // Resume song
                    if (mp != null) {
                        mp.start();
                        btnPlay.setImageResource(R.drawable.pause_icon_xxx);
                    }
                }
                break;

            case R.id.btnNext:

                // Moves forward, or wraps to the first song after the last one.
                if (currentSongIndex < (audioArraylist.size() - 1)) {
                    // playSong gets the new index before currentSongIndex changes, so the lookups
                    // below read the new song's flag.
                    playSong(currentSongIndex + 1);
                    currentSongIndex = currentSongIndex + 1;
                    if (favStatuses[currentSongIndex].equals("0")) {
                        btnFav.setImageResource(R.drawable.favourite_song_icon);
                        favStatuses[currentSongIndex] = "0";
                    } else if (favStatuses[currentSongIndex].equals("1")) {
                        btnFav.setImageResource(R.drawable.fav_selected_xx);
                        favStatuses[currentSongIndex] = "1";
                    }
                } else {
                    // play first song
                    playSong(0);
                    currentSongIndex = 0;
                    if (favStatuses[currentSongIndex].equals("0")) {
                        btnFav.setImageResource(R.drawable.favourite_song_icon);
                        favStatuses[currentSongIndex] = "0";
                    } else if (favStatuses[currentSongIndex].equals("1")) {
                        btnFav.setImageResource(R.drawable.fav_selected_xx);
                        favStatuses[currentSongIndex] = "1";
                    }
                }
                // Resets the language to Telugu. If English was selected, the change fires the
                // listener that playSong just bound, which shows the new song's Telugu lyrics.
                rbTelugu.setChecked(true);
                break;

            case R.id.btnPrevious:

                // Moves back, or wraps from the first song to the last one.
                if (currentSongIndex > 0) {
                    playSong(currentSongIndex - 1);
                    currentSongIndex = currentSongIndex - 1;
                    if (favStatuses[currentSongIndex].equals("0")) {
                        btnFav.setImageResource(R.drawable.favourite_song_icon);
                        favStatuses[currentSongIndex] = "0";
                    } else if (favStatuses[currentSongIndex].equals("1")) {
                        btnFav.setImageResource(R.drawable.fav_selected_xx);
                        favStatuses[currentSongIndex] = "1";
                    }
                } else {
                    // play last song
                    playSong(audioArraylist.size() - 1);
                    currentSongIndex = audioArraylist.size() - 1;

                    if (favStatuses[currentSongIndex].equals("0")) {
                        btnFav.setImageResource(R.drawable.favourite_song_icon);
                        favStatuses[currentSongIndex] = "0";
                    } else if (favStatuses[currentSongIndex].equals("1")) {
                        btnFav.setImageResource(R.drawable.fav_selected_xx);
                        favStatuses[currentSongIndex] = "1";
                    }
                }
                rbTelugu.setChecked(true);
                break;

            case R.id.btnRepeat:

                // Switches between single-track repeat and the default mode and updates the icon.
                // Turning repeat on also clears isShuffle.
                if (isRepeat) {
                    isRepeat = false;
                    Toast.makeText(getApplicationContext(), R.string.repeat_all, Toast.LENGTH_SHORT).show();
                    btnRepeat.setImageResource(R.drawable.repeat_icon);
                } else {
                    // make repeat to true
                    isRepeat = true;
                    Toast.makeText(getApplicationContext(), R.string.repeat_single, Toast.LENGTH_SHORT).show();
                    // make shuffle to false
                    isShuffle = false;
                    btnRepeat.setImageResource(R.drawable.repeat_singleicon);
                }
                break;
        }
    }

    /**
     * Refreshes the seek bar and duration labels, posted every second
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    /**
     * Function to play a song
     *
     * @param index - index of song
     */
    public void playSong(final int index) {
        Log.e(TAG, "playSong Index: " + index);
        // reset returns the shared player to its idle state so that a new data source can be set,
        // whatever track was loaded before.
        mp.reset();
        try {
            Log.e(TAG, "playSong: " + audioArraylist.get(index));
            mp.setDataSource(audioArraylist.get(index));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Playback starts only once asynchronous preparation finishes; the parameter shadows the
        // field but refers to the same player.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        mp.prepareAsync();

        // Reads the length from the URL separately from the player, so the seek bar max is set
        // before preparation completes.
        songDuration = StaticUtils.getAudioDuration(audioArraylist.get(index));
        songSeekBar.setMax(songDuration);
        mTxtLyrics.setText("");
        mTxtLyrics.setText(teluguLyricsArraylist.get(index));
        // The radio listener is rebound on every call so that it captures this index and a
        // language switch shows lyrics for the song now loaded.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbTelugu.isChecked()) {
                    mTxtLyrics.setText(teluguLyricsArraylist.get(index));
                } else if (rbEnglish.isChecked()) {
                    mTxtLyrics.setText(englishLyricsArraylist.get(index));
                }
            }
        });
        btnPlay.setImageResource(R.drawable.pause_icon_xxx);
        int minutes = songDuration / 60;
        int seconds = songDuration % 60;

        // Refreshes the labels at once and posts run to keep them updated every second.
        seekUpdation();

        // Rebound for each song so that the captured index is the one sent as item_id and position
        // in the add_fav request.
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StaticUtils.checkInternetConnection(BhajansActivityInner1.this)) {
                    showLoadingDialog("Please wait...", true);

                    try {
                        JSONObject jObject = new JSONObject();
                        jObject.put("action", "add_fav");
                        // The user id comes from shared preferences. The reply arrives in
                        // SuccessResponse or ErrorResponse with request code 27.
                        jObject.put("user_id", SharedPrefUtils.getSharedPreference(BhajansActivityInner1.this, Constants.user_id));
                        jObject.put("item_id", idArraylist.get(index));
                        jObject.put("position", index);
                        new ServerResponse().serviceRequestJsonObject(BhajansActivityInner1.this, Config.Base, jObject, BhajansActivityInner1.this, 27);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(BhajansActivityInner1.this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reacts only to user drags. The bar counts seconds, so progress 90 calls seekTo(90000)
        // milliseconds; programmatic updates from seekUpdation are ignored here.
        if (mp != null && fromUser) {
            int currentPosition = progress * 1000;

            mp.seekTo(currentPosition);
            Log.e(TAG, "onProgressChanged: ");
        } else
            Log.e(TAG, "onProgressChanged: Else");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e(TAG, "onStartTrackingTouch: ");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(TAG, "onStopTrackingTouch: ");
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels both runnables and releases the player when the activity goes away by any route
     * other than the back button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(run);
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();
    }

    /**
     * Posts mUpdateTimeTask once, using the argument as the delay in milliseconds.
     */
    public void updateProgressBar(long currentPosition) {
        mHandler.postDelayed(mUpdateTimeTask, currentPosition);
    }


    /**
     * Same label and seek bar refresh as seekUpdation, but it reposts itself after songDuration
     * milliseconds rather than after one second.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            long minutes = songDuration / 60;
            long seconds = songDuration - (minutes * 60);

            songTotalDurationLabel.setText(minutes + ":" + seconds);
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
            if (mp != null) {
                songSeekBar.setMax(songDuration);
                // Converts the player's millisecond position into the seek bar's whole-second
                // units, e.g. 61500 ms becomes 61.
                int progress = (int) (currentDuration / 1000);
                songSeekBar.setProgress(progress);
                Log.e(TAG, "run:updatetimetask if");
            } else
                Log.e(TAG, "run:updatetimetask else");
            mHandler.postDelayed(this, songDuration);
        }
    };


    public void seekUpdation() {
        if (mp != null) {
            // Integer division drops the fraction, so the bar moves once per full second: 59999 ms
            // shows as 59.
            int mCurrentPosition = mp.getCurrentPosition() / 1000;
            songSeekBar.setProgress(mCurrentPosition);


            long currentDuration = mp.getCurrentPosition();
            // Splits the whole-second length into minutes and remainder, e.g. 225 gives 3 and 45,
            // shown as "3:45".
            long minutes = songDuration / 60;
            long seconds = songDuration - (minutes * 60);

            songTotalDurationLabel.setText(minutes + ":" + seconds);
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
        }

        // Posted on every call, including when there is no player, so the loop continues until it
        // is removed.
        mHandler.postDelayed(run, 1000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With repeat on, the same index is prepared and played again from the start.
        if (isRepeat) {
            playSong(currentSongIndex);
        }
    }
}
