/*
 * Shows one folder's images as a two-column grid built from parallel string lists passed in the
 * launching Intent, then opens a swipeable full-size pager at the tapped index with like and share
 * controls. The like counts and like states are copied into two arrays indexed by image position,
 * which the pager listener, the like button and the like reply all read or update. A like goes out
 * through ServerResponse with the current position, and SuccessResponse reads a position field
 * from the reply to pick which array entry and label to update. Back first collapses the pager to
 * the grid, then returns to ImagesMainActivity with the original "from" extra.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.LockableViewPager;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.ShareData;
import com.galmerex.aumaujaya.adapters.GalleryInnerAdapter;
import com.galmerex.aumaujaya.adapters.MyCustomPagerAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.GalleryInnerPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ImagesActivityInner extends BaseActivity implements View.OnClickListener, GalleryInnerAdapter.OnItemClickListener, IParseListener {

    private static final String TAG = ImagesActivityInner.class.getSimpleName();

    private GalleryInnerAdapter galleryInnerAdapter;
    /**
     * One entry per image, and each entry holds references to the same full folder lists, so the
     * pager can be built from whichever item is tapped.
     */
    private ArrayList<GalleryInnerPojo> galleryInnerPojos;
    private String folderId, folderName;
    /**
     * These five lists are parallel, with index i describing the same image in each; getIntentData
     * replaces these empty initial lists with the ones from the Intent.
     */
    public ArrayList<String> imageIdArraylist = new ArrayList<>();
    public ArrayList<String> imageArraylist = new ArrayList<>();
    public ArrayList<String> largeImageArraylist = new ArrayList<>();
    public ArrayList<String> likeStatusArraylist = new ArrayList<>();
    public ArrayList<String> likesCountArraylist = new ArrayList<>();


    public RecyclerView recyclerView;
    public TextView tvNoItems;
    TextView toolbarTitle;
    ImageView backButton;
    String fromSource;
    public RelativeLayout layoutExpanded;
    LockableViewPager viewPager;
    MyCustomPagerAdapter pagerAdapter;
    public ImageButton imgBtnPrevious;
    public ImageButton imgBtnNext;
    private TextView txtLike, txtShare, mTxtLikesCount;

    /**
     * Like counts as currently displayed, indexed by pager position; a successful like overwrites
     * the entry at the position named in the reply.
     */
    private String[] likes;
    /**
     * Per-image like state, where "0" shows the outline icon and lets the like button send a
     * request, and "1" shows the filled icon and blocks another request.
     */
    private String[] user_status;


    /**
     * Every list extra must be present, since size() and get() are called on them. Both arrays
     * take their length from the counts list, while the loop runs over the status list, so the
     * status list must be no longer than the counts list.
     */
    private void getIntentData() {
        Intent mIntent = getIntent();
        fromSource = mIntent.getStringExtra("from");
        folderId = mIntent.getStringExtra("folderId");
        folderName = mIntent.getStringExtra("folderName");
        imageIdArraylist = mIntent.getStringArrayListExtra("imageidArray");
        imageArraylist = mIntent.getStringArrayListExtra("imageArray");
        largeImageArraylist = mIntent.getStringArrayListExtra("largeImageArray");
        likeStatusArraylist = mIntent.getStringArrayListExtra("likeStatusArray");
        likesCountArraylist = mIntent.getStringArrayListExtra("likesCountArray");
        likes = new String[likesCountArraylist.size()];
        user_status = new String[likesCountArraylist.size()];
        for (int i = 0; i < likeStatusArraylist.size(); i++) {

            user_status[i] = likeStatusArraylist.get(i);
            likes[i] = likesCountArraylist.get(i);


        }
        // Needs setReferences to have run first, which initViews guarantees.
        toolbarTitle.setText(folderName);
    }

    /**
     * Order matters: views are looked up first because getIntentData writes the toolbar title and
     * setAdapter uses recyclerView and tvNoItems.
     */
    private void initViews() {
        setReferences();
        getIntentData();
        setAdapter();
        setClickListeners();
    }

    /**
     * Without a connection it shows an alert and sends nothing. Otherwise it sends the action, the
     * stored user id, the image id and the pager position. The loading dialog opened here is
     * closed in SuccessResponse or ErrorResponse, which receive REQ_LIKE as the request code.
     */
    private void like(View view, final GalleryInnerPojo pojo, String imageId, int position) {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {

                JSONObject jObject = new JSONObject();
                jObject.put("action", "hit_images_like");
                jObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                jObject.put("item_id", imageId);
                jObject.put("position", position);


                Log.e(TAG, "like:>>>>>>>>>> " + jObject.toString());
                ServerResponse serverResponse = new ServerResponse();
                serverResponse.serviceRequestJsonObject(this, Config.Base, jObject, this, RequestCodes.REQ_LIKE);

            } catch (Exception ex) {
                Log.e("", "" + ex.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * An empty id list shows the empty-folder text instead of the grid. Otherwise it builds one
     * pojo per thumbnail, so three thumbnails give three grid cells, and grid index i matches
     * pager index i because both come from the same lists.
     */
    private void setAdapter() {
        if (imageIdArraylist.size() == 0) {
            tvNoItems.setVisibility(View.VISIBLE);
            tvNoItems.setText("This folder is empty");
            recyclerView.setVisibility(View.GONE);
        } else {
            galleryInnerPojos = new ArrayList<>();
            for (int i = 0; i < imageArraylist.size(); i++) {
                galleryInnerPojos.add(new GalleryInnerPojo(imageIdArraylist.get(i), imageArraylist.get(i),
                        imageArraylist, imageIdArraylist, largeImageArraylist));
            }
            galleryInnerAdapter = new GalleryInnerAdapter(this, galleryInnerPojos, this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(galleryInnerAdapter);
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
        viewPager = findViewById(R.id.viewPager);
        txtLike = findViewById(R.id.txtLike);
        txtShare = findViewById(R.id.txtShare);
        mTxtLikesCount = findViewById(R.id.txtLikesCount);

        final FrameLayout frameLayout = findViewById(R.id.container);
        layoutExpanded = findViewById(R.id.layoutExpanded);

        imgBtnPrevious = findViewById(R.id.imgBtnPrevious);
        imgBtnNext = findViewById(R.id.imgBtnNext);


    }

    /**
     * The folder name followed by a blank line is passed as the leading text, and largeImageLink as
     * the image to share.
     */
    private void share(View view, final GalleryInnerPojo pojo, String largeImageLink) {
        new ShareData(this, folderName + "\n\n", largeImageLink, "Sharing Image");
    }

    /**
     * Closes the loading dialog, then picks a toast by Volley error type; any type not listed gets
     * the generic message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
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
     * Only REQ_LIKE replies are handled. Example:
     * {"status":"200","message":"..","likes":"5","user_status":1,"position":2} sets the label to
     * 5, sets likes[2] to "5", shows the filled icon and sets user_status[2] to "1". A missing
     * field or bad JSON is only logged, and no toast is shown.
     */
    @Override
    public void SuccessResponse(String response, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        Toast mToast;
        try {
            if (requestCode == RequestCodes.REQ_LIKE) {
                JSONObject mJsonObject = new JSONObject(response);
                String status = mJsonObject.getString("status");
                String message = mJsonObject.getString("message");
                if (status.equals("200")) {
                    String likes = mJsonObject.getString("likes");
                    // user_status arrives as a JSON number and is turned into a string so it can
                    // be compared with the "0"/"1" values in the arrays.
                    String user_status = String.valueOf(mJsonObject.getInt("user_status"));
                    int position = mJsonObject.getInt("position");
                    Log.e(TAG, "Likes:>>>>>>>>> " + likes);
                    mTxtLikesCount.setText("" + likes);
                    this.likes[position] = likes;
                    if (user_status.equals("0")) {
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                    } else if (user_status.equals("1")) {
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        this.user_status[position] = "1";
                    }
                    mToast = Toast.makeText(ImagesActivityInner.this, message, Toast.LENGTH_SHORT);
                } else {
                    mToast = Toast.makeText(ImagesActivityInner.this, message, Toast.LENGTH_SHORT);
                }
                mToast.show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception@success res: " + ex.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The grid is hidden while the pager is open, so back only swaps the two views and stays
        // on this screen.
        if (layoutExpanded.getVisibility() == View.VISIBLE) {
            layoutExpanded.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (recyclerView.getVisibility() == View.VISIBLE) {
            // The "from" extra is passed back because ImagesMainActivity derives its category from
            // it and calls equals on it.
            Intent mIntent = new Intent(this, ImagesMainActivity.class);
            mIntent.putExtra("from", fromSource);
            navigateActivityBack(mIntent, true);
        } else if (tvNoItems.getVisibility() == View.VISIBLE) {
            Intent mIntent = new Intent(this, ImagesMainActivity.class);
            mIntent.putExtra("from", fromSource);
            navigateActivityBack(mIntent, true);
        }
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
        setContentView(R.layout.activity_gallery_inner);
        initViews();
    }

    /**
     * A fresh pager adapter is built on every open from the tapped pojo's full lists, then moved
     * to the tapped index. Arrow rules: a single image hides both arrows, index 0 hides previous,
     * the last index hides next, and any middle index shows both. For four images opened at index
     * 3, previous shows and next hides.
     */
    @Override
    public void onItemClick(final GalleryInnerPojo pojo, View v, final int position) {
        recyclerView.setVisibility(View.GONE);
        layoutExpanded.setVisibility(View.VISIBLE);
        pagerAdapter = new MyCustomPagerAdapter(this, pojo.largeImageArraylist, pojo.image_link, pojo.image_id, "ImagesActivityInner");
        viewPager.setAdapter(pagerAdapter);

        // The like label and icon below are set directly, because onPageSelected only updates them
        // after a page change.
        viewPager.setCurrentItem(position);

        if (pojo.imageIdArraylist.size() == 1) {
            imgBtnPrevious.setVisibility(View.INVISIBLE);
            imgBtnNext.setVisibility(View.INVISIBLE);
        } else {
            if (viewPager.getCurrentItem() == 0 && viewPager.getCurrentItem() < pojo.imageIdArraylist.size()) {
                imgBtnPrevious.setVisibility(View.INVISIBLE);
                imgBtnNext.setVisibility(View.VISIBLE);
            } else if (viewPager.getCurrentItem() == pojo.imagelinkArraylist.size() - 1 && pojo.imageIdArraylist.size() > 1) {
                imgBtnPrevious.setVisibility(View.VISIBLE);
                imgBtnNext.setVisibility(View.INVISIBLE);
            } else if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < pojo.imageIdArraylist.size()) {
                imgBtnPrevious.setVisibility(View.VISIBLE);
                imgBtnNext.setVisibility(View.VISIBLE);
            }
        }

        // Reads the arrays filled in getIntentData, so position must be within their length.
        mTxtLikesCount.setText(""+likes[position]);

        if (user_status[position].equals("0")) {
            txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
        } else if (user_status[position].equals("1")) {

            txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);

        }

        // Repeats the like display and arrow rules from above each time a page is selected, using
        // the selected index.
        // The listener of an earlier open is replaced, not added to.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pagePosition) {


                mTxtLikesCount.setText("" + likes[pagePosition]);

                if (user_status[pagePosition].equals("0")) {
                    txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                } else if (user_status[pagePosition].equals("1")) {

                    txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);

                }

                if (pojo.imageIdArraylist.size() == 1) {
                    imgBtnPrevious.setVisibility(View.INVISIBLE);
                    imgBtnNext.setVisibility(View.INVISIBLE);
                } else {
                    // Same arrow rules as the initial open, so the arrows stay correct after a
                    // swipe or an arrow tap.
                    if (viewPager.getCurrentItem() == 0 && viewPager.getCurrentItem() < pojo.imageIdArraylist.size()) {
                        imgBtnPrevious.setVisibility(View.INVISIBLE);
                        imgBtnNext.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == pojo.imagelinkArraylist.size() - 1 && pojo.imageIdArraylist.size() > 1) {
                        imgBtnPrevious.setVisibility(View.VISIBLE);
                        imgBtnNext.setVisibility(View.INVISIBLE);
                    } else if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < pojo.imageIdArraylist.size()) {
                        imgBtnPrevious.setVisibility(View.VISIBLE);
                        imgBtnNext.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Each arrow asks the pager to move one page in its direction, and the page listener above
        // then refreshes the likes and arrows.
        imgBtnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                viewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });

        imgBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                viewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        // Works on the page currently shown, not the one first tapped. Only the "0" state sends a
        // request. In the "1" state the click only shows a toast and sets the filled icon again.
        txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_status[viewPager.getCurrentItem()].equals("0")) {
                    // The position passed here is what SuccessResponse later reads back to update
                    // likes and user_status.
                    like(v, pojo, imageIdArraylist.get(viewPager.getCurrentItem()), viewPager.getCurrentItem());
                } else if (user_status[viewPager.getCurrentItem()].equals("1")) {

                    Toast.makeText(ImagesActivityInner.this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);

                }
            }
        });


        // The empty-link check looks at the tapped item's thumbnail, but the shared link is the
        // large image of the page currently shown.
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pojo.image_link.equals("")) {
                    share(view, pojo, largeImageArraylist.get(viewPager.getCurrentItem()));
                }
            }
        });
    }
}
