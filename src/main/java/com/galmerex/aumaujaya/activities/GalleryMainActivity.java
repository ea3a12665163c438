/*
 * Shows the gallery as a two-column grid of folders, loaded from the server as image folders or
 * video folders depending on which radio button was used. onCreate runs initViews, which binds the
 * views, attaches listeners and reads the launch extras, then requests one of the lists. Requests
 * go through ServerResponse with request codes 9 and 10, and SuccessResponse sends the JSON to the
 * matching parser, which rebuilds the folder list and its adapter. The fields fromPage, folderId
 * and position link the launch extras to the parsed list, so a push launch opens the matching
 * folder once and then clears fromPage. Tapping a folder starts the inner screen with that
 * folder's parallel lists as extras.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.GalleryMainAdapter;
import com.galmerex.aumaujaya.adapters.GalleryMainAdapter1;
import com.galmerex.aumaujaya.adapters.VideosMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.GalleryMainPojo;
import com.galmerex.aumaujaya.models.VideosMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryMainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
        View.OnClickListener, IParseListener{
    /**
     * Tag for the Log calls in the parse and error paths.
     */
    private static String TAG = GalleryMainActivity.class.getSimpleName();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    TextView toolbarTitle;
    ImageView backImage;
    private RadioGroup mRGGallery;
    private RadioButton mRbImages,mRbVideos;
    RecyclerView recyclerView;
    /**
     * Shown with the server message on status 400 and hidden on 200, while recyclerView gets the
     * opposite visibility.
     */
    public TextView tvNoItems;

    private GalleryMainAdapter galleryMainAdapter;
    /**
     * Replaced by a new list on each successful images response, before the adapter is rebuilt.
     */
    private ArrayList<GalleryMainPojo>galleryMainPojos;

    private VideosMainAdapter videosMainAdapter;
    private ArrayList<VideosMainPojo> videoMainPojos;
    /**
     * Scratch lists for one image folder, assigned fresh for each folder while parsing, so no two
     * folders are handed the same list objects.
     */
    private ArrayList<String>imageIdArraylist;
    private ArrayList<String>imageArraylist;
    private ArrayList<String>largeImageArrayList;
    private ArrayList<String>likeStatusArraylist;
    private ArrayList<String>likesCountArraylist;
    /**
     * Scratch lists for one video folder, assigned fresh per folder in the same way as the image
     * lists.
     */
    private ArrayList<String>video_idList;
    private ArrayList<String>video_nameList;
    private ArrayList<String>youtube_urlList;
    private ArrayList<String>youtube_idList;
    private ArrayList<String>thumbnail_imgList;

    /**
     * Empty defaults keep the equalsIgnoreCase checks working when the launch intent has no "from"
     * or "folder_id" extra.
     */
    private String fromPage="",folderId="";
    /**
     * Index of the folder whose id matched folderId during parsing; it stays 0 when nothing has
     * matched, so the first folder is opened.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_main1);
        // Must follow setContentView, because initViews looks up views in this layout.
        initViews();
    }

    //calling webservice for images
    private void callingForImagesWS() {
        // With no connection only a toast is shown, and neither the dialog nor the request starts.
        if (StaticUtils.checkInternetConnection(this)) {
            // The dialog is hidden in SuccessResponse or ErrorResponse once the request returns.
            showLoadingDialog("Please wait...",true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "newgallery");
                // Sends a fixed category_id and the stored user id.
                jsonObject.put("category_id", "4");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                // The activity is passed as both context and IParseListener, and code 9 routes the
                // reply to responseForImages.
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, 9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    //calling webservice for videos
    private void callingForVideosWS() {

        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...",true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action","folders_videos");
                // The videos request sends no user id, and its code 10 routes the reply to
                // responseForVideos.
                jsonObject.put("category_id","6-VD");
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    //getting bundle data
    private void getBundleData()
    {
        // The two extras are read independently, so either one may be absent.
        if (getIntent()!=null && getIntent().hasExtra("from"))
        {
            fromPage=getIntent().getStringExtra("from");
        }

        if (getIntent()!=null && getIntent().hasExtra("folder_id"))
        {
            folderId=getIntent().getStringExtra("folder_id");
        }

        // RadioGroup.check only changes the checked state and does not fire the radio's
        // OnClickListener, so the matching request is made directly here.
        if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_IMAGES"))
        {
            mRGGallery.check(R.id.rBImages);
            callingForImagesWS();
        }else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_VIDEOS"))
        {
            mRGGallery.check(R.id.rBVideos);
            callingForVideosWS();
        }
    }

    //sets up views and listeners, then loads the pushed list or else the images
    private void initViews() {
        // Views are bound first because setClickListeners and getBundleData use those fields.
        setReferences();
        setClickListeners();
        getBundleData();
        // Images are requested here only when getBundleData has requested no push list, so a
        // videos push keeps the video folders under the Videos radio.
        if (!fromPage.equalsIgnoreCase("PUSHNOTIFICATION_IMAGES")
                && !fromPage.equalsIgnoreCase("PUSHNOTIFICATION_VIDEOS")) {
            callingForImagesWS();
        }
    }

    //response for images webservice calling
    private void responseForImages(String response)
    {
        // A null result is dropped; the dialog has already been hidden by SuccessResponse.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // Status is compared as a string; any value other than "200" or "400" leaves the
                // screen unchanged.
                if (status.equals("200")) {
                    tvNoItems.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    galleryMainPojos = new ArrayList<>();
                    JSONArray jsonArray =jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String folder_id = jsonObject1.getString("folder_id");
                        String folder_name = jsonObject1.getString("folder_name");

                        // position changes only on a match, and if several folders match, the last
                        // one wins. For example, folders f1, f2, f3 with folderId "f2" give
                        // position 1.
                        if (folder_id.equalsIgnoreCase(folderId))
                        {
                            position=i;
                        }

                        imageIdArraylist = new ArrayList<>();
                        imageArraylist = new ArrayList<>();
                        largeImageArrayList = new ArrayList<>();
                        likeStatusArraylist = new ArrayList<>();
                        likesCountArraylist = new ArrayList<>();


                        // A folder without an "images" key is still added, with empty lists, so it
                        // appears in the grid.
                        if (jsonObject1.has("images")) {
                            JSONArray jsonArray2 = jsonObject1.getJSONArray("images");
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                String image_name = jsonObject2.getString("image_name");
                                String larg_image = jsonObject2.getString("large_image");
                                String image_id = jsonObject2.getString("image_id");
                                String user_like_status = jsonObject2.getString("user_like_status");
                                // Every key read with getString is required; one missing key
                                // throws JSONException, which abandons the whole parse before the
                                // adapter is set.
                                String likes_count = jsonObject2.getString("likes_count");
                                imageIdArraylist.add(image_id);
                                imageArraylist.add(image_name);
                                likeStatusArraylist.add(user_like_status);
                                likesCountArraylist.add(likes_count);
                                // Falls back to the thumbnail name so largeImageArrayList stays
                                // aligned index for index with imageArraylist. For example, images
                                // a, b with large values "" and B give a large list of a, B.
                                if (!larg_image.equalsIgnoreCase("")) {
                                    largeImageArrayList.add(larg_image);
                                } else {
                                    largeImageArrayList.add(image_name);
                                }
                            }
                        }
                        galleryMainPojos.add(new GalleryMainPojo(folder_id,folder_name,
                                imageIdArraylist,imageArraylist,largeImageArrayList,likeStatusArraylist,
                                likesCountArraylist));
                        Log.e(TAG, "data:>>>>>>>> " + imageArraylist.size());
                    }

                    // The extra keys used here are the same as in the push branch below, so both
                    // paths start the inner screen with the same names.
                    galleryMainAdapter = new GalleryMainAdapter(this, galleryMainPojos, new GalleryMainAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(GalleryMainPojo item, View view) {
                            Intent intent = new Intent(GalleryMainActivity.this,GalleryActivityInner.class);
                            intent.putExtra("folderId",item.folder_id);
                            intent.putExtra("folderName",item.folder_name);
                            intent.putExtra("imageidArray",item.imageIdArraylist);
                            intent.putExtra("imageArray",item.imageArraylist);
                            intent.putExtra("largeImageArray",item.largeImageArraylist);
                            intent.putExtra("likeStatusArray",item.likeStatusArraylist);
                            intent.putExtra("likesCountArray",item.likesCountArraylist);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                            // Closes the gallery after starting the inner screen, so it is not
                            // left behind it; the video click does not do this.
                            finish();
                        }
                    });
                    recyclerView.setHasFixedSize(true);
                    // Two columns per row for both images and videos.
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(galleryMainAdapter);

                    // Opens the matched folder once for a push launch. Clearing fromPage first
                    // stops a later images reload, such as tapping the Images radio, from
                    // reopening it. The isEmpty check keeps get(position) off an empty list.
                    if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_IMAGES") && !galleryMainPojos.isEmpty())
                    {
                        fromPage="";
                        Intent intent = new Intent(this,GalleryActivityInner.class);
                        intent.putExtra("folderId",galleryMainPojos.get(position).folder_id);
                        intent.putExtra("folderName",galleryMainPojos.get(position).folder_name);
                        intent.putExtra("imageidArray",galleryMainPojos.get(position).imageIdArraylist);
                        intent.putExtra("imageArray",galleryMainPojos.get(position).imageArraylist);
                        intent.putExtra("largeImageArray",galleryMainPojos.get(position).largeImageArraylist);
                        intent.putExtra("likeStatusArray",galleryMainPojos.get(position).likeStatusArraylist);
                        intent.putExtra("likesCountArray",galleryMainPojos.get(position).likesCountArraylist);
                        navigateActivity(intent,true);
                    }

                } else if (status.equals("400")) {
                    String message = jsonObject.getString("message");
                    tvNoItems.setVisibility(View.VISIBLE);
                    tvNoItems.setText(message);
                    recyclerView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A parse failure only prints the stack trace, leaving whatever the screen showed
                // before.
                e.printStackTrace();
            }
        }
    }

    //response for videos webservice calling
    private void responseForVideos(String response)
    {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // Mirrors responseForImages for video folders: it rebuilds videoMainPojos and the
                // adapter, and records the index of the folder matching folderId.
                if (status.equals("200")) {
                    tvNoItems.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    videoMainPojos = new ArrayList<>();
                    JSONArray jsonArray =jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String folder_id = jsonObject1.getString("folder_id");
                        String folder_name = jsonObject1.getString("folder_name");

                        if (folder_id.equalsIgnoreCase(folderId))
                        {
                            position=i;
                        }

                        video_idList = new ArrayList<>();
                        video_nameList = new ArrayList<>();
                        youtube_urlList = new ArrayList<>();
                        youtube_idList = new ArrayList<>();
                        thumbnail_imgList = new ArrayList<>();


                        // A folder without a "videos" key is still listed, with empty lists.
                        if (jsonObject1.has("videos")) {
                            JSONArray jsonArray2 = jsonObject1.getJSONArray("videos");
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                String video_id = jsonObject2.getString("video_id");
                                String video_name = jsonObject2.getString("video_name");
                                String youtube_url = jsonObject2.getString("youtube_url");
                                String youtube_id = jsonObject2.getString("youtube_id");
                                // All five keys are required per video; a missing one throws
                                // JSONException and abandons the whole response.
                                String thumbnail_image = jsonObject2.getString("thumbnail_image");
                                video_idList.add(video_id);
                                video_nameList.add(video_name);
                                youtube_urlList.add(youtube_url);
                                youtube_idList.add(youtube_id);
                                thumbnail_imgList.add(thumbnail_image);
                            }
                        }
                        videoMainPojos.add(new VideosMainPojo(folder_id,folder_name,
                                video_idList,video_nameList,youtube_urlList,youtube_idList,thumbnail_imgList));


                    }

                    // Unlike the image click, this does not finish the gallery, so back returns to
                    // it. The key "videIdArray" is used as spelled, here and in the push branch.
                    videosMainAdapter = new VideosMainAdapter(this, videoMainPojos, new VideosMainAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(VideosMainPojo item, View view) {
                            Intent intent = new Intent(GalleryMainActivity.this,VideosActivityInner.class);
                            intent.putExtra("folderId",item.folder_id);
                            intent.putExtra("folderName",item.folder_name);
                            intent.putExtra("videIdArray",item.video_idList);
                            intent.putExtra("videoNameArray",item.video_nameList);
                            intent.putExtra("youtubeUrlArray",item.youtube_urlList);
                            intent.putExtra("youtubeIdArray",item.youtube_idList);
                            intent.putExtra("thumbnailImgArray",item.thumbnail_imgList);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

                        }
                    });
                    recyclerView.setHasFixedSize(true);
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(videosMainAdapter);
                    // Reuses the position recorded in the loop above, and clears fromPage before
                    // navigating so the push opens only once.
                    if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_VIDEOS") && !videoMainPojos.isEmpty())
                    {
                        fromPage="";
                        Intent intent = new Intent(this,VideosActivityInner.class);
                        intent.putExtra("folderId",videoMainPojos.get(position).folder_id);
                        intent.putExtra("folderName",videoMainPojos.get(position).folder_name);
                        intent.putExtra("videIdArray",videoMainPojos.get(position).video_idList);
                        intent.putExtra("videoNameArray",videoMainPojos.get(position).video_nameList);
                        intent.putExtra("youtubeUrlArray",videoMainPojos.get(position).youtube_urlList);
                        intent.putExtra("youtubeIdArray",videoMainPojos.get(position).youtube_idList);
                        intent.putExtra("thumbnailImgArray",videoMainPojos.get(position).thumbnail_imgList);
                        navigateActivity(intent,false);
                    }

                } else if (status.equals("400")) {
                    String message = jsonObject.getString("message");
                    tvNoItems.setVisibility(View.VISIBLE);
                    tvNoItems.setText(message);
                    recyclerView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //onclick events
    private void setClickListeners() {
        // The radios use click listeners rather than a checked-change listener, so tapping the
        // already selected radio reloads its list.
        backImage.setOnClickListener(this);
        mRbImages.setOnClickListener(this);
        mRbVideos.setOnClickListener(this);
    }

    //referenced ids
    private void setReferences() {
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        backImage = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        // The toolbar title is set once here and is never changed by switching radios.
        toolbarTitle.setText(getString(R.string.gallery_));
        mRGGallery = findViewById(R.id.rgGallery);
        mRbImages = findViewById(R.id.rBImages);
        mRbVideos = findViewById(R.id.rBVideos);
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems=findViewById(R.id.tvNoItems);
    }


    //tab setting with view-pager
    private void setTabs() {
        // The first child of the TabLayout is its tab strip. A 1×1 drawable in the app colour is
        // drawn as a divider between the two tabs.
        LinearLayout tabStrip = ((LinearLayout)mTabLayout.getChildAt(0));
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.app_color));
        drawable.setSize(1,1);
        tabStrip.setDividerDrawable(drawable);
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.images)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.videos)));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter is given the tab count, which is two after the addTab calls above.
        final GalleryMainAdapter1 adapter = new GalleryMainAdapter1
                (getSupportFragmentManager(), mTabLayout.getTabCount());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Routes tab selection to onTabSelected below, which moves the pager.
        mTabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager page in step with the chosen tab.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        // Hides the dialog for either request code and picks the toast text from the Volley error
        // subclass, with a generic message for any other error.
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

    //9 is the images request, 10 the videos request
    @Override
    public void SuccessResponse(String result, int requestCode) {
        // The dialog is hidden before dispatch; request codes other than 9 and 10 are ignored.
        hideLoadingDialog();
        switch (requestCode)
        {
            case 9:
                responseForImages(result);
                break;
            case 10:
                responseForVideos(result);
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home item finishes the screen, but true is returned for every item.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Uses the same reverse animation as the home item, and the back image calls this as well.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the back image and the two radio buttons; other views are ignored.
        switch (v.getId())
        {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.rBImages:
                callingForImagesWS();
                break;
            case R.id.rBVideos:
                callingForVideosWS();
                break;
        }
    }
}
