/*
 * Runs the app's home screen: a navigation drawer whose header shows the saved name, mobile number
 * and photo, a server-fed image slider, a three-column grid of twelve section tiles, and a
 * language picker. onCreate sets the layout and calls initViews, which wires the views in a fixed
 * order, may forward to a section screen named by a "page_no" extra, and sends the slider request.
 * Every network call goes through ServerResponse with a request code, and the SuccessResponse and
 * ErrorResponse callbacks branch on that code and hide the loading dialog shown before the call. A
 * photo picked from the camera or gallery comes back through onActivityResult, is shown at once
 * and uploaded as Base64 text. A language choice stores the code, swaps the locale and recreates
 * the activity.
 */
package com.galmerex.aumaujaya.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.HomeAdapter;
import com.galmerex.aumaujaya.app.AppController;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.HomePojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.FileUtils;
import com.galmerex.aumaujaya.utils.MarshmellowPermissions;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ScalingUtilities;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener four ways: header and toolbar icon clicks, drawer menu picks,
 * grid tile clicks, and the parse callbacks that receive the reply to every request sent from
 * here.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener,
        HomeAdapter.OnItemClickListener, IParseListener {

    Intent pendingIntent;
    private static final String TAG = HomeActivity.class.getSimpleName();
    private Toolbar toolbar;
    private DrawerLayout drawer;
    /**
     * Static, so it points at the drawer of the most recently created instance; setReferences
     * reassigns it on every onCreate, including the one that follows recreate() after a language
     * change.
     */
    public static NavigationView navigationView;
    private RecyclerView recyclerView;
    /**
     * tvUserNameHeader and tvUserMobileHeader live in the drawer header and are resolved in
     * setNavigationDrawer, not setReferences, so they are null until that method has run.
     */
    private TextView txtToolbar3, tvUserNameHeader, tvUserMobileHeader;
    /**
     * imgEdit and imgUser are also drawer-header views; imgUser shows the stored profile photo
     * and, after a pick, the new bitmap before it is uploaded.
     */
    private ImageView imgNotification, imgEdit, imgUser, imgLanguage;
    View headerView;
    /**
     * Filled only in SuccessResponse for the slider request; without a successful reply it stays
     * empty.
     */
    private SliderLayout mDemoSlider;
    /**
     * Built once in createPopup with the current language checked, then only shown from onClick.
     */
    private PopupMenu popup;
    private MarshmellowPermissions permissions;
    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult to tell
     * camera results from gallery results.
     */
    private static final int PHONE_CAMERA_CLICK = 1002;
    private static final int PHONE_GALLERY_CLICK = 1003;
    /**
     * Last picked photo, kept from onActivityResult until convertBitmapToFile shows and uploads
     * it.
     */
    private Bitmap bitmap;
    private String selectedImagePath;
    /**
     * Request code for the permission prompt raised by the edit icon when any permission in
     * requiredPermissions is not yet granted.
     */
    private static final int PERMISSION_ALL = 1001;
    /**
     * Both of these must be granted before the edit icon opens the image chooser.
     */
    String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * The picked photo as Base64 text without line breaks, sent as "profile_picture" in the upload
     * request.
     */
    private String imageString;
    /**
     * Holds whichever dialog was opened last, the exit confirmation or the image chooser; the
     * click listeners below dismiss it through this field, so it must be assigned before either
     * button can be tapped.
     */
    Dialog dialog;
    /**
     * Rebuilt from scratch on each successful slider reply, in the same order as the slides.
     */
    private ArrayList<String> imagesArray=new ArrayList<>();
    /**
     * Taken from the launch intent in getBundleIntent; folderId keeps its initial value when the
     * intent has no "folder_id".
     */
    private String pageNo="", folderId="";
    /**
     * Set from the "backup" extra when the launch intent carries one.
     */
    private String backup = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, since every findViewById there reads from
        // it.
        setContentView(R.layout.activity_home);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The language preference follows the language the screen shows: the device's on a fresh
        // start, the chosen one after recreate() in getLocale. createPopup reads it in onCreate.
        SharedPrefUtils.setSharedPrefStringData(HomeActivity.this, Constants.language, getResources().getConfiguration().locale.getLanguage());
    }

    private void initViews() {
        // Runs first so navigationView and the other top-level views exist for the steps below.
        setReferences();
        // May start a section screen from a "page_no" extra; this activity still finishes building
        // underneath so Back returns to a complete home screen.
        getBundleIntent();
        // Must precede setHomeData and setClickListeners, because it resolves the header views
        // both of them use.
        setNavigationDrawer();
        setHomeData();
        // Reads the stored language to pre-check a popup item, so it relies on the value onStart
        // saved on an earlier run or before recreate().
        createPopup();
        // Sends the slider request; the slides are added later, when SuccessResponse gets the
        // reply.
        setSlider();
        setRecyclerData();
        // Last, because imgEdit only exists once setNavigationDrawer has looked it up.
        setClickListeners();
    }

    /**
     * Asks the server for the account status of the stored user id; the reply arrives in
     * SuccessResponse under REQ_USER and is handled by responseForUser.
     */
    private void requestForUserWS() {
        showLoadingDialog("Please wait...", true);
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("action", "user_status");
            mainObject.put("user_id", SharedPrefUtils.getSharedPreference(HomeActivity.this, Constants.user_id));
            ServerResponse response = new ServerResponse();
            // The activity passes itself as the IParseListener, so success and failure both come
            // back to this class with REQ_USER attached.
            response.serviceRequestJsonObject(this, Config.Base, mainObject, this, RequestCodes.REQ_USER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to RegistrationActivity only when the reply has status "200" and user_status "2"; any
     * other status or user_status leaves the screen unchanged, a null reply is skipped, and
     * malformed JSON is printed and ignored.
     */
    private void responseForUser(String s) {
        if (s != null) {
            try {
                JSONObject object = new JSONObject(s);
                // optString returns an empty string for a missing key, so a reply without "status"
                // simply fails this test instead of throwing.
                if (object.optString("status").equalsIgnoreCase("200")) {
                    if(object.optString("user_status").equalsIgnoreCase("2")){
                        navigateActivity(new Intent(this, RegistrationActivity.class), true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the notification, edit and language icons get click handlers; imgUser has none, so
     * photo changes start from imgEdit alone.
     */
    private void setClickListeners() {
        navigationView.setNavigationItemSelectedListener(this);
        imgNotification.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgLanguage.setOnClickListener(this);
    }

    /**
     * Fills the toolbar title and drawer header from values stored in shared preferences, so the
     * header reflects whatever was saved when the activity was created.
     */
    private void setHomeData() {
        txtToolbar3.setText(R.string.home);
        tvUserNameHeader.setText(SharedPrefUtils.getSharedPreference(
                HomeActivity.this, Constants.name));
        tvUserMobileHeader.setText(SharedPrefUtils.getSharedPreference(
                HomeActivity.this, Constants.mobile_number));
        Log.e(TAG, "setReferences:>>>>>>> " + SharedPrefUtils.getSharedPreference(
                HomeActivity.this, Constants.profile_picture));
        // Picasso is used only when a picture URL has been stored; otherwise imgUser keeps the
        // image set in the layout.
        if (!SharedPrefUtils.getSharedPreference(
                HomeActivity.this, Constants.profile_picture).equals("")) {
            // The placeholder shows while Picasso downloads; the URL comes from the value
            // SuccessResponse saved after an earlier upload.
            Picasso.with(HomeActivity.this)
                    .load(SharedPrefUtils.getSharedPreference(
                            HomeActivity.this, Constants.profile_picture))
                    .placeholder(R.drawable.user_new)
                    .into(imgUser);
        }
    }

    private void setNavigationDrawer() {
        // Passing null turns off the drawer's icon tinting, so menu icons show their own colours.
        navigationView.setItemIconTintList(null);
        setSupportActionBar(toolbar);
        // Links the toolbar's menu button to the drawer; the two strings are accessibility
        // descriptions for the open and closed states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Brings the toolbar indicator into line with the drawer's current open or closed state.
        toggle.syncState();

        // Header views are found through the header at index 0, not the activity's content view,
        // which is why they are resolved here.
        headerView = navigationView.getHeaderView(0);
        tvUserNameHeader = headerView.findViewById(R.id.tvUserNameHeader);
        tvUserMobileHeader = headerView.findViewById(R.id.tvUserMobileHeader);
        imgEdit = headerView.findViewById(R.id.imgEdit);
        imgUser = headerView.findViewById(R.id.imgUser);

        // Valid only because setSupportActionBar ran just above; the built-in title is hidden
        // because txtToolbar3 shows the screen title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_bar_icon);
    }

    /**
     * The order of this list is a contract with onItemClick, which maps each position to a screen;
     * for example, position 6 is the articles tile and opens ArticlesMainActivity.
     */
    private void setRecyclerData() {
        ArrayList<HomePojo> homeList = new ArrayList<>();

        homeList.add(new HomePojo(getString(R.string.about_master), R.drawable.about_master1_icon));
        homeList.add(new HomePojo(getString(R.string.events), R.drawable.events_icon));
        homeList.add(new HomePojo(getString(R.string.bhajanas), R.drawable.bhajanas_icon));
        homeList.add(new HomePojo(getString(R.string.workshops_adcy), R.drawable.workshop_adcy_icon));
        homeList.add(new HomePojo(getString(R.string.auysa), R.drawable.auysa_icon));
        homeList.add(new HomePojo(getString(R.string.avms), R.drawable.avms_icon));
        homeList.add(new HomePojo(getString(R.string.articles), R.drawable.img_articles));
        homeList.add(new HomePojo(getString(R.string.mudra_mediatation), R.drawable.mudra_meditation_icon));
        homeList.add(new HomePojo(getString(R.string.yoga), R.drawable.yoga_icon));
        homeList.add(new HomePojo(getString(R.string.gallery), R.drawable.gallery_home));
        homeList.add(new HomePojo(getString(R.string.store), R.drawable.store_home));
        homeList.add(new HomePojo(getString(R.string.social_activities), R.drawable.social_activities_home));

        HomeAdapter homeAdapter = new HomeAdapter(HomeActivity.this, homeList, this);
        // Three columns lay the twelve tiles out as four rows of three.
        recyclerView.setLayoutManager(new GridLayoutManager(HomeActivity.this, 3));
        // Tells RecyclerView that adapter changes won't change its own size, so it can skip a
        // relayout of its parent when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(homeAdapter);

    }

    /**
     * Looks up the top-level views only; header views come later from setNavigationDrawer.
     */
    private void setReferences() {
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        txtToolbar3 = findViewById(R.id.txtToolbar3);
        recyclerView = findViewById(R.id.recyclerView);
        imgNotification = findViewById(R.id.imgNotification);
        imgLanguage = findViewById(R.id.imgLanguage);
        mDemoSlider = findViewById(R.id.slider);
    }

    private void setSlider() {
        // Without a connection a toast is shown and no request goes out, so the slider stays empty
        // for the life of this instance.
        if (StaticUtils.checkInternetConnection(HomeActivity.this)) {
            // Hidden again by whichever response callback fires.
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject mainObject = new JSONObject();
                mainObject.put("action", "slide_images");
                // Sent as a fixed category id together with the "slide_images" action.
                mainObject.put("category_id", "6-SL");
                ServerResponse response = new ServerResponse();
                response.serviceRequestJsonObject(HomeActivity.this, Config.Base, mainObject, HomeActivity.this, RequestCodes.REQ_HOMESLIDER);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivity.this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by every request this activity sends, so it hides the loading dialog and maps the
     * Volley error type to a message without looking at requestCode.
     */
    @Override
    public void ErrorResponse(VolleyError volleyError, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + volleyError);
        hideLoadingDialog();
        // NoConnectionError is a subclass of NetworkError in Volley, so a missing connection also
        // lands here.
        if (volleyError instanceof NetworkError) {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ServerError) {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.server_error),
                    Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof AuthFailureError) {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.authorization_faliure),
                    Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof TimeoutError) {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.timeout_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.some_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on the request code, after hiding the loading dialog for all of them. A reply
     * without "status" or with malformed JSON throws JSONException, which is printed below and
     * leaves the screen unchanged.
     */
    @Override
    public void SuccessResponse(String response, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        try {
            if (requestCode == RequestCodes.REQ_HOMESLIDER) {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                // Status is compared as the text "200", not as a number.
                if (status.equals("200")) {
                    imagesArray = new ArrayList<>();

                    // Keys are the item index as text; for example, the third image is stored
                    // under "2". A LinkedHashMap returns them in insertion order when keySet is
                    // walked below, which a plain HashMap would not guarantee.
                    HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject detailsObject = jsonArray.getJSONObject(i);
                        // The Java literal here is two backslash characters, so each pair of
                        // backslashes is deleted from the URL while a single backslash is left as
                        // is.
                        String imageUrl = detailsObject.getString("image_name").replace("\\\\", "");
                        url_maps.put(i + "", imageUrl);
                        imagesArray.add(imageUrl);
                    }

                    // Slides are added in the server's order. Each slide's bundle keeps its index
                    // under "extra".
                    for (String name : url_maps.keySet()) {
                        DefaultSliderView textSliderView = new DefaultSliderView(HomeActivity.this);
                        textSliderView
                                .description("")
                                .image(url_maps.get(name))
                                .setScaleType(BaseSliderView.ScaleType.Fit);

                        // A fresh Bundle is attached first so getBundle has one to store the index
                        // in.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("extra", name);
                        mDemoSlider.addSlider(textSliderView);
                    }
                    // Slide transition, indicator position and description animation are set after
                    // the slides are added.
                    mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                    mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                    // Each slide stays on screen for 6000 ms, that is six seconds, before the next
                    // one.
                    mDemoSlider.setDuration(6000);


                } else {
                    // A non-200 reply shows the server's "message"; if that key is absent,
                    // getString throws and the catch below takes over.
                    Toast.makeText(HomeActivity.this, object.getString("message"),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == RequestCodes.REQ_EDITIMAGE) {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                // On success the new photo URL is stored, so setHomeData loads it the next time
                // the activity is created; the header already shows the local bitmap from
                // convertBitmapToFile.
                if (status.equals("200")) {
                    String profileImage = object.getString("profile_image");
                    Toast.makeText(HomeActivity.this, "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
                    SharedPrefUtils.setSharedPrefStringData(HomeActivity.this,
                            Constants.profile_picture, profileImage);
                } else {
                    Toast.makeText(HomeActivity.this, object.getString("message"),
                            Toast.LENGTH_SHORT).show();
                }
            }else if(requestCode == RequestCodes.REQ_USER){
                responseForUser(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void createPopup() {
        // Anchored to the language icon so it opens beside it.
        popup = new PopupMenu(this, imgLanguage);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_language, popup.getMenu());

        // Item 0 is checked first, so a stored code that matches none of the tests below still
        // shows the first item as checked.
        popup.getMenu().getItem(0).setChecked(true);
        // The code pairs index 0 with "en", index 1 with "te" and index 2 with "hi".
        if (SharedPrefUtils.getSharedPreference(HomeActivity.this, Constants.language).equals("en")) {
            popup.getMenu().getItem(0).setChecked(true);
        } else if (SharedPrefUtils.getSharedPreference(HomeActivity.this, Constants.language).equals("te")) {
            popup.getMenu().getItem(1).setChecked(true);
        } else if (SharedPrefUtils.getSharedPreference(HomeActivity.this, Constants.language).equals("hi")) {
            popup.getMenu().getItem(2).setChecked(true);
        }


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each branch stores the code before getLocale, because getLocale recreates the
                // activity and the new instance's createPopup reads the stored value. Returning
                // true marks the click as handled.
                switch (item.getItemId()) {
                    case R.id.itemEnglish:
                        pendingIntent=null;
                        SharedPrefUtils.setSharedPrefStringData(HomeActivity.this, Constants.language, "en");
                        getLocale("en");
                        return true;
                    case R.id.itemHindi:
                        pendingIntent=null;
                        SharedPrefUtils.setSharedPrefStringData(HomeActivity.this, Constants.language, "hi");
                        getLocale("hi");
                        return true;
                    case R.id.itemTelugu:
                        pendingIntent=null;
                        SharedPrefUtils.setSharedPrefStringData(HomeActivity.this, Constants.language, "te");
                        getLocale("te");
                        return true;
                    // An unrecognised item falls back to English but reports the click as
                    // unhandled.
                    default:

                        pendingIntent=null;
                        SharedPrefUtils.setSharedPrefStringData(HomeActivity.this, Constants.language, "en");
                        getLocale("en");
                        return false;
                }
            }
        });
    }

    /**
     * Switches the app to the given language: it sets the JVM default locale, writes it into the
     * base context's configuration, then recreates the activity so every string is reloaded. For
     * "te", Locale("te") is applied, and after recreate() onStart writes "te" back to the
     * preference because the configuration now reports it. The API 17 requirement matches
     * Configuration.setLocale.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getLocale(String language) {
        Configuration newConfig = getBaseContext().getResources().getConfiguration();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        newConfig.setLocale(locale);


        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        // Without recreate() the views already on screen would keep their old text until the
        // activity was rebuilt some other way.
        recreate();

    }


    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery pick leaves the current photo
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHONE_CAMERA_CLICK:
                    Log.d("the camera click", "true");
                    if (data != null) {
                        // With no output Uri set in cameraIntent, the camera app returns only a
                        // small thumbnail bitmap under the "data" extra, and that thumbnail is
                        // what gets uploaded.
                        bitmap = (Bitmap) data.getExtras().get("data");
                        convertBitmapToFile(bitmap);
                    }
                    break;
                case PHONE_GALLERY_CLICK:
                    Log.d("the gallery click", "true");

                    Uri uriGallery = data.getData();

                    // Older releases resolve the Uri to a file path and decode it at full size;
                    // KitKat and later scale it first in the branch below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        selectedImagePath = StaticUtils.getPath(this, uriGallery);
                        this.bitmap = BitmapFactory.decodeFile(selectedImagePath);

                        convertBitmapToFile(this.bitmap);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            //getting path for local device images

                            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uriGallery, "r");
                            String path = FileUtils.getPath(this, uriGallery);
                            // Asks StaticUtils for the picture scaled to 600 by 600 with crop
                            // scaling, using both the resolved path and the original Uri.
                            this.bitmap = StaticUtils.getResizeImage(this, 600, 600, ScalingUtilities.ScalingLogic.CROP, true, path, uriGallery);
                            convertBitmapToFile(this.bitmap);
                            // The descriptor is opened for reading before the resize and closed
                            // after the upload request has been queued.
                            parcelFileDescriptor.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the bitmap in the header at once, then sends it to the server as Base64 text. The
     * local image stays even when there is no connection or the upload later fails; only a
     * successful reply updates the stored photo URL.
     */
    private void convertBitmapToFile(Bitmap myBitmap) {
        imgUser.setImageBitmap(myBitmap);
        // NO_WRAP keeps the Base64 text on one line so it travels as a single JSON string value.
        imageString = Base64.encodeToString(StaticUtils.getBytesFromBitmap(myBitmap), Base64.NO_WRAP);

        if(!StaticUtils.checkInternetConnection(this)){
            PopUtils.alertDialog(HomeActivity.this, getResources().getString(R.string.plz_check_internet), null);
        }else{
            try{
                JSONObject mainObj = new JSONObject();
                mainObj.put("action", "profilepic");
                mainObj.put("user_id", SharedPrefUtils.getSharedPreference(HomeActivity.this, Constants.user_id));
                mainObj.put("profile_picture", imageString);
                showLoadingDialog("Please wait...", false);
                ServerResponse res = new ServerResponse();
                // The reply arrives in SuccessResponse under REQ_EDITIMAGE.
                res.serviceRequestJsonObject(HomeActivity.this, Config.Base, mainObj, this, RequestCodes.REQ_EDITIMAGE);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the user pick any image type through a system chooser; the result comes back under
     * PHONE_GALLERY_CLICK.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PHONE_GALLERY_CLICK);
    }

    /**
     * No output Uri is given, so the captured photo comes back only as the thumbnail read in
     * onActivityResult.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, PHONE_CAMERA_CLICK);
    }


    /**
     * The first Back press closes an open drawer; otherwise an exit confirmation opens. super is
     * never called, so Back alone does not finish the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            dialog = PopUtils.exitDialog(HomeActivity.this, "Do you want to Exit...?", exitClickListener);
        }
    }

    /**
     * Dismisses the chooser held in dialog, then opens the gallery picker.
     */
    View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            galleryIntent();
        }

    };

    /**
     * Dismisses the chooser held in dialog, then launches the camera.
     */
    View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            cameraIntent();
        }

    };
    /**
     * Confirms exit: stops the shared player held in AppController, if there is one, so playback
     * doesn't outlive the screen, then finishes this activity and every activity below it in the
     * task.
     */
    View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppController.exoPlayer != null){
                AppController.exoPlayer.stop();
            }
            dialog.dismiss();
            // Sets the slide-down animation used when the finishing activity leaves the screen.
            overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
            finishAffinity();
        }

    };


    /**
     * Handles the icons registered in setClickListeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgNotification:
                navigateActivity(new Intent(HomeActivity.this, NotificationMainActivity.class), false);
                break;
            case R.id.imgLanguage:
                popup.show();
                break;

            case R.id.imgEdit:
                // When either permission is missing, the system prompt is shown and the method
                // returns without opening the chooser, so the user has to tap the edit icon again
                // after granting.
                if (!MarshmellowPermissions.hasPermissions(this, requiredPermissions)) {
                    ActivityCompat.requestPermissions(HomeActivity.this, requiredPermissions, PERMISSION_ALL);
                } else {
                    String title = "Select Image";
                    // The chooser is stored in dialog so the gallery and camera listeners can
                    // dismiss it.
                    dialog = PopUtils.chooseImageDialog(HomeActivity.this, title,
                            galleryClickListener, cameraClickListener, "Gallery", "Camera");
                    break;
                }
        }
    }

    /**
     * Position follows the list order built in setRecyclerData; any position outside 0 to 11 is
     * ignored.
     */
    @Override
    public void onItemClick(HomePojo data, int position) {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(HomeActivity.this, AboutMaster.class);
                break;
            case 1:
                intent = new Intent(HomeActivity.this, EventsMainActivity.class);
                break;
            case 2:
                intent = new Intent(HomeActivity.this, BhajansMainActivity.class);
                break;
            case 3:
                intent = new Intent(HomeActivity.this, WorkshopsandAdcy.class);
                break;
            case 4:
                intent = new Intent(HomeActivity.this, AuysaActivity.class);
                break;
            case 5:
                intent = new Intent(HomeActivity.this, AvmsActivity.class);
                break;
            // The articles tile alone is opened through navigateActivityBack and tagged with
            // "from" = "home" so the articles screen knows where it was opened from.
            case 6:
                intent = new Intent(HomeActivity.this, ArticlesMainActivity.class);
                intent.putExtra("from", "home");
                navigateActivityBack(intent, false);
                return;
            case 7:
                intent = new Intent(HomeActivity.this, MudraMeditationMainActivity.class);
                break;
            case 8:
                intent = new Intent(HomeActivity.this, YogaMainActivity.class);
                break;
            case 9:
                intent = new Intent(HomeActivity.this, GalleryMainActivity.class);
                break;
            case 10:
                intent = new Intent(HomeActivity.this, StoreActivity.class);
                break;
            case 11:
                intent = new Intent(HomeActivity.this, SocialActivitiesMain.class);
                break;
            default:
                return;
        }
        // Every other tile opens through navigateActivity with the same false flag.
        navigateActivity(intent, false);
    }

    /**
     * Opens the screen for the chosen drawer item, or a share sheet for the share item, and then
     * closes the drawer in every case. Choosing Home only closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        Intent intent;
        if (id == R.id.nav_home) {
            //do nothing
        } else if (id == R.id.nav_aboutMaster) {
            intent = new Intent(HomeActivity.this, AboutMaster.class);
            navigateActivity(intent, false);
        } else if (id == R.id.nav_gallery) {
            intent = new Intent(HomeActivity.this, GalleryMainActivity.class);
            navigateActivity(intent, false);
        } else if (id == R.id.nav_editProfile) {
            intent = new Intent(HomeActivity.this, EditProfileActivity.class);
            navigateActivity(intent, false);
        } else if (id == R.id.nav_socialActivities) {
            intent = new Intent(HomeActivity.this, SocialActivitiesMain.class);
            navigateActivity(intent, false);
        } else if (id == R.id.nav_store) {
            intent = new Intent(HomeActivity.this, StoreActivity.class);
            navigateActivity(intent, false);
        } else if (id == R.id.nav_contactUs) {
            intent = new Intent(HomeActivity.this, ContactUs.class);
            navigateActivity(intent, false);
        } else if (id == R.id.nav_feedback) {
            intent = new Intent(HomeActivity.this, FeedbackActivity.class);
            navigateActivity(intent, false);
        } else if (id == R.id.nav_favouriteSongs) {
            intent = new Intent(HomeActivity.this, FavouriteSongsActivity.class);
            navigateActivity(intent, false);
        } else if (id == R.id.nav_share) {
            //When user clicks on this Intent.ACTION_SEND is used as our intention to share something
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.galmerex.aumaujaya&hl=en");
            startActivity(Intent.createChooser(sendIntent, "Sharing App Link"));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    /**
     * Routes a launch that carries "page_no" to the matching section screen. Each value names a
     * screen and a "from" tag; a "-2" suffix sends "language" = "2", while the plain number sends
     * "1". For example, "10-2" opens AuysaActivity with "PUSHNOTIFICATION_ARTICLES" and language
     * "2". An unrecognised value opens nothing and leaves the home screen showing.
     */
    private void getBundleIntent() {
        // Stored in backup when the launch intent carries the extra.
        if (getIntent() != null && getIntent().hasExtra("backup")) {
            backup = getIntent().getStringExtra("backup");
            if (backup.equalsIgnoreCase("yes")) {
            }
        }
        if (getIntent() != null && getIntent().hasExtra("page_no")) {
            pageNo = getIntent().getStringExtra("page_no");
            // Removed so that recreate() on a language change or rotation opens it only once.
            getIntent().removeExtra("page_no");
            // Read only when present; otherwise folderId keeps its initial value, which is still
            // forwarded to the screens that take a folder id.
            if(getIntent().hasExtra("folder_id")){
                folderId = getIntent().getStringExtra("folder_id");
            }
            // Page "1" and "1-2" open the events screen in language 1 or 2.
            if(pageNo.equalsIgnoreCase("1")){
                Intent intent = new Intent(this, EventsMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "1");
                startActivity(intent);
                // Applied straight after startActivity, so the new screen slides in from the right
                // over home.
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("1-2")){
                Intent intent = new Intent(this, EventsMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("2")){
                Intent intent = new Intent(this, BhajansMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("3")){
                Intent intent = new Intent(this, WorkshopsandAdcy.class);
                intent.putExtra("from", "PUSHNOTIFICATION_IMAGES");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("4")){
                Intent intent = new Intent(this, WorkshopsandAdcy.class);
                intent.putExtra("from", "PUSHNOTIFICATION_VIDEOS");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("5")){
                Intent intent = new Intent(this, WorkshopsandAdcy.class);
                intent.putExtra("from", "PUSHNOTIFICATION_ARTICLES");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("5-2")){
                Intent intent = new Intent(this, WorkshopsandAdcy.class);
                intent.putExtra("from", "PUSHNOTIFICATION_ARTICLES");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("6")){
                Intent intent = new Intent(this, WorkshopsandAdcy.class);
                intent.putExtra("from", "PUSHNOTIFICATION_QUOTES");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("6-2")){
                Intent intent = new Intent(this, WorkshopsandAdcy.class);
                intent.putExtra("from", "PUSHNOTIFICATION_QUOTES");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("7")){
                Intent intent = new Intent(this, WorkshopsandAdcy.class);
                intent.putExtra("from", "PUSHNOTIFICATION_EXPERIENCES");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("7-2")){
                Intent intent = new Intent(this, WorkshopsandAdcy.class);
                intent.putExtra("from", "PUSHNOTIFICATION_EXPERIENCES");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("8")){
                Intent intent = new Intent(this, AuysaActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_IMAGES");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("9")){
                Intent intent = new Intent(this, AuysaActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_VIDEOS");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("10")){
                Intent intent = new Intent(this, AuysaActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_ARTICLES");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("10-2")){
                Intent intent = new Intent(this, AuysaActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_ARTICLES");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("11")){
                Intent intent = new Intent(this, AuysaActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_QUOTES");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("11-2")){
                Intent intent = new Intent(this, AuysaActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_QUOTES");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("12")){
                Intent intent = new Intent(this, AuysaActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_EXPERIENCES");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("12-2")){
                Intent intent = new Intent(this, AuysaActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_EXPERIENCES");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("13")){
                Intent intent = new Intent(this, AvmsActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_IMAGES");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("14")){
                Intent intent = new Intent(this, AvmsActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_VIDEOS");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("15")){
                Intent intent = new Intent(this, AvmsActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_ARTICLES");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("15-2")){
                Intent intent = new Intent(this, AvmsActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_ARTICLES");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("16")){
                Intent intent = new Intent(this, AvmsActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_QUOTES");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("16-2")){
                Intent intent = new Intent(this, AvmsActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_QUOTES");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("17")){
                Intent intent = new Intent(this, AvmsActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_EXPERIENCES");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("17-2")){
                Intent intent = new Intent(this, AvmsActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_EXPERIENCES");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("18")){
                Intent intent = new Intent(this, ArticlesMainActivity.class);
                intent.putExtra("from_page", "PUSHNOTIFICATION");
                intent.putExtra("from","home");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("18-2")){
                Intent intent = new Intent(this, ArticlesMainActivity.class);
                intent.putExtra("from_page", "PUSHNOTIFICATION");
                intent.putExtra("from","home");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("19")){
                Intent intent = new Intent(this, MudraMeditationMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("19-2")){
                Intent intent = new Intent(this, MudraMeditationMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("20")){
                Intent intent = new Intent(this, YogaMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("20-2")){
                Intent intent = new Intent(this, YogaMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("21")){
                Intent intent = new Intent(this, GalleryMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_IMAGES");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("22")){
                Intent intent = new Intent(this, GalleryMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_VIDEOS");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("23")){
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_MAGAZINES");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("24")){
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_TELUGU_LITERATURE");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("25")){
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_HINDI_LITERATURE");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("26")){
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_ENGLISH_LITERATURE");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("27")){
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_AUDIO_VIDEO");
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("28")){
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION_PANCHAYUTAAS");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("29")){
                Intent intent = new Intent(this, SocialActivitiesMain.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("29-2")){
                Intent intent = new Intent(this, SocialActivitiesMain.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("30")){
                Intent intent = new Intent(this, NotificationMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }else if (pageNo.equalsIgnoreCase("30-2")){
                Intent intent = new Intent(this, NotificationMainActivity.class);
                intent.putExtra("from", "PUSHNOTIFICATION");
                intent.putExtra("language", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

            }
        }
    }
}
