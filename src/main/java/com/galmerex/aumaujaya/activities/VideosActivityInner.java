/*
 * Rebuilds a folder's video list from five parallel string lists in the launching intent.
 * setAdapter zips those lists into VideosInnerPojo rows for the grid adapter. A tap on a row hands
 * its link to whatever app handles it.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.VideosInnerAdapter;
import com.galmerex.aumaujaya.models.VideosInnerPojo;

import java.util.ArrayList;

/**
 * Shows the videos of one folder in a two-column grid. All data comes from the launching intent as
 * five string lists (GalleryMainActivity and VideosMainActivity send them); nothing is fetched
 * here. The list screen stays open underneath, so back only finishes.
 */
public class VideosActivityInner extends BaseActivity implements View.OnClickListener, VideosInnerAdapter.OnItemClickListener {

    private static String TAG = VideosActivityInner.class.getSimpleName();
    RecyclerView recyclerView;
    /**
     * Null until setAdapter finds at least one id, and it stays null for an empty folder.
     */
    ArrayList<VideosInnerPojo> pojoList;
    VideosInnerAdapter adapter;
    TextView toolbarTitle;
    ImageView backImage;
    public TextView tvNoItems;

    private String folderId;
    /**
     * Shown as the toolbar title.
     */
    private String folderName;
    /**
     * These initial empty lists are replaced by the intent's lists in setAdapter.
     */
    private ArrayList<String> videoIdArraylist = new ArrayList<>();
    private ArrayList<String> videoNameArraylist = new ArrayList<>();
    private ArrayList<String> youtubeUrlArraylist = new ArrayList<>();
    private ArrayList<String> youtubeIdArraylist = new ArrayList<>();
    private ArrayList<String> thumbnailImgArraylist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazines_main);
        initViews();
    }

    private void initViews() {
        // setReferences must come first, because setAdapter writes the title and toggles the views
        // it finds.
        setReferences();
        setAdapter();
        setClickListeners();
    }

    /**
     * The five lists are parallel: index i in each describes the same video. The id list sets the
     * count. The id key is spelled "videIdArray" at both senders.
     */
    private void setAdapter() {
        Intent intent = getIntent();
        folderId = intent.getStringExtra("folderId");
        folderName = intent.getStringExtra("folderName");
        videoIdArraylist = intent.getStringArrayListExtra("videIdArray");
        videoNameArraylist = intent.getStringArrayListExtra("videoNameArray");
        youtubeUrlArraylist = intent.getStringArrayListExtra("youtubeUrlArray");
        youtubeIdArraylist = intent.getStringArrayListExtra("youtubeIdArray");
        thumbnailImgArraylist = intent.getStringArrayListExtra("thumbnailImgArray");

        toolbarTitle.setText(folderName);

        // An empty folder shows the no-items text and hides the grid.
        if (videoIdArraylist.size() == 0) {
            tvNoItems.setVisibility(View.VISIBLE);
            tvNoItems.setText(getString(R.string.no_data_found_empty));
            recyclerView.setVisibility(View.GONE);
        } else {
            pojoList = new ArrayList<>();
            // Example: three ids give three rows, and row i takes element i of each list. The
            // other four lists must be at least as long as the id list, or get(i) throws.
            for (int i = 0; i < videoIdArraylist.size(); i++) {
                pojoList.add(new VideosInnerPojo(videoIdArraylist.get(i), videoNameArraylist.get(i),
                        youtubeUrlArraylist.get(i), youtubeIdArraylist.get(i), thumbnailImgArraylist.get(i)));
            }

            // This activity is passed as the adapter's click listener, which routes taps to
            // onItemClick.
            adapter = new VideosInnerAdapter(this, pojoList, this);
            recyclerView.setHasFixedSize(true);
            // Two columns per row. With setHasFixedSize, the grid's own size does not depend on
            // the adapter's contents.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(adapter);
        }
    }

    private void setClickListeners() {
        // Only the back arrow is wired here; grid taps arrive through the adapter.
        backImage.setOnClickListener(this);
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backImage = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
    }

    @Override
    public void onBackPressed() {
        // finish comes first, then the override, so the back pair of slide animations replaces the
        // default exit.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Opens the video's youtube_url with ACTION_VIEW; the YouTube app or a browser plays it.
     */
    @Override
    public void onItemClick(VideosInnerPojo video, View v) {
        // The URL is this row's entry from the intent's youtubeUrlArray.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.youtube_url));
        startActivity(browserIntent);
    }
}
