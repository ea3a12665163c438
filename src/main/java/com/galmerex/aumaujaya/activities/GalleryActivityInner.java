/*
 * Shows the images of one gallery folder as a two-column grid and, when an image is tapped, swaps
 * the grid for an expanded pager where the user can swipe, step with arrow buttons, like or share.
 * All folder data arrives as parallel string lists in the launching intent. The like status and
 * count lists are copied into the user_status and likes arrays, which share the pager's indices. A
 * like goes out through ServerResponse with this activity as the listener, and SuccessResponse
 * writes the returned count and status back into those arrays at the position read from the reply.
 * Back first collapses the pager, then returns to GalleryMainActivity.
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

public class GalleryActivityInner extends BaseActivity implements View.OnClickListener,GalleryInnerAdapter.OnItemClickListener, IParseListener{
    private static final String TAG = GalleryActivityInner.class.getSimpleName();
    /**
     * Folder id and name come from the intent; the name becomes the toolbar title and the start of
     * any shared text.
     */
    private String folderId, folderName;
    public RecyclerView recyclerView;
    public RelativeLayout layoutExpanded;
    LockableViewPager viewPager;
    private GalleryInnerAdapter galleryInnerAdapter;
    private ArrayList<GalleryInnerPojo> galleryInnerPojos;
    public TextView tvNoItems;
    ImageView backButton;
    TextView toolbarTitle;
    MyCustomPagerAdapter pagerAdapter;

    /**
     * Parallel lists filled from the intent: the same index names the same image across ids,
     * thumbnail links, large links, like status and like count. These initial empty lists are
     * replaced in getIntentData.
     */
    public ArrayList<String> imageIdArraylist = new ArrayList<>();
    public ArrayList<String> imageArraylist = new ArrayList<>();
    public ArrayList<String> largeImageArraylist = new ArrayList<>();
    public ArrayList<String> likeStatusArraylist = new ArrayList<>();
    public ArrayList<String> likesCountArraylist = new ArrayList<>();
    /**
     * Per-image like state, indexed like the pager; "1" is treated as liked and "0" as not liked,
     * and only a successful like reply changes an entry.
     */
    private String[] user_status;
    /**
     * Per-image like counts as text, shown in mTxtLikesCount for the current page and overwritten
     * from the like reply.
     */
    private String[] likes;
    private TextView txtLike,txtShare,mTxtLikesCount;
    /**
     * Arrow buttons for the expanded pager; their visibility is set from the current page each
     * time an image is opened or a page is selected.
     */
    public static ImageButton imgBtnNext,imgBtnPrevious;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_inner);
        // setReferences must run first, since getIntentData writes the toolbar title and
        // setAdapter reads the lists that getIntentData fills.
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        folderId = intent.getStringExtra("folderId");
        folderName = intent.getStringExtra("folderName");
        imageIdArraylist = intent.getStringArrayListExtra("imageidArray");
        imageArraylist = intent.getStringArrayListExtra("imageArray");
        largeImageArraylist = intent.getStringArrayListExtra("largeImageArray");
        likeStatusArraylist = intent.getStringArrayListExtra("likeStatusArray");
        likesCountArraylist = intent.getStringArrayListExtra("likesCountArray");
        // Both arrays take the size of the count list while the loop runs over the status list, so
        // the two lists are expected to have equal length.
        likes= new String[likesCountArraylist.size()];
        user_status = new String[likesCountArraylist.size()];
        for (int i=0;i<likeStatusArraylist.size();i++){
            user_status[i] = likeStatusArraylist.get(i);
            likes[i] = likesCountArraylist.get(i);
        }
        toolbarTitle.setText(folderName);
    }

    private void initViews() {
        setReferences();
        getIntentData();
        setAdapter();
        setClickListeners();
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
        txtShare= findViewById(R.id.txtShare);
        mTxtLikesCount= findViewById(R.id.txtLikesCount);
        FrameLayout container= findViewById(R.id.container);
        layoutExpanded= findViewById(R.id.layoutExpanded);
        imgBtnPrevious = findViewById(R.id.imgBtnPrevious);
        // Both arrows start hidden; onItemClick decides which one to show.
        imgBtnPrevious.setVisibility(View.GONE);
        imgBtnNext =findViewById(R.id.imgBtnNext);
        imgBtnNext.setVisibility(View.GONE);
    }

    private void setAdapter() {
        // With no image ids the grid is hidden and the empty message is shown; onBackPressed
        // checks this message's visibility to allow leaving.
        if (imageIdArraylist.size() == 0) {
            tvNoItems.setVisibility(View.VISIBLE);
            tvNoItems.setText("This folder is empty");
            recyclerView.setVisibility(View.GONE);
        } else {
            galleryInnerPojos = new ArrayList<>();
            for (int i = 0; i < imageArraylist.size(); i++) {
                // Each item carries its own id and thumbnail link plus the whole id, link and
                // large-link lists, which onItemClick hands to the pager so it can page through
                // the entire folder, not only the tapped image.
                galleryInnerPojos.add(new GalleryInnerPojo(imageIdArraylist.get(i), imageArraylist.get(i), imageArraylist,imageIdArraylist, largeImageArraylist));
            }
            galleryInnerAdapter = new GalleryInnerAdapter(this, galleryInnerPojos,this);
            recyclerView.setHasFixedSize(true);
            // Two-column grid; the fixed-size flag tells RecyclerView that adapter changes do not
            // change its own size.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(galleryInnerAdapter);
        }
    }

    /**
     * Back closes the expanded pager and restores the grid if the pager is open; otherwise, when
     * the grid or the empty message is showing, it goes to GalleryMainActivity through
     * navigateActivityBack. If none of the three views is visible the press is ignored.
     */
    @Override
    public void onBackPressed() {
        if (layoutExpanded.getVisibility() == View.VISIBLE) {
            layoutExpanded.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (recyclerView.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(GalleryActivityInner.this, GalleryMainActivity.class);
            navigateActivityBack(intent, true);
        } else if (tvNoItems.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(GalleryActivityInner.this, GalleryMainActivity.class);
            navigateActivityBack(intent, true);
        } else {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back image is registered with this listener, and it behaves like the
        // system back key.
        int id = v.getId();
        if (id==R.id.imgBack){
            onBackPressed();
        }
    }

    /**
     * Receives the tapped grid item and its index, hides the grid, shows layoutExpanded and builds
     * a fresh pager adapter from that item's lists, so the index becomes the starting page.
     */
    @Override
    public void onItemClick(GalleryInnerPojo galleryInnerPojo,View view,int position) {
        recyclerView.setVisibility(View.GONE);
        layoutExpanded.setVisibility(View.VISIBLE);

        pagerAdapter = new MyCustomPagerAdapter(GalleryActivityInner.this,galleryInnerPojo.largeImageArraylist,galleryInnerPojo.image_link,galleryInnerPojo.image_id,"GalleryActivityInner");
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // Arrow visibility by page: with one image both are hidden; otherwise the first page hides
        // only previous, the last page hides only next, and pages between show both. For three
        // images, page 0 shows next only, page 2 previous only, page 1 both.
        if (galleryInnerPojo.imageIdArraylist.size() == 1) {
            imgBtnPrevious.setVisibility(View.INVISIBLE);
            imgBtnNext.setVisibility(View.INVISIBLE);
        } else if (viewPager.getCurrentItem() == 0 && viewPager.getCurrentItem() < galleryInnerPojo.imageIdArraylist.size()) {
            imgBtnPrevious.setVisibility(View.INVISIBLE);
            imgBtnNext.setVisibility(View.VISIBLE);
        } else if (viewPager.getCurrentItem() == galleryInnerPojo.imagelinkArraylist.size() - 1 && galleryInnerPojo.imageIdArraylist.size() > 1) {
            imgBtnPrevious.setVisibility(View.VISIBLE);
            imgBtnNext.setVisibility(View.INVISIBLE);
        } else if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < galleryInnerPojo.imageIdArraylist.size()) {
            imgBtnPrevious.setVisibility(View.VISIBLE);
            imgBtnNext.setVisibility(View.VISIBLE);
        }

        // The count and like icon are read from the arrays at the tapped index, the same index the
        // pager opened on.
        mTxtLikesCount.setText(""+likes[position]);
        if (user_status[position].equals("0")) {
            txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon,0,0,0);
        }
        else if (user_status[position].equals("1")) {
            txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like,0,0,0);
        }

        // The listener of an earlier open is replaced, not added to.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each page change the count, like icon and arrows are recomputed for the new
                // page using the same rules as when the pager is opened.
                mTxtLikesCount.setText(""+likes[position]);
                if (user_status[position].equals("0")) {
                    txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon,0,0,0);
                }
                else if (user_status[position].equals("1")) {
                    txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like,0,0,0);
                }
                if (galleryInnerPojo.imageIdArraylist.size() == 1) {
                    imgBtnPrevious.setVisibility(View.INVISIBLE);
                    imgBtnNext.setVisibility(View.INVISIBLE);
                } else if (viewPager.getCurrentItem() == 0 && viewPager.getCurrentItem() < galleryInnerPojo.imageIdArraylist.size()) {
                    imgBtnPrevious.setVisibility(View.INVISIBLE);
                    imgBtnNext.setVisibility(View.VISIBLE);
                } else if (viewPager.getCurrentItem() == galleryInnerPojo.imagelinkArraylist.size() - 1 && galleryInnerPojo.imageIdArraylist.size() > 1) {
                    imgBtnPrevious.setVisibility(View.VISIBLE);
                    imgBtnNext.setVisibility(View.INVISIBLE);
                } else if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < galleryInnerPojo.imageIdArraylist.size()) {
                    imgBtnPrevious.setVisibility(View.VISIBLE);
                    imgBtnNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // arrowScroll moves one page in the given direction, which selects a new page and so
        // refreshes the arrows and the like state through the listener above.
        imgBtnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });

        imgBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like request is sent only when the current page's status is "0"; a "1" shows a
                // toast and reasserts the filled icon instead of sending anything.
                if (user_status[viewPager.getCurrentItem()].equals("0")) {
                    like(v,galleryInnerPojo, imageIdArraylist.get(viewPager.getCurrentItem()),viewPager.getCurrentItem());
                }
                else if (user_status[viewPager.getCurrentItem()].equals("1")) {
                    Toast.makeText(GalleryActivityInner.this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like,0,0,0);
                }
            }
        });

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-link check uses the tapped item's thumbnail link, while the link
                // actually shared is the large image at the current page.
                if(!galleryInnerPojo.image_link.equals("")){
                    share(v,galleryInnerPojo,largeImageArraylist.get(viewPager.getCurrentItem()));
                }
            }
        });
    }

    /**
     * Builds the shared text from the folder name followed by a blank line; the image link and the
     * label go to ShareData as separate arguments.
     */
    private void share(View v, GalleryInnerPojo galleryInnerPojo, String image_link) {
        new ShareData(this, folderName + "\n\n",image_link,"Sharing Image");

    }

    /**
     * Posts a like for one image to Config.Base. The loading dialog shown here is hidden by
     * whichever of SuccessResponse or ErrorResponse answers.
     */
    private void like(View v,GalleryInnerPojo galleryInnerPojo, String image_id, int currentItem) {

        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);

            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("action","hit_images_like");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                jsonObject.put("item_id",image_id);
                // The page index is sent so the reply can name the slot of likes and user_status
                // to update, whatever page the pager shows when the reply arrives.
                jsonObject.put("position",currentItem);
                Log.e(TAG, "like:>>>>>>>>>> "+image_id );

                ServerResponse serverResponse = new ServerResponse();
                // REQ_LIKE tags the request so SuccessResponse can recognise this reply.
                serverResponse.serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_LIKE);
            } catch (Exception e) {
                Log.e("", e.toString() + "");
            }
        } else {
            // Without a connection nothing is sent and no loading dialog is shown, so the like
            // state stays as it was.
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet),null);
        }
    }

    /**
     * Hides the loading dialog and maps the Volley error type to a message; any type not listed,
     * such as a parse error, gets the generic text. The like arrays are left unchanged.
     */
    @Override
    public void ErrorResponse(VolleyError error, int Request) {
        hideLoadingDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> "+error.toString() );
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
     * Handles the like reply; status arrives as a string and must equal "200", otherwise only the
     * server's message is shown.
     */
    @Override
    public void SuccessResponse(String result, int Request) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: "+result );

        try{
            if (Request == RequestCodes.REQ_LIKE) {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("200")) {
                    String likes = jsonObject.getString("likes");
                    String user_status = String.valueOf(jsonObject.getInt("user_status"));
                    // The position read from the reply is used directly as the index into both
                    // arrays.
                    int position = jsonObject.getInt("position");
                    Log.e(TAG, "Likes:>>>>>>>>> "+likes );
                    mTxtLikesCount.setText(""+likes);
                    this.likes[position] = likes;
                    // user_status arrives as an int and is compared as text; only "1" is stored,
                    // so a "0" reply changes the icon but leaves the array as it was.
                    if (user_status.equals("0")) {
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon,0,0,0);
                    }
                    else if (user_status.equals("1")) {
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like,0,0,0);
                        this.user_status[position] = "1";
                    }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            // A missing key or bad JSON ends here with only a log line; the dialog was already
            // hidden at the top of the method.
            Log.e(TAG, "Exception@success res: "+e.toString() );
        }


    }
}
