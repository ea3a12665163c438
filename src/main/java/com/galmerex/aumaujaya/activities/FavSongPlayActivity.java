/*
 * Plays audio tracks with two sets of lyrics, given by the launching intent as one starting track
 * plus parallel lists of ids, names, audio sources, Telugu lyrics and English lyrics. One
 * MediaPlayer is created in setReferences, reset and prepared synchronously for each track, and
 * released in onDestroy. A Handler runnable refreshes the time labels and seek bar every 100 ms.
 * Next and previous wrap around the lists, and on completion a track repeats, is picked at random
 * or advances, depending on isRepeat and isShuffle. currentSongIndex starts at 0 whatever the
 * starting track is, and it indexes all the parallel lists together.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class FavSongPlayActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    private static String TAG = FavSongPlayActivity.class.getSimpleName();
    private ImageButton btnPlay,btnNext,btnPrevious,btnRepeat;
    ImageView backImage;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel,songTotalDurationLabel,mTxtLyrics,mTitle;
    private MediaPlayer mp;
    private Handler mHandler = new Handler();
    private Utilities utils;
    private int seekForwardTime = 5000;
    private int seekBackwardTime = 5000;
    /**
     * The same index is used for audio and both lyric lists, so those lists must be the same
     * length and aligned by position.
     */
    private int currentSongIndex = 0;
    private boolean isShuffle = false;
    /**
     * Toggled by btnRepeat. When true, onCompletion replays currentSongIndex.
     */
    private boolean isRepeat = false;
    /**
     * Replaced in getIntentData by the intent's lists.
     */
    public ArrayList<String> idArraylist = new ArrayList<String>();
    public ArrayList<String> nameArraylist = new ArrayList<String>();
    public ArrayList<String> audioArraylist = new ArrayList<String>();
    public ArrayList<String> teluguLyricsArraylist = new ArrayList<String>();
    public ArrayList<String> englishLyricsArraylist = new ArrayList<String>();
    private String id,name,audio,teluguLyrics,englishLyrics;
    private RadioGroup radioGroup;
    private RadioButton rbTelugu,rbEnglish;

    /**
     * setReferences must come first, because getIntentData starts playback on mp and writes to the
     * views it looks up.
     */
    private void initComponents() {
        setReferences();
        getIntentData();
        setClickListeners();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        audio = intent.getStringExtra("audio");
        teluguLyrics = intent.getStringExtra("teluguLyrics");
        englishLyrics = intent.getStringExtra("englishLyrics");
        idArraylist = intent.getStringArrayListExtra("idArraylist");
        nameArraylist = intent.getStringArrayListExtra("nameArraylist");
        audioArraylist = intent.getStringArrayListExtra("audioArraylist");
        teluguLyricsArraylist = intent.getStringArrayListExtra("teluguLyricsArraylist");
        englishLyricsArraylist = intent.getStringArrayListExtra("englishLyricsArraylist");

        // Plays the single "audio" extra, not an entry from audioArraylist.
        playSong();
        mTxtLyrics.setText(teluguLyrics);
        // This listener switches between the starting track's lyrics. playSong(int) replaces it
        // with a per-index listener once a list track plays.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbTelugu.isChecked()) {
                    mTxtLyrics.setText(teluguLyrics);
                }else if (rbEnglish.isChecked()) {
                    mTxtLyrics.setText(englishLyrics);
                }
            }
        });
    }

    private void setClickListeners() {
        backImage.setOnClickListener(FavSongPlayActivity.this);
        btnPlay.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
    }

    private void setReferences(){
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

        songProgressBar = findViewById(R.id.songProgressBar);
        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);


        // One player is reused for every track, and each playSong call resets it before setting
        // the new source.
        mp = new MediaPlayer();
        utils = new Utilities();

        songProgressBar.setOnSeekBarChangeListener(this);
        // The completion callback is what moves playback on automatically.
        mp.setOnCompletionListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
                case R.id.btnPlay:
                    // Toggles pause and resume on the same player, and the icon shows the action
                    // the next tap will take.
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            mp.pause();
                            btnPlay.setImageResource(R.drawable.playicon);
                        }
                    } else {
                        if (mp != null) {
                            mp.start();
                            btnPlay.setImageResource(R.drawable.pause_icon);
                        }
                    }
                    break;
                case R.id.btnNext:
                    // Wraps from the last index to 0. For example, with 5 tracks at index 4 the
                    // next track is 0.
                    if (currentSongIndex < (audioArraylist.size() - 1)) {
                        playSong(currentSongIndex + 1);
                        currentSongIndex = currentSongIndex + 1;
                        // If the radio was on English, checking Telugu fires the listener that
                        // playSong just installed for the new index, so the lyrics match the new
                        // track.
                        rbTelugu.setChecked(true);
                    } else {
                        playSong(0);
                        currentSongIndex = 0;
                        rbTelugu.setChecked(true);
                    }
                    break;
                case R.id.btnPrevious:
                    // Wraps from index 0 to the last track. For example, with 5 tracks that is
                    // index 4.
                    if (currentSongIndex > 0) {
                        playSong(currentSongIndex - 1);
                        currentSongIndex = currentSongIndex - 1;
                    rbTelugu.setChecked(true);
                    } else {
                        playSong(audioArraylist.size() - 1);
                        currentSongIndex = audioArraylist.size() - 1;
                    rbTelugu.setChecked(true);
                    }
                    break;
                case R.id.btnRepeat:
                    // Turning repeat on also clears isShuffle, so onCompletion then takes only the
                    // repeat branch.
                    if (isRepeat) {
                        isRepeat = false;
                        Toast.makeText(getApplicationContext(), R.string.repeat_all, Toast.LENGTH_SHORT).show();
                        btnRepeat.setImageResource(R.drawable.repeat_icon);
                    } else {
                        isRepeat = true;
                        Toast.makeText(getApplicationContext(), R.string.repeat_single, Toast.LENGTH_SHORT).show();
                        isShuffle = false;
                        btnRepeat.setImageResource(R.drawable.repeat_singleicon);
                    }
                    break;
            }

    }


    /**
     * Function to play a song
     *
     */
    public void playSong(int songIndex) {

        try {
            // reset puts the player back in the idle state so a new source can be set even
            // mid-track. prepare is synchronous and blocks until the source is ready.
            mp.reset();
            mp.setDataSource(audioArraylist.get(songIndex));
            mp.prepare();
            mp.start();
            mTxtLyrics.setText("");
            mTxtLyrics.setText(teluguLyricsArraylist.get(songIndex));
            // The listener captures songIndex, so switching language shows the lyrics of the track
            // now playing. Each call replaces the previous listener.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (rbTelugu.isChecked()) {
                        mTxtLyrics.setText(teluguLyricsArraylist.get(songIndex));
                    }else if (rbEnglish.isChecked()) {
                        mTxtLyrics.setText(englishLyricsArraylist.get(songIndex));
                    }
                }
            });
            btnPlay.setImageResource(R.drawable.pause_icon);
            songProgressBar.setProgress(0);
            // With a max of 100, progress is kept on a 0–100 scale, and onStopTrackingTouch
            // converts it back to milliseconds.
            songProgressBar.setMax(100);
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            // Each kind of failure shows its own short toast and prints a stack trace. The player
            // is left as it was after reset.
            Toast.makeText(this, "1111", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Toast.makeText(this, "2222", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(this, "3333", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void playSong() {

        try {
            mp.reset();
            mp.setDataSource(audio);
            mp.prepare();
            mp.start();
            btnPlay.setImageResource(R.drawable.pause_icon);
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update timer on seekbar
     *
     */
    public void updateProgressBar() {
        // The first tick runs after 100 ms. After that, mUpdateTimeTask reposts itself until
        // removed.
        // One loop at a time: each new track would otherwise start another.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_song_play);
        initComponents();
    }

    /**
     * Runnable that refreshes the duration labels and seekbar every 100 ms
     *
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // The runnable reads duration and position from mp on every tick and reposts itself.
            // It stops only when it is removed, in updateProgressBar, the tracking callbacks or
            // onDestroy.
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            songProgressBar.setProgress(progress);

            mHandler.postDelayed(this, 100);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable is removed before release so that no pending tick can query the released
        // player.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Updates pause during a drag so the runnable does not move the thumb under the finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // The seek-bar progress is converted to milliseconds from the total duration, then the
        // player seeks there and the update loop restarts.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        mp.seekTo(currentPosition);
        updateProgressBar();
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {

        if (isRepeat) {
            playSong(currentSongIndex);
        } else if (isShuffle) {
            Random rand = new Random();
             // This simplifies to rand.nextInt(size), a uniform pick over every index. For
             // example, 5 tracks give 0 to 4.
             currentSongIndex = rand.nextInt((audioArraylist.size() - 1) - 0 + 1) + 0;
            playSong(currentSongIndex);
        } else {
            // Advances with the same wraparound as btnNext, but leaves the radio button as it is.
            if (currentSongIndex < (audioArraylist.size() - 1)) {
                playSong(currentSongIndex + 1);
                currentSongIndex = currentSongIndex + 1;
            } else {
                playSong(0);
                currentSongIndex = 0;
            }
        }
    }
}
