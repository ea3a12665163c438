/*
 * Shows the tracks of one bhajan folder. The folder id, name and price arrive as intent extras, a
 * "bitems" request is posted through ServerResponse, and the reply comes back through the
 * IParseListener callbacks. SuccessResponse hands the raw text to BackgroundTask, which refills a
 * list of BhajansInnerPojo and seven parallel string lists; onPostExecute then binds
 * BhajansInnerAdapter and sets the empty-state text and the album download button. Row taps either
 * open MusicPlayerActivity with the parallel lists or start one download, and the album button
 * loops over every track; files are written by DownloadFile, and the player's result replaces the
 * favourite-status list.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.BhajansInnerAdapter;
import com.galmerex.aumaujaya.adapters.PlayListAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.BhajansInnerPojo;
import com.galmerex.aumaujaya.models.PlayListsModel;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.FileDownloader;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BhajansActivityInner extends BaseActivity implements View.OnClickListener, BhajansInnerAdapter.OnItemClickListener, IParseListener {

    /**
     * Log tag for the response, error and download-path messages below.
     */
    private static String TAG = BhajansActivityInner.class.getSimpleName();
    RecyclerView recyclerView;
    TextView titleView, toolbarTitleView;
    ImageView backImage, downloadAlbumImage;
    /**
     * These reply fields are written by BackgroundTask on its worker thread and read back in
     * onPostExecute, so they carry the parsed reply between the two threads.
     */
    JSONObject responseJson;
    String folderId, folderName, responseStatus, responseMessage, aboutPrice;
    public TextView tvNoItems;
    BhajansInnerAdapter bhajansAdapter;
    /**
     * Backs the adapter rows; it is cleared and refilled on every successful reply.
     */
    private ArrayList<BhajansInnerPojo> bhajansInnerPojos = new ArrayList<>();
    /**
     * Index i in each of these seven lists describes the same track, because doInBackground clears
     * them together and appends to all of them per item; the player and the album download both
     * rely on that alignment.
     */
    public ArrayList<String> idArraylist = new ArrayList<>();
    public ArrayList<String> titleArraylist = new ArrayList<>();
    public ArrayList<String> audioArraylist = new ArrayList<>();
    public ArrayList<String> teluguLyricsArraylist = new ArrayList<>();
    public ArrayList<String> englishLyricsArraylist = new ArrayList<>();
    public ArrayList<String> durationArraylist = new ArrayList<>();
    public ArrayList<String> favStatusArraylist = new ArrayList<>();
    /**
     * Filled only by responseForPlayList and shown through PlayListAdapter in setAdapter.
     */
    private ArrayList<PlayListsModel> mPlayListModel = new ArrayList<>();
    // Number of album tracks queued for download so far
    int downloadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajans_inner);
        // All setup happens here: view lookup, intent data, the first request and the click
        // listeners.
        initComponents();
    }

    /**
     * The request body carries action "bitems", the saved user id and folderId, and is posted to
     * Config.Base with REQ_BHAJANAS. The reply arrives in SuccessResponse or ErrorResponse. When
     * there is no connection, only a toast is shown and no loading dialog is opened.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "bitems");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                jsonObject.put("folder_id", folderId);

                ServerResponse serverResponse = new ServerResponse();
                serverResponse.serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_BHAJANAS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Extras not present in the intent read as null. This must run after setReferences because it
     * writes to titleView.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            Intent in = getIntent();
            folderId = in.getStringExtra("folderId");
            folderName = in.getStringExtra("folderName");
            aboutPrice = in.getStringExtra("aboutPrice");

        }
        // The bold title font is loaded from the revere.ttf asset each time this method runs.
        Typeface Bold = Typeface.createFromAsset(getAssets(), "revere.ttf");
        titleView.setTypeface(Bold);
        titleView.setText(folderName);
    }

    /**
     * setReferences must come first, since getIntentData and the request callbacks use the views
     * it assigns.
     */
    private void initComponents() {
        setReferences();
        getIntentData();
        // An empty folder id skips the request, so the list stays empty and no loading dialog is
        // shown.
        if (!folderId.equals("")) {
            callServices();
        }
        setClickListeners();
    }

    /**
     * Parses a reply with the same shape into PlayListsModel items, taking each duration from
     * StaticUtils.getAudioDuration, and binds them through setAdapter. The status is compared with
     * "200" ignoring case. Any other status hides the list.
     */
    private void responseForPlayList(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.optString("message");
                String status = jsonObject.optString("status");
                if (status.equalsIgnoreCase("200")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    mPlayListModel.clear();
                    // These locals shadow the fields and are not stored; setAdapter uses the field
                    // aboutPrice.
                    String folderName = jsonObject.optString("folder_name");

                    String aboutPrice = jsonObject.optString("about_price");

                    // getJSONArray throws when "data" is missing; the catch below then leaves
                    // mPlayListModel empty and the list visible.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        mPlayListModel.add(new PlayListsModel(jsonObject1.optString("id"),
                                jsonObject1.optString("folder_id"),
                                jsonObject1.optString("audio"),
                                jsonObject1.optString("title"),
                                jsonObject1.optString("telugu_lyrics"),
                                jsonObject1.optString("english_lyrics"),
                                jsonObject1.optString("fav_status"),
                                StaticUtils.getAudioDuration(jsonObject1.optString("audio"))));

                    }
                    setAdapter();
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * A new adapter and layout manager are created on every call, replacing whatever the list
     * showed before.
     */
    private void setAdapter() {
        PlayListAdapter playListAdapter = new PlayListAdapter(this, mPlayListModel,aboutPrice, BhajansActivityInner.this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(playListAdapter);
    }

    private void setClickListeners() {
        downloadAlbumImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * The toolbar text is fixed, and only the folder title below it changes per folder.
     */
    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        titleView = findViewById(R.id.txtTitle);
        toolbarTitleView = findViewById(R.id.txtToolbar);
        toolbarTitleView.setText(getString(R.string.bhajanas_));
        backImage = findViewById(R.id.imgBack);
        downloadAlbumImage = findViewById(R.id.imgDownloadAlbum);
    }

    /**
     * The same handling applies to every request code. The loading dialog is hidden first, then
     * the Volley error subclass picks the toast text, and any unmatched error falls through to the
     * generic message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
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
    public void SuccessResponse(String result, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        new BackgroundTask().execute(result);
    }

    /**
     * doInBackground only fills fields and lists. onPostExecute, which runs on the main thread,
     * touches the views.
     */
    private class BackgroundTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... param) {
            try {
                responseJson = new JSONObject(param[0]);
                responseStatus = responseJson.getString("status");
                if (responseStatus.equals("200")) {
                    // Clearing all eight lists together keeps them aligned and stops tracks from
                    // an earlier reply from repeating.
                    bhajansInnerPojos.clear();
                    idArraylist.clear();
                    titleArraylist.clear();
                    audioArraylist.clear();
                    teluguLyricsArraylist.clear();
                    englishLyricsArraylist.clear();
                    durationArraylist.clear();
                    favStatusArraylist.clear();

                    // Server values replace the folder name and price taken from the intent. A
                    // missing key throws here, and the catch leaves the lists empty.
                    folderName = responseJson.getString("folder_name");
                    aboutPrice = responseJson.getString("about_price");

                    if (responseJson.has("data")) {
                        JSONArray jsonArray = responseJson.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);

                            // Duration stays 0 when offline. Online, for example, a text of
                            // "185000" milliseconds becomes 185 seconds and is stored as "185".
                            long duration = 0;
                            String id = jo.getString("id");
                            // The folder id is overwritten by each item in turn, so the last
                            // item's folder_id is the one passed to the player.
                            folderId = jo.getString("folder_id");
                            String audio = jo.getString("audio");
                            String track_name = jo.getString("title");
                            String telugu_lyrics = jo.getString("telugu_lyrics");
                            String english_lyrics = jo.getString("english_lyrics");
                            // The favourite flag is read as an int and kept in both stores as its
                            // decimal string.
                            int imgFavStatus = jo.getInt("fav_status");
                            if (StaticUtils.checkInternetConnection(BhajansActivityInner.this)) {
                                duration = Long.parseLong(StaticUtils.getDurationMillisText(audio)) / 1000;
                            }

                            idArraylist.add(id);
                            titleArraylist.add(track_name);
                            audioArraylist.add(audio);
                            teluguLyricsArraylist.add(telugu_lyrics);
                            englishLyricsArraylist.add(english_lyrics);
                            durationArraylist.add(String.valueOf(duration));
                            favStatusArraylist.add(String.valueOf(imgFavStatus));
                            // Unlike the fields above, the per-item price uses optString, so a
                            // missing key gives an empty string instead of an exception.
                            bhajansInnerPojos.add(new BhajansInnerPojo(id, String.valueOf(duration), track_name, audio, telugu_lyrics, english_lyrics, String.valueOf(imgFavStatus),jo.optString("about_price")));
                        }
                    }
                } else {
                    responseMessage = responseJson.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is ignored; onPostExecute reads the shared fields instead.
            return "";
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String feed) {
            // "free" shows the album download button and "cost" hides it. Any other value leaves
            // it as the layout set it.
            if (aboutPrice.equals("free"))
                downloadAlbumImage.setVisibility(View.VISIBLE);
            else if (aboutPrice.equals("cost"))
                downloadAlbumImage.setVisibility(View.GONE);

            // Putting the literal first tolerates a null status when parsing failed before the
            // status was read.
            if ("200".equals(responseStatus)) {
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A 200 reply without "data" shows the empty-state view with its default text.
                if (responseJson.has("data")) {
                    bhajansAdapter = new BhajansInnerAdapter(BhajansActivityInner.this, bhajansInnerPojos,aboutPrice, BhajansActivityInner.this);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(BhajansActivityInner.this));
                    recyclerView.setAdapter(bhajansAdapter);
                } else {
                    tvNoItems.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            } else {
                tvNoItems.setVisibility(View.VISIBLE);
                tvNoItems.setText(responseMessage);
                recyclerView.setVisibility(View.GONE);
            }
            // On the success path, the loading dialog is hidden only here.
            hideLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgDownloadAlbum:
                // Each track is downloaded under its title plus ".mp3", so two tracks with the
                // same title share one file.
                // Counted per tap, so a tap after the permission prompt still shows both toasts.
                downloadCount = 0;
                if (idArraylist.size() != 0)
                    for (int i = 0; i < idArraylist.size(); i++) {
                        // download reads downloadCount to pick its toasts. With three tracks the
                        // counts are 0, 1 and 2: the start toast appears at 0, and the finish
                        // toast appears at 2, which equals the size minus 1.
                        download(titleArraylist.get(i), audioArraylist.get(i), "Album");
                        downloadCount++;
                    }
                break;
        }
    }

    /**
     * Nothing happens when the storage check fails. The permission callback below does not resume
     * the download, so the user has to tap again.
     */
    public void download(String trackName, String audioUrl, String type) {
        if (StaticUtils.isStoragePermissionGranted(BhajansActivityInner.this)) {
            if (type.equals("Album")) {
                if (downloadCount == 0) {
                    Toast.makeText(this, "Downloading album bhajans...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Downloading audio...", Toast.LENGTH_SHORT).show();
            }

            // Each call starts its own AsyncTask. With execute, these run one after another on
            // AsyncTask's serial executor, so album tracks download in order.
            new DownloadFile().execute(audioUrl, trackName + ".mp3");
            if (type.equals("Album")) {
                // The finish toast appears when the last index is queued, which compares the
                // counter against the audio list's size.
                if (downloadCount == (audioArraylist.size() - 1)) {
                    Log.d("Download complete", "----------");
                    Toast.makeText(this, "Download " + folderName + " complete, please check your Storage", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("Download complete", "----------");
                Toast.makeText(this, "Download " + trackName + " complete, please check your Storage", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the target as <external storage>/Aumaujaya/audios/<name>. It rejects names that
     * resolve outside the audios folder, creates the file, and hands the URL and file to
     * FileDownloader on this worker thread.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Aumaujaya");
            // mkdir creates one level only, so the parent must be made before audios. A false
            // result, as when the folder already exists, is ignored.
            folder.mkdir();

            File file = new File(folder, "audios");
            file.mkdir();

            File audioFile = new File(file, fileName);
            try {
                // The trailing separator prevents a prefix match on a sibling folder. For example,
                // ".../audios2/x.mp3" does not start with ".../audios/", and a name like
                // "../x.mp3" resolves outside and is rejected.
                String folderPath = file.getCanonicalPath() + File.separator;
                if (!audioFile.getCanonicalPath().startsWith(folderPath)) {
                    Log.e(TAG, "Invalid file name for download: " + fileName);
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                // createNewFile returns false for an existing file, and that file is then passed
                // on to FileDownloader as is.
                audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, audioFile);
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onItemClick(BhajansInnerPojo pojo, View v, int position) {
        if (v.getId() == R.id.imgPlay) {
            Intent in = new Intent(this, MusicPlayerActivity.class);
            in.putExtra("position", position);
            in.putExtra("id", pojo.id);
            in.putExtra("name", pojo.track_name);
            in.putExtra("audio", pojo.audio);
            in.putExtra("favStatus", pojo.fav_status);
            in.putExtra("teluguLyrics", pojo.telugu_lyrics);
            in.putExtra("englishLyrics", pojo.english_lyrics);
            // The whole parallel lists and the position are passed so the player can move between
            // tracks of this folder.
            in.putExtra("idArraylist", idArraylist);
            in.putExtra("audioArraylist", audioArraylist);
            in.putExtra("titleArraylist", titleArraylist);
            in.putExtra("teluguLyricsArraylist", teluguLyricsArraylist);
            in.putExtra("englishLyricsArraylist", englishLyricsArraylist);
            in.putExtra("durationArraylist", durationArraylist);
            in.putExtra("favStatusArraylist", favStatusArraylist);
            in.putExtra("folderId", folderId);
            in.putExtra("folderName", folderName);
            in.putExtra("aboutPrice", aboutPrice);
            in.putExtra("from", "bhajanas");
            // Request code 2001 is matched in onActivityResult to receive the updated favourite
            // flags.
            startActivityForResult(in, 2001);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        } else if (v.getId() == R.id.imgDownloadTrack) {
            download(pojo.track_name, pojo.audio, "Track");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant is only logged; no pending download is restarted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && data != null) {
            // Only the favourite-status list is replaced. bhajansInnerPojos and the adapter rows
            // keep their earlier flags.
            favStatusArraylist = data.getStringArrayListExtra("favStatusArraylist");
        }
    }

}
