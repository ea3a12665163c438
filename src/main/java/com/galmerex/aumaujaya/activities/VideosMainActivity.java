/*
 * Builds a two-column grid of video folders for one section. onCreate inflates the shared gallery
 * layout and runs initViews, which finds the views, works out the section's category, reads the
 * optional push extras and posts a single folders_videos request. The reply arrives in
 * SuccessResponse or ErrorResponse, and both close the loading dialog opened before the request.
 * SuccessResponse turns each folder into a VideosMainPojo with five index-aligned lists, installs
 * a fresh VideosMainAdapter and, for a push launch, opens one folder at once. Adapter taps and the
 * push path both go through openFolder, so the extras VideosActivityInner reads are set in one
 * place.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.VideosMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.VideosMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the video folders of one section and shows them as a grid. Opening a folder passes its
 * parallel video lists to VideosActivityInner, either by tap or directly when started from a push
 * notification. This screen stays open underneath, as GalleryMainActivity does for videos.
 */
public class VideosMainActivity extends BaseActivity implements View.OnClickListener, VideosMainAdapter.OnItemClickListener, IParseListener {

    /**
     * Log tag used by both callbacks.
     */
    private static String TAG = VideosMainActivity.class.getSimpleName();

    RecyclerView recyclerView;
    public TextView tvNoItems;
    TextView toolbarTitle;
    ImageView backButton;
    VideosMainAdapter videosMainAdapter;
    /**
     * Rebuilt on each successful reply and handed to the adapter as is, so openFolder on the push
     * path reads the same list the grid shows.
     */
    ArrayList<VideosMainPojo> videoMainPojos;
    /**
     * Compared case-insensitively with PUSHNOTIFICATION in SuccessResponse; the "" default means a
     * normal launch.
     */
    private String fromPage = "";
    /**
     * Push target, compared case-insensitively with each folder_id in the reply.
     */
    private String folderId = "";

    /**
     * Index into videoMainPojos that the push path opens; it is written only while a "200" reply
     * is parsed.
     */
    private int position = 0;
    /**
     * fromSource is the raw "from" extra, and categoryId is what setReferences derives from it for
     * the request.
     */
    String fromSource;
    String categoryId;

    /**
     * Both extras are optional. The fields default to "" so the equalsIgnoreCase calls in
     * SuccessResponse never receive null.
     */
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from_page")) {
            fromPage = getIntent().getStringExtra("from_page");
        }
        if (getIntent() != null && getIntent().hasExtra("folder_id")) {
            folderId = getIntent().getStringExtra("folder_id");
        }
    }

    /**
     * setReferences must run before setAdapter, because it derives categoryId from the "from"
     * extra that the request sends.
     */
    private void initViews() {
        setReferences();
        // fromPage and folderId are read only in SuccessResponse, so they only need to be set
        // before the reply is handled.
        getBundleData();
        setAdapter();
        setClickListeners();
    }

    /**
     * Despite its name, this only sends the request; the adapter is built in SuccessResponse once
     * data arrives. When offline it shows a toast and nothing retries, so the grid stays empty.
     */
    private void setAdapter() {
        if (StaticUtils.checkInternetConnection(this)) {
            // Whichever callback answers the request closes the dialog opened here.
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("action", "folders_videos");
                jObject.put("category_id", categoryId);
                // Request code 10 as in GalleryMainActivity's videos request. SuccessResponse does
                // not check it.
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jObject, this, 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        // The title is the same for all four sections.
        toolbarTitle.setText(getString(R.string.videos));

        // The "from" extra is required here. Sections map to 7-VD to 10-VD; the main gallery uses
        // 6-VD. Any other value leaves categoryId null.
        fromSource = getIntent().getStringExtra("from");
        if (fromSource.equals("adcy")) {
            categoryId = "7-VD";
        } else if (fromSource.equals("auysa")) {
            categoryId = "8-VD";
        } else if (fromSource.equals("avms")) {
            categoryId = "9-VD";
        } else if (fromSource.equals("yogi")) {
            categoryId = "10-VD";
        }
    }

    /**
     * Starts VideosActivityInner with the keys GalleryMainActivity sends, "videIdArray" included.
     */
    private void openFolder(VideosMainPojo item) {
        Intent intent = new Intent(this, VideosActivityInner.class);
        intent.putExtra("folderId", item.folder_id);
        intent.putExtra("folderName", item.folder_name);
        // All five arrays come from one pojo and are index-aligned, so entry i of each describes
        // the same video.
        intent.putExtra("videIdArray", item.video_idList);
        intent.putExtra("videoNameArray", item.video_nameList);
        intent.putExtra("youtubeUrlArray", item.youtube_urlList);
        intent.putExtra("youtubeIdArray", item.youtube_idList);
        intent.putExtra("thumbnailImgArray", item.thumbnail_imgList);
        navigateActivity(intent, false);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);

        // The dialog closes first, whatever the error type.
        hideLoadingDialog();
        // The instanceof chain checks each Volley error subclass in turn, and anything unmatched
        // gets the generic message.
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

    /**
     * Parsed as GalleryMainActivity.responseForVideos parses its reply. Only "200" and "400" are
     * handled.
     */
    @Override
    public void SuccessResponse(String response, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        // The dialog closes before parsing, so a malformed reply still stops the spinner.
        hideLoadingDialog();
        try {
            JSONObject jObject = new JSONObject(response);
            // A missing status throws JSONException; the catch only prints it, and the screen
            // keeps its current state.
            String status = jObject.getString("status");
            if (status.equals("200")) {
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new list is made each time, so a repeated reply replaces the folders rather
                // than adding to them.
                videoMainPojos = new ArrayList<>();
                JSONArray jArrayFolders = jObject.getJSONArray("data");
                for (int i = 0; i < jArrayFolders.length(); i++) {
                    JSONObject jObjectFolder = jArrayFolders.getJSONObject(i);
                    // This local shadows the field; this.folderId in the test below is the push
                    // target.
                    String folderId = jObjectFolder.getString("folder_id");
                    String folderName = jObjectFolder.getString("folder_name");
                    // If several folders match, the last one wins. If none match, position keeps
                    // its previous value, initially 0, so the first folder is used.
                    if (folderId.equalsIgnoreCase(this.folderId)) {
                        position = i;
                    }

                    // Fresh lists per folder, because the pojo keeps these references. The five
                    // lists are index-aligned, one entry per video.
                    ArrayList<String> videoIdList = new ArrayList<>();
                    ArrayList<String> videoNameList = new ArrayList<>();
                    ArrayList<String> youtubeUrlList = new ArrayList<>();
                    ArrayList<String> youtubeIdList = new ArrayList<>();
                    ArrayList<String> thumbnailImgList = new ArrayList<>();

                    // A folder without a "videos" key is still added, with empty lists.
                    if (jObjectFolder.has("videos")) {
                        JSONArray jArrayVideos = jObjectFolder.getJSONArray("videos");
                        for (int j = 0; j < jArrayVideos.length(); j++) {
                            JSONObject jObjectVideo = jArrayVideos.getJSONObject(j);
                            // Every video needs all five keys. One missing key throws, abandons
                            // the whole reply and leaves the grid without a new adapter, even for
                            // folders parsed before it.
                            videoIdList.add(jObjectVideo.getString("video_id"));
                            videoNameList.add(jObjectVideo.getString("video_name"));
                            youtubeUrlList.add(jObjectVideo.getString("youtube_url"));
                            youtubeIdList.add(jObjectVideo.getString("youtube_id"));
                            thumbnailImgList.add(jObjectVideo.getString("thumbnail_image"));
                        }
                    }
                    videoMainPojos.add(new VideosMainPojo(folderId, folderName, videoIdList,
                            videoNameList, youtubeUrlList, youtubeIdList, thumbnailImgList));
                }
                // The activity is both the context and the click listener, so taps arrive in
                // onItemClick.
                videosMainAdapter = new VideosMainAdapter(this, videoMainPojos, this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(videosMainAdapter);

                // When opened from a push notification, the folder matched by folder_id, or the
                // fallback position, opens as soon as the list loads. Clearing fromPage makes
                // this happen once.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !videoMainPojos.isEmpty()) {
                    fromPage = "";
                    openFolder(videoMainPojos.get(position));
                }

            } else if (status.equals("400")) {
                jObject.getString("message");
                // A 400 swaps the grid for the no-information text; other statuses leave the
                // screen as it was.
                tvNoItems.setVisibility(View.VISIBLE);
                tvNoItems.setText(getString(R.string.sry_no_information));
                recyclerView.setVisibility(View.GONE);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // This finishes explicitly and sets the slide-out pair, so system back and the toolbar
        // arrow both close the screen with the same animation.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View view) {
        // Only imgBack is registered with this listener, in setClickListeners.
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the gallery-main layout, which must hold the recyclerView, tvNoItems, imgBack and
        // txtToolbar ids that setReferences looks up.
        setContentView(R.layout.activity_gallery_main);
        initViews();
    }

    @Override
    public void onItemClick(VideosMainPojo item, View v) {
        openFolder(item);
    }
}
