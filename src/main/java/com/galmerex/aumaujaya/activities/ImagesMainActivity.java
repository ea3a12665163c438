/*
 * Lists the image folders of one category as a two-column grid. The "from" extra sets a category
 * id, a "newgallery" request fetches every folder, and the reply is parsed into folder pojos that
 * each carry five parallel per-image lists. Tapping a folder, or arriving from a push notification
 * with a folder id, starts ImagesActivityInner with those lists as extras under the keys it reads.
 * initViews runs setReferences before callServices, because the request needs the category id.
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
import com.galmerex.aumaujaya.adapters.GalleryMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.GalleryMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesMainActivity extends BaseActivity implements View.OnClickListener, GalleryMainAdapter.OnItemClickListener, IParseListener {

    private static String TAG = ImagesMainActivity.class.getSimpleName();

    RecyclerView recyclerView;
    public TextView tvNoItems;
    TextView toolbarTitle;
    ImageView backButton;
    GalleryMainAdapter galleryMainAdapter;
    ArrayList<GalleryMainPojo> galleryMainPojos;
    /**
     * Both default to empty so the equalsIgnoreCase checks in SuccessResponse work when the extras
     * are absent.
     */
    private String fromPage = "";
    private String folderId = "";


    /**
     * Reassigned for each folder while the reply is parsed, so after parsing these point at the
     * last folder's lists; every pojo keeps its own set.
     */
    public ArrayList<String> imageIdArraylist;
    public ArrayList<String> imageArraylist;
    public ArrayList<String> largeImageArrayList;
    ArrayList<String> likeStatusList;
    ArrayList<String> likesCountList;

    /**
     * Index of the folder whose id matches folderId; it stays 0 when none match, so a push
     * notification then opens the first folder.
     */
    private int position = 0;
    String fromSource;
    String categoryId;

    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from_page")) {
            fromPage = getIntent().getStringExtra("from_page");
        }
        if (getIntent() != null && getIntent().hasExtra("folder_id")) {
            folderId = getIntent().getStringExtra("folder_id");
        }
    }

    /**
     * setReferences must run before callServices, because it derives categoryId from the "from"
     * extra that the request sends.
     */
    private void initViews() {
        setReferences();
        getBundleData();
        callServices();
        setClickListeners();
    }

    /**
     * Offline, it shows a toast and sends no request. The request code 9 comes back in the
     * response callbacks, but SuccessResponse does not check it. If categoryId is still null,
     * Android's JSONObject.put drops the category_id key rather than storing null.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("action", "newgallery");
                jObject.put("category_id", categoryId);
                jObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                ServerResponse response = new ServerResponse();
                response.serviceRequestJsonObject(this, Config.Base, jObject, this, 9);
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

    /**
     * The "from" extra must be present, since equals is called on it. Only the four listed values
     * set categoryId; any other value leaves it null.
     */
    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.images_));

        fromSource = getIntent().getStringExtra("from");
        if (fromSource.equals("adcy")) {
            categoryId = "1";
        } else if (fromSource.equals("auysa")) {
            categoryId = "2";
        } else if (fromSource.equals("avms")) {
            categoryId = "3";
        } else if (fromSource.equals("yogi")) {
            categoryId = "5";
        }
    }

    /**
     * Same error-to-toast mapping as the inner screen, after closing the loading dialog opened in
     * callServices.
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

    /**
     * A "200" reply rebuilds the grid from "data", and each folder object needs folder_id and
     * folder_name. A "400" reply shows the no-information text. Any other status leaves the screen
     * unchanged, and parse errors are only printed.
     */
    @Override
    public void SuccessResponse(String response, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        hideLoadingDialog();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = jObject.getString("status");
            if (status.equals("200")) {
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                galleryMainPojos = new ArrayList<>();
                JSONArray jArrayImages = jObject.getJSONArray("data");
                for (int i = 0; i < jArrayImages.length(); i++) {
                    JSONObject jObjectImages = jArrayImages.getJSONObject(i);
                    String folderId = jObjectImages.getString("folder_id");
                    String folderName = jObjectImages.getString("folder_name");
                    // A case-insensitive match. If several folders match, the last one wins.
                    if (folderId.equalsIgnoreCase(this.folderId)) {
                        position = i;
                    }

                    imageIdArraylist = new ArrayList<>();
                    imageArraylist = new ArrayList<>();
                    largeImageArrayList = new ArrayList<>();
                    likeStatusList = new ArrayList<>();
                    likesCountList = new ArrayList<>();

                    // A folder without an "images" key still gets a grid cell with empty lists,
                    // which ImagesActivityInner shows as an empty folder.
                    if (jObjectImages.has("images")) {
                        JSONArray jArrayImageObj = jObjectImages.getJSONArray("images");
                        for (int j = 0; j < jArrayImageObj.length(); j++) {
                            JSONObject jObjectImageObj = jArrayImageObj.getJSONObject(j);
                            String imageLink = jObjectImageObj.getString("image_name");
                            String largeImageLink = jObjectImageObj.getString("large_image");
                            String imageId = jObjectImageObj.getString("image_id");
                            String likeStatus = jObjectImageObj.getString("user_like_status");
                            String likesCount = jObjectImageObj.getString("likes_count");

                            imageIdArraylist.add(imageId);
                            imageArraylist.add(imageLink);
                            likeStatusList.add(likeStatus);
                            likesCountList.add(likesCount);
                            // An empty large_image falls back to the thumbnail, so the large-image
                            // list stays as long as the id list. For example,
                            // {"image_name":"a.jpg","large_image":""} stores "a.jpg" in both
                            // lists.
                            if (!largeImageLink.equalsIgnoreCase("")) {
                                largeImageArrayList.add(largeImageLink);
                            } else {
                                largeImageArrayList.add(imageLink);
                            }
                        }
                    }
                    galleryMainPojos.add(new GalleryMainPojo(folderId, folderName, imageIdArraylist,
                            imageArraylist, largeImageArrayList, likeStatusList, likesCountList));
                }
                galleryMainAdapter = new GalleryMainAdapter(this, galleryMainPojos, this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(galleryMainAdapter);

                // Opens the matched folder automatically when launched from a notification; the
                // isEmpty check keeps get(position) from running on an empty list.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !galleryMainPojos.isEmpty()) {
                    Intent mIntent = new Intent(this, ImagesActivityInner.class);
                    mIntent.putExtra("from", fromSource);

                    mIntent.putExtra("folderId", galleryMainPojos.get(position).folder_id);
                    mIntent.putExtra("folderName", galleryMainPojos.get(position).folder_name);

                    mIntent.putExtra("imageidArray", galleryMainPojos.get(position).imageIdArraylist);
                    mIntent.putExtra("imageArray", galleryMainPojos.get(position).imageArraylist);
                    mIntent.putExtra("largeImageArray", galleryMainPojos.get(position).largeImageArraylist);
                    mIntent.putExtra("likeStatusArray", galleryMainPojos.get(position).likeStatusArraylist);
                    mIntent.putExtra("likesCountArray", galleryMainPojos.get(position).likesCountArraylist);
                    navigateActivity(mIntent, true);
                }

            } else if (status.equals("400")) {
                String message = jObject.getString("message");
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
        // Closes this screen with a slide-out animation; ImagesActivityInner returns here through
        // its own back handling.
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
        setContentView(R.layout.activity_gallery_main);
        initViews();
    }

    /**
     * The extra keys, including the lowercase "imageidArray", must match what
     * ImagesActivityInner.getIntentData reads. All five lists come from the same folder, so their
     * indexes line up.
     */
    @Override
    public void onItemClick(GalleryMainPojo pojo, View v) {
        Intent mIntent = new Intent(this, ImagesActivityInner.class);
        mIntent.putExtra("from", fromSource);

        mIntent.putExtra("folderId", pojo.folder_id);
        mIntent.putExtra("folderName", pojo.folder_name);

        mIntent.putExtra("imageidArray", pojo.imageIdArraylist);
        mIntent.putExtra("imageArray", pojo.imageArraylist);
        mIntent.putExtra("largeImageArray", pojo.largeImageArraylist);
        mIntent.putExtra("likeStatusArray", pojo.likeStatusArraylist);
        mIntent.putExtra("likesCountArray", pojo.likesCountArraylist);
        navigateActivity(mIntent, true);
    }
}
