/*
 * Fetches the logged-in user's favourite songs from the server and lists them, and lets each row
 * be played, downloaded or removed from favourites. callServices sends a "my_fav_songs" request,
 * and SuccessResponse, chosen by request code, rebuilds a song list plus parallel string lists
 * (ids, titles, audio URLs, lyrics, durations) that stay index-aligned with the adapter rows.
 * onItemClick records the tapped row, then opens MusicPlayerActivity with those lists, starts a
 * background download, or sends a "remove_fav" request. When that request succeeds, removeAt drops
 * the same index from every list.
 */
package com.galmerex.aumaujaya.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.FavouriteSongsAdapter;
import com.galmerex.aumaujaya.app.AppController;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.BhajansInnerPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.FileDownloader;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;
import com.galmerex.aumaujaya.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteSongsActivity extends BaseActivity implements View.OnClickListener, IParseListener, FavouriteSongsAdapter.OnItemClickListener {

    /**
     * Log tag built from the class name; used by every Log call in this class except the
     * download-complete debug line.
     */
    private static String TAG = FavouriteSongsActivity.class.getSimpleName();
    RecyclerView recyclerView;
    /**
     * Parallel lists: index i in each one describes the same song as songs.get(i). They are handed
     * whole to the player, and removeAt must remove the same index from all of them to keep them
     * aligned.
     */
    public ArrayList<String> idArraylist = new ArrayList<>();
    public ArrayList<String> nameArraylist = new ArrayList<>();
    public ArrayList<String> audioArraylist = new ArrayList<>();
    public ArrayList<String> teluguLyricsArraylist = new ArrayList<>();
    public ArrayList<String> englishLyricsArraylist = new ArrayList<>();
    public ArrayList<String> durationArraylist = new ArrayList<>();
    ArrayList<BhajansInnerPojo> songs;
    /**
     * Holds each row's "song_id" field, kept apart from the row "id" in idArraylist; the
     * remove-favourite request sends this value, while the player receives the "id" values.
     */
    ArrayList<String> songIds;
    FavouriteSongsAdapter adapter;
    TextView toolbarTitle;
    ImageView backButton;
    public TextView tvNoItems;

    private Utilities utils = new Utilities();
    /**
     * Set on every item click and read later by removeAt when the REQ_REMOVEFAV reply arrives.
     */
    int selectedPosition;
    BhajansInnerPojo selectedSong;

    /**
     * Stops the shared player if one exists and clears AppController's position and folder id to
     * -1 before closing with a slide-out animation.
     */
    @Override
    public void onBackPressed() {
        if (AppController.exoPlayer != null)
            AppController.exoPlayer.stop();
        AppController.position = -1;
        AppController.folderId = -1;
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajans_main);
        // The same two shared values are cleared on entry as well as on back, so this screen
        // starts without a selection carried over from elsewhere.
        AppController.position = -1;
        AppController.folderId = -1;
        initViews();
    }

    /**
     * setReferences must run first: setClickListeners uses backButton, and the server reply
     * handled later writes to the list and empty-text views found there.
     */
    private void initViews() {
        setReferences();
        callServices();
        setClickListeners();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        TextView txtTitle = findViewById(R.id.txtTitle);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.favourites_bhajanas_));
        backButton = findViewById(R.id.imgBack);
    }

    /**
     * Request body is {"action":"my_fav_songs","user_id":<stored id>}, answered through
     * SuccessResponse or ErrorResponse with REQ_FAVSONGS. When offline only a toast is shown and
     * no request is made.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "my_fav_songs");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                new ServerResponse().serviceRequestJsonObject(FavouriteSongsActivity.this, Config.Base, jsonObject, FavouriteSongsActivity.this, RequestCodes.REQ_FAVSONGS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(FavouriteSongsActivity.this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks a message by checking the Volley error subclass in a fixed order; any other error type
     * gets the generic message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestType) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        String error_msg = "";

        if (error instanceof NetworkError) {
            error_msg = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            error_msg = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            error_msg = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            error_msg = getResources().getString(R.string.timeout_error);
        } else {
            error_msg = getResources().getString(R.string.some_error);
        }

        Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles both requests this screen sends, told apart by requestType.
     */
    @Override
    public void SuccessResponse(String result, int requestType) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        try {
            if (requestType == RequestCodes.REQ_FAVSONGS) {
                JSONObject jobject = new JSONObject(result);
                String status = jobject.getString("status");
                // Status is compared as the string "200"; any other value shows the "no data
                // found" text and hides the list.
                if (status.equals("200")) {
                    tvNoItems.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Every list is replaced, not cleared, so a repeated load starts from empty
                    // rather than appending to earlier rows.
                    songs = new ArrayList<>();
                    songIds = new ArrayList<>();
                    idArraylist = new ArrayList<>();
                    nameArraylist = new ArrayList<>();
                    audioArraylist = new ArrayList<>();
                    teluguLyricsArraylist = new ArrayList<>();
                    englishLyricsArraylist = new ArrayList<>();
                    durationArraylist = new ArrayList<>();
                    if (jobject.has("data")) {
                        JSONArray jsonArray = jobject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String id = jsonObject1.getString("id");
                            String song_id = jsonObject1.getString("song_id");
                            String audio = jsonObject1.getString("audio");
                            String title = jsonObject1.getString("title");
                            String telugu_lyrics = jsonObject1.getString("telugu_lyrics");
                            String english_lyrics = jsonObject1.getString("english_lyrics");
                            // Duration stays 0 when offline. Otherwise the millisecond text is
                            // divided by 1000 with integer division, e.g. "215400" gives 215
                            // seconds. This runs once per song inside the loop.
                            long duration = 0;
                            if (StaticUtils.checkInternetConnection(FavouriteSongsActivity.this)) {
                                String durationText = StaticUtils.getDurationMillisText(audio);
                                duration = (Long.parseLong(durationText) / 1000);
                            }

                            songIds.add(song_id);
                            idArraylist.add(id);
                            nameArraylist.add(title);
                            audioArraylist.add(audio);
                            teluguLyricsArraylist.add(telugu_lyrics);
                            englishLyricsArraylist.add(english_lyrics);
                            durationArraylist.add(String.valueOf(duration));
                            // The seventh constructor argument is an empty string. about_price is
                            // read with optString, so a missing key yields "" instead of throwing.
                            songs.add(new BhajansInnerPojo(id, String.valueOf(duration), title, audio, telugu_lyrics, english_lyrics, "", jsonObject1.optString("about_price")));
                        }
                        // A new adapter is built on each load, with this activity as the row-click
                        // listener.
                        adapter = new FavouriteSongsAdapter(this, songs, this);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(adapter);
                    } else {
                        String message = jobject.getString("message");
                        tvNoItems.setVisibility(View.VISIBLE);
                        tvNoItems.setText(getString(R.string.sry_no_information));
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    String message = jobject.getString("message");
                    tvNoItems.setVisibility(View.VISIBLE);
                    tvNoItems.setText(getString(R.string.no_data_found_empty));
                    recyclerView.setVisibility(View.GONE);
                }
                // The catch block also hides the dialog, so it closes even when the reply is not
                // valid JSON.
                hideLoadingDialog();
            } else if (requestType == RequestCodes.REQ_REMOVEFAV) {
                hideLoadingDialog();
                JSONObject jobject = new JSONObject(result);
                String status = jobject.getString("status");
                String message = jobject.getString("message");
                if (status.equals("200")) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    removeAt(selectedSong, selectedPosition);
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoadingDialog();
        }
    }

    /**
     * Saves the track as its name plus ".mp3", e.g. "Om" becomes "Om.mp3". If storage permission
     * is missing, it is requested and nothing downloads on this tap.
     */
    public void download(final String trackName, final String trackUrl) {
        final String filename = trackName + ".mp3";
        if (isStoragePermissionGranted()) {
            Toast.makeText(FavouriteSongsActivity.this, "Downloading audio...", Toast.LENGTH_SHORT).show();
            new DownloadFile().execute(trackUrl, filename);
            Log.d("Download complete", "----------");
            Toast.makeText(FavouriteSongsActivity.this, "Download " + trackName + " complete, please check your Storage", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Below API 23 the permission is granted at install, so true is returned. On newer versions a
     * missing permission triggers a request with code 1 and returns false; the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Stores the tapped row, then branches on which child view of the row was clicked.
     */
    @Override
    public void onItemClick(BhajansInnerPojo song, View view, int position) {
        selectedPosition = position;
        selectedSong = song;
        if (view.getId() == R.id.btnPlay) {
            Intent intent = new Intent(FavouriteSongsActivity.this, MusicPlayerActivity.class);
            // Besides the tapped song, the full parallel lists are passed so the player can move
            // through all favourites. The favourite-status list, folder and price extras are sent
            // as empty strings, and "from" marks the origin as "favourite".
            intent.putExtra("position", position);
            intent.putExtra("id", selectedSong.id);
            intent.putExtra("name", selectedSong.track_name);
            intent.putExtra("audio", selectedSong.audio);
            intent.putExtra("favStatus", selectedSong.fav_status);
            intent.putExtra("teluguLyrics", selectedSong.telugu_lyrics);
            intent.putExtra("englishLyrics", selectedSong.english_lyrics);
            intent.putExtra("idArraylist", idArraylist);
            intent.putExtra("audioArraylist", audioArraylist);
            intent.putExtra("titleArraylist", nameArraylist);
            intent.putExtra("teluguLyricsArraylist", teluguLyricsArraylist);
            intent.putExtra("englishLyricsArraylist", englishLyricsArraylist);
            intent.putExtra("durationArraylist", durationArraylist);
            intent.putExtra("favStatusArraylist", "");
            intent.putExtra("folderId", "");
            intent.putExtra("folderName", "");
            intent.putExtra("aboutPrice", "");
            intent.putExtra("from", "favourite");
            navigateActivity(intent, false);
        } else if (view.getId() == R.id.btnDownloadTrack) {
            download(song.track_name, song.audio);
        } else if (view.getId() == R.id.btnRemoveFav) {
            if (StaticUtils.checkInternetConnection(this)) {
                showLoadingDialog("Please wait...", true);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "remove_fav");
                    jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                    // Uses the adapter position as an index into songIds, which relies on the
                    // lists staying aligned with the rows.
                    jsonObject.put("song_id", songIds.get(position));
                    new ServerResponse().serviceRequestJsonObject(FavouriteSongsActivity.this, Config.Base, jsonObject, FavouriteSongsActivity.this, RequestCodes.REQ_REMOVEFAV);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(FavouriteSongsActivity.this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only logs a grant; the download that triggered the request is not restarted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    /**
     * Background task taking [url, fileName]. It creates an Aumaujaya/audios folder under the
     * external storage root and writes the file there.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Aumaujaya");
            // mkdir returns false when the folder already exists; the result is ignored, so
            // existing folders are reused.
            folder.mkdir();

            File audioFolder = new File(folder, "audios");
            audioFolder.mkdir();

            File audioFile = new File(audioFolder, fileName);

            // An IOException here is only logged, and the download is still attempted.
            try {
                audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, audioFile);
            return null;
        }

    }

    /**
     * The song is removed from songs by object, and every parallel list by index, so position must
     * be the index the song had. notifyItemRangeChanged rebinds the rows after it so their
     * positions update; e.g. removing index 1 of 4 rebinds rows from 1 onward. An emptied list
     * shows the "no data found" text.
     */
    public void removeAt(BhajansInnerPojo song, int position) {
        songs.remove(song);
        songIds.remove(position);
        idArraylist.remove(position);
        nameArraylist.remove(position);
        audioArraylist.remove(position);
        teluguLyricsArraylist.remove(position);
        englishLyricsArraylist.remove(position);
        durationArraylist.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, songs.size());
        if (songs.size() == 0) {
            tvNoItems.setVisibility(View.VISIBLE);
            tvNoItems.setText(getString(R.string.no_data_found_empty));
            recyclerView.setVisibility(View.GONE);
        }
    }
}
