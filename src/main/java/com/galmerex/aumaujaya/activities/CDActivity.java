/*
 * Loads CD and DVD albums from the server, each album with its list of audio items, and shows them
 * in a two-column grid. Tapping an album opens AudioVideoActivityInner with the album's details
 * and item lists. Tapping its download icon instead saves every item as an .mp3 under
 * Aumaujaya/audios in external storage. onItemClick sets the shared counters itemCount and
 * downloadIndex, and download() reads them to decide when to show its start and end toasts. A
 * launch from a push notification reopens the matching album once the list has loaded.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.AudioVideoAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.CD_DVDMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.FileDownloader;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDActivity extends BaseActivity implements View.OnClickListener, AudioVideoAdapter.OnItemClickListener, IParseListener {
    RecyclerView recyclerView;

    ImageView backButton;

    TextView toolbarTitle;

    public TextView tvNoItems;

    ArrayList<CD_DVDMainPojo> cdPojos;
    AudioVideoAdapter adapter;

    /**
     * Comes from the "from" extra and is passed on unchanged to the inner screen. fromPage comes
     * from the separate "from_page" extra.
     */
    String sourcePage;
    /**
     * Working lists used while parsing; SuccessResponse builds a new pair for each album.
     */
    ArrayList<String> audioUrls;
    ArrayList<String> itemTitles;
    /**
     * itemCount is the size of the album being downloaded. downloadIndex is the position of the
     * item currently being queued, and download() compares it against itemCount.
     */
    int itemCount, downloadIndex;

    private static String TAG = CDActivity.class.getSimpleName();

    private String fromPage = "";
    private String folderId = "";

    /**
     * Index of the album to open for a push launch; it stays 0 when no album id matches folderId.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telugu_literature_main);
        initViews();
    }

    private void initViews() {
        setReferences();

        getBundleData();

        callServices();

        setClickListeners();
    }

    /**
     * Posts {"action":"cds_dvds_fldrs_items"} to Config.Base, and the reply is tagged
     * REQ_AUDIOVIDEO. When offline, only a toast is shown.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(CDActivity.this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "cds_dvds_fldrs_items");

                new ServerResponse().serviceRequestJsonObject(CDActivity.this, Config.Base, jsonObject, CDActivity.this, RequestCodes.REQ_AUDIOVIDEO);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(CDActivity.this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
    }

    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from_page"))
            fromPage = getIntent().getStringExtra("from_page");

        if (getIntent() != null && getIntent().hasExtra("folder_id"))
            folderId = getIntent().getStringExtra("folder_id");
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        // getIntent() is used without a null check here, while getBundleData checks it.
        sourcePage = getIntent().getStringExtra("from");
        toolbarTitle.setText(getString(R.string.audio_video_));
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(CD_DVDMainPojo model, View view, String price) {
        // Titles and URLs are paired by index, so item_titleArraylist must be at least as long as
        // audioArraylist.
        if (view.getId() == R.id.imgDownload) {
            itemCount = model.audioArraylist.size();
            downloadIndex = 0;

            // downloadIndex goes up after each call, so with 3 items download() sees 0, 1 and 2.
            // The first call shows the start toast and the last call shows the completion toast.
            for (int i = 0; i < model.audioArraylist.size(); i++) {
                download(model.item_titleArraylist.get(i), model.audioArraylist.get(i), model.title);
                downloadIndex++;
            }


        } else {
            Intent cdInnerIntent = new Intent(CDActivity.this, AudioVideoActivityInner.class);
            cdInnerIntent.putExtra("id", model.id);
            cdInnerIntent.putExtra("name", model.title);
            cdInnerIntent.putExtra("image", model.folder_img);
            cdInnerIntent.putExtra("description", model.description);
            // On a tap, the price comes from the adapter's price argument, not from model.price.
            cdInnerIntent.putExtra("price", price);
            cdInnerIntent.putExtra("audioArraylist", model.audioArraylist);
            cdInnerIntent.putExtra("itemTitleArraylist", model.item_titleArraylist);
            cdInnerIntent.putExtra("from", sourcePage);

            navigateActivity(cdInnerIntent, false);
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);

        hideLoadingDialog();

        if (error instanceof NetworkError)
            Toast.makeText(CDActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        else if (error instanceof ServerError)
            Toast.makeText(CDActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        else if (error instanceof AuthFailureError)
            Toast.makeText(CDActivity.this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        else if (error instanceof TimeoutError)
            Toast.makeText(CDActivity.this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(CDActivity.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void SuccessResponse(String response, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);

        // The dialog is hidden before parsing, so every path below, including a JSONException,
        // leaves it closed.
        hideLoadingDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("200")) {
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                cdPojos = new ArrayList<CD_DVDMainPojo>();

                // Unlike the bhajan screen, "data" is required here: if it is missing,
                // getJSONArray throws and the grid is left untouched.
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArrayData.length(); i++) {
                    JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);

                    String id = jsonObjectData.getString("id");
                    String type = jsonObjectData.getString("type");
                    String title = jsonObjectData.getString("title");
                    String image = jsonObjectData.getString("image");
                    String description = jsonObjectData.getString("description");
                    String price = jsonObjectData.getString("price");
                    String folder_image = jsonObjectData.getString("folder_image");

                    // The comparison ignores case and the last match wins. For example, with
                    // folderId "12" and ids "4", "12", position becomes 1.
                    if (id.equalsIgnoreCase(folderId))
                        position = i;

                    // Each album gets a fresh pair of lists, so its lists hold only its own items
                    // and never pick up items from earlier albums.
                    audioUrls = new ArrayList<String>();
                    itemTitles = new ArrayList<String>();
                    // An album with no "items" key is stored with empty lists, so its download
                    // loop does nothing.
                    if (jsonObjectData.has("items")) {
                        JSONArray jsonArrayItems = jsonObjectData.getJSONArray("items");

                        for (int j = 0; j < jsonArrayItems.length(); j++) {
                            JSONObject jsonObjectItems = jsonArrayItems.getJSONObject(j);

                            String itemsUrl = jsonObjectItems.getString("audio");
                            String itemTitle = jsonObjectItems.getString("item_title");

                            audioUrls.add(itemsUrl);
                            itemTitles.add(itemTitle);
                        }
                    }

                    cdPojos.add(new CD_DVDMainPojo(id, type, title, image, description, price, folder_image, audioUrls, itemTitles));
                }

                adapter = new AudioVideoAdapter(CDActivity.this, cdPojos, CDActivity.this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(CDActivity.this, 2));
                recyclerView.setAdapter(adapter);

                // The isEmpty guard keeps get(position) from failing when "data" is an empty
                // array.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !cdPojos.isEmpty()) {
                    Intent cdInnerIntent = new Intent(CDActivity.this, AudioVideoActivityInner.class);
                    cdInnerIntent.putExtra("id", cdPojos.get(position).id);
                    cdInnerIntent.putExtra("name", cdPojos.get(position).title);
                    cdInnerIntent.putExtra("image", cdPojos.get(position).folder_img);
                    cdInnerIntent.putExtra("description", cdPojos.get(position).description);
                    // There is no adapter price argument on this path, so the price stored in the
                    // model is sent.
                    cdInnerIntent.putExtra("price", cdPojos.get(position).price);
                    cdInnerIntent.putExtra("audioArraylist", cdPojos.get(position).audioArraylist);
                    cdInnerIntent.putExtra("itemTitleArraylist", cdPojos.get(position).item_titleArraylist);
                    cdInnerIntent.putExtra("from", sourcePage);

                    navigateActivity(cdInnerIntent, false);
                }

            } else {
                jsonObject.optString("message");
                tvNoItems.setVisibility(View.VISIBLE);
                // A non-200 reply always shows the fixed "no information" text instead of the
                // server's message.
                tvNoItems.setText(getString(R.string.sry_no_information));
                recyclerView.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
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

    /**
     * Does nothing when permission is not yet granted. Each call queues one background task, and
     * the completion toast depends on the item's index, not on the task having finished.
     */
    public void download(String itemtitle, String url, String title) {
        if (isStoragePermissionGranted()) {
            if (downloadIndex == 0)
                Toast.makeText(CDActivity.this, "Downloading album bhajans...", Toast.LENGTH_SHORT).show();

            // The item title becomes the file name, so two items with the same title map to the
            // same file.
            new DownloadFile().execute(url, itemtitle + ".mp3");

            if (downloadIndex == itemCount - 1) {
                Log.d("Download complete", "----------");
                Toast.makeText(CDActivity.this, "Download " + title + " complete, please check your Storage", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Before API 23 the storage permission is granted at install time. From 23 on, a missing
     * permission triggers a request with code 1 and returns false, so the current item is skipped.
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
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    /**
     * Runs one download off the main thread. Its arguments are the URL and then the file name, in
     * that order.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Aumaujaya");
            // The return values of mkdir are not checked; an existing folder simply stays as it
            // is.
            folder.mkdir();

            File audiosfolder = new File(folder, "audios");
            audiosfolder.mkdir();

            File audioFile = new File(audiosfolder, fileName);

            try {
                // Compares canonical paths so that a file name which resolves outside the audios
                // folder (for example, one containing "../") is dropped before any file is
                // created.
                if (!audioFile.getCanonicalPath().startsWith(audiosfolder.getCanonicalPath() + File.separator))
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            try {
                // If createNewFile fails, the error is only logged and the download below is still
                // attempted into audioFile.
                audioFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, audioFile);
            return null;
        }
    }
}
