/*
 * Hub screen for one section: a banner image fetched from the server, plus buttons that open its
 * about, images, videos, articles, quotes, experiences and notification screens. onCreate binds
 * the views and then checks whether the screen was opened from a push notification; if so, it
 * forwards straight to the matching list screen. After that it requests the banner and attaches
 * the click listeners. The banner request is sent in every case, even after a push redirect. Its
 * reply is handled by SuccessResponse, which does not look at the request code.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartsYogiActivity extends BaseActivity implements View.OnClickListener,IParseListener {
    private static String TAG = StartsYogiActivity.class.getSimpleName();
    TextView aboutbtn, imagebtn, videobtn, articlebtn, quotebtn, experiencebtn,toolbarTitle;
    ImageView back, notification, AdcyStarts;
    private int position;
    /**
     * Filled from extras by getBundleData, and each stays empty when its extra is absent.
     */
    private String fromPage = "", folderId = "", pushLanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starts_yogi);
        initComponents();
    }

    private void initComponents() {

        // setReferences must come first, because it binds the views that the banner reply and the
        // click listeners use.
        setReferences();
        // Runs before the banner request, so a push notification opens its target screen without
        // waiting for the network.
        getBundleData();
        callServices();
        setClickListeners();
    }

    /**
     * Requests the slide images for category "10-SL". The reply is parsed in SuccessResponse even
     * though it is tagged REQ_ARTICLES.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(StartsYogiActivity.this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObjectT = new JSONObject();
                jsonObjectT.put("action", "slide_images");
                jsonObjectT.put("category_id","10-SL");
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObjectT,
                        StartsYogiActivity.this, RequestCodes.REQ_ARTICLES);
            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Acts only when a "from" extra is present. The five PUSHNOTIFICATION_ values are matched
     * ignoring case. Each one forwards with from "adcy", the folder id and from_page
     * "PUSHNOTIFICATION", and the articles, quotes and experiences targets also get the language.
     * Any other from value leaves the user on this screen. Example: from "pushnotification_videos"
     * with folder_id "7" opens VideosMainActivity with folder_id "7" and no language extra.
     */
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from")) {
            fromPage = getIntent().getStringExtra("from");
            if (getIntent().hasExtra("folder_id")) {
                folderId = getIntent().getStringExtra("folder_id");
            }
            if (getIntent().hasExtra("language")) {
                pushLanguage = getIntent().getStringExtra("language");
            }
            if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_IMAGES")) {
                Intent intentImages = new Intent(StartsYogiActivity.this, ImagesMainActivity.class);
                intentImages.putExtra("from", "adcy");
                intentImages.putExtra("folder_id", folderId);
                intentImages.putExtra("from_page", "PUSHNOTIFICATION");
                navigateActivity(intentImages, false);
            } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_VIDEOS")) {
                Intent intentVideos = new Intent(StartsYogiActivity.this, VideosMainActivity.class);
                intentVideos.putExtra("from", "adcy");
                intentVideos.putExtra("folder_id", folderId);
                intentVideos.putExtra("from_page", "PUSHNOTIFICATION");
                navigateActivity(intentVideos, false);
            } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_ARTICLES")) {
                Intent intentArticles = new Intent(StartsYogiActivity.this, ArticlesMainActivity.class);
                intentArticles.putExtra("from", "adcy");
                intentArticles.putExtra("folder_id", folderId);
                intentArticles.putExtra("from_page", "PUSHNOTIFICATION");
                intentArticles.putExtra("language", pushLanguage);
                navigateActivity(intentArticles, false);
            } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_QUOTES")) {
                Intent intentQuotes = new Intent(StartsYogiActivity.this, QuotesActivity.class);
                intentQuotes.putExtra("from", "adcy");
                intentQuotes.putExtra("folder_id", folderId);
                intentQuotes.putExtra("from_page", "PUSHNOTIFICATION");
                intentQuotes.putExtra("language", pushLanguage);
                navigateActivity(intentQuotes, false);
            } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_EXPERIENCES")) {
                Intent intentExperiences = new Intent(StartsYogiActivity.this, ExperiencesMainActivity.class);
                intentExperiences.putExtra("from", "adcy");
                intentExperiences.putExtra("folder_id", folderId);
                intentExperiences.putExtra("from_page", "PUSHNOTIFICATION");
                intentExperiences.putExtra("language", pushLanguage);
                navigateActivity(intentExperiences, false);
            }
        }
    }

    private void setClickListeners() {
        aboutbtn.setOnClickListener(this);
        imagebtn.setOnClickListener(this);
        videobtn.setOnClickListener(this);
        articlebtn.setOnClickListener(this);
        quotebtn.setOnClickListener(this);
        experiencebtn.setOnClickListener(this);
        back.setOnClickListener(this);
        notification.setOnClickListener(this);
    }

    private void setReferences() {
        aboutbtn = findViewById(R.id.txtAboutadcy);
        imagebtn = findViewById(R.id.txtImages);
        videobtn = findViewById(R.id.txtVideos);
        articlebtn = findViewById(R.id.txtArticles);
        quotebtn = findViewById(R.id.txtQuotes);
        experiencebtn = findViewById(R.id.txtExperiences);
        back = findViewById(R.id.imgBack);
        notification = findViewById(R.id.imgNotification);
        AdcyStarts = findViewById(R.id.imgStartsYogi);
        toolbarTitle=findViewById(R.id.txtToolbar2);
        // The toolbar title is fixed here rather than taken from the Intent.
        toolbarTitle.setText("STARS Yogi");
    }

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

    @Override
    public void SuccessResponse(String res, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + res);
        try {
            JSONObject jo = new JSONObject(res);
            String resStatus = jo.getString("status");
            if (resStatus.equals("200")) {
                JSONArray jsonArray = jo.getJSONArray("data");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String image = jsonObject.getString("image_name");
                Picasso.with(StartsYogiActivity.this).load(image).placeholder(R.drawable.aumaujaya_upper_bg).into(AdcyStarts);
            } else {
                // On a non-200 status the server's message is shown as a toast.
                Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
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
    public void onClick(View v) {

        // Each section button passes from "yogi", unlike the "adcy" used by the push redirects.
        // The notification screen gets no extras.
        switch (v.getId()) {
            case R.id.txtAboutadcy:
                Intent i = new Intent(StartsYogiActivity.this, AboutAdcyActivity.class);
                i.putExtra("from","yogi");
                navigateActivity(i, false);
                break;
            case R.id.txtImages:
                Intent i2 = new Intent(this, ImagesMainActivity.class);
                i2.putExtra("from","yogi");
                navigateActivity(i2, false);
                break;
            case R.id.txtVideos:
                Intent i3 = new Intent(this, VideosMainActivity.class);
                i3.putExtra("from","yogi");
                navigateActivity(i3, false);
                break;
            case R.id.txtArticles:
                Intent i4 = new Intent(this, ArticlesMainActivity.class);
                i4.putExtra("from","yogi");
                navigateActivity(i4, false);
                break;
            case R.id.txtQuotes:
                Intent i5 = new Intent(this, QuotesActivity.class);
                i5.putExtra("from","yogi");
                navigateActivity(i5, false);
                break;
            case R.id.txtExperiences:
                Intent i6 = new Intent(this, ExperiencesMainActivity.class);
                i6.putExtra("from","yogi");
                navigateActivity(i6, false);
                break;
            case R.id.imgBack:
                // The back icon reuses onBackPressed, so both ways out use the same slide
                // animation.
                onBackPressed();
                break;
            case R.id.imgNotification:
                Intent intent2 = new Intent(this, NotificationMainActivity.class);
                navigateActivity(intent2, false);
                break;
        }
    }
}
