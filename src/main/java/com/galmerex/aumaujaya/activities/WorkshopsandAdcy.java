/*
 * Acts as the hub screen for the workshop section. Its text links open the images, videos,
 * articles, quotes, experiences and about screens, each tagged with "from" = "adcy". When launched
 * with a "from" extra naming a push-notification type, getBundleData reads "folder_id" and
 * "language" and forwards straight to the matching list screen. callServices then posts a
 * slide_images request through ServerResponse with this activity as the listener. The reply
 * arrives in SuccessResponse or ErrorResponse: both hide the loading dialog, then either load the
 * first slide image into the banner or show a toast. initComponents fixes the order: views,
 * forwarding, request, listeners.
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

public class WorkshopsandAdcy extends BaseActivity implements View.OnClickListener, IParseListener {

    TextView aboutAdcyText;
    TextView imagesText;
    TextView videosText;
    TextView articlesText;
    TextView quotesText;
    TextView experiencesText;
    ImageView backImage;
    ImageView notificationImage;
    ImageView workshopImage;
    TextView toolbarTitle;
    /**
     * These hold only values copied from the launching intent; they stay empty when the screen is
     * opened normally.
     */
    private String fromPage = "";
    private String folderId = "";
    private String pushLanguage = "";
    private int position;
    private static String TAG = WorkshopsandAdcy.class.getSimpleName();

    private void callServices() {
        if (StaticUtils.checkInternetConnection(WorkshopsandAdcy.this)) {
            // The dialog is shown before the request goes out, and SuccessResponse and
            // ErrorResponse both hide it.
            showLoadingDialog("Please wait...", false);

            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("action", "slide_images");
                // Requests the slide images for the fixed category id "7-SL". The answer arrives
                // in SuccessResponse under RequestCodes.REQ_ARTICLES.
                jsonObject.put("category_id", "7-SL");

                ServerResponse serverResponse = new ServerResponse();
                // The activity passes itself as the listener; the request code comes back as
                // SuccessResponse's flag, which that method does not check.
                serverResponse.serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_ARTICLES);

            } catch (Exception e) {
                // An exception while building the request is only logged, and no reply follows.
                Log.e("Exception", "" + e.toString());
            }

        } else {
            PopUtils.alertDialog(WorkshopsandAdcy.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void getBundleData() {
        // Only an intent carrying "from" is examined; without it, the screen stays as the hub and
        // nothing is forwarded.
        if (getIntent() != null && getIntent().hasExtra("from")) {
            fromPage = getIntent().getStringExtra("from");

            // folder_id and language are optional; when they are absent, the empty defaults are
            // forwarded.
            if (getIntent() != null && getIntent().hasExtra("folder_id")) {
                folderId = getIntent().getStringExtra("folder_id");
            }
            if (getIntent() != null && getIntent().hasExtra("language")) {
                pushLanguage = getIntent().getStringExtra("language");
            }


            // Matching ignores case, so "pushnotification_images" forwards too. Each target gets
            // from_page "PUSHNOTIFICATION". Images and videos get no language, while articles,
            // quotes and experiences do. Any other "from" value leaves the hub shown.
            if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_IMAGES")) {
                Intent intent = new Intent(WorkshopsandAdcy.this, ImagesMainActivity.class);
                intent.putExtra("from", "adcy");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("from_page", "PUSHNOTIFICATION");
                // Whichever branch runs, getBundleData returns and initComponents continues with
                // callServices and setClickListeners.
                navigateActivity(intent, false);
            } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_VIDEOS")) {
                Intent intent = new Intent(WorkshopsandAdcy.this, VideosMainActivity.class);
                intent.putExtra("from", "adcy");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("from_page", "PUSHNOTIFICATION");
                navigateActivity(intent, false);
            } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_ARTICLES")) {
                Intent intent = new Intent(WorkshopsandAdcy.this, ArticlesMainActivity.class);
                intent.putExtra("from", "adcy");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("from_page", "PUSHNOTIFICATION");
                intent.putExtra("language", pushLanguage);

                navigateActivity(intent, false);
            } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_QUOTES")) {
                Intent intent = new Intent(WorkshopsandAdcy.this, QuotesActivity.class);
                intent.putExtra("from", "adcy");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("from_page", "PUSHNOTIFICATION");
                intent.putExtra("language", pushLanguage);
                navigateActivity(intent, false);
            } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_EXPERIENCES")) {
                Intent intent = new Intent(WorkshopsandAdcy.this, ExperiencesMainActivity.class);
                intent.putExtra("from", "adcy");
                intent.putExtra("folder_id", folderId);
                intent.putExtra("from_page", "PUSHNOTIFICATION");
                intent.putExtra("language", pushLanguage);
                navigateActivity(intent, false);
            }
        }
    }

    private void initComponents() {
        // setReferences must come first, since later steps touch the views; the request is sent
        // after any forwarding has been started.
        setReferences();
        getBundleData();
        callServices();
        setClickListeners();
    }

    private void setClickListeners() {
        aboutAdcyText.setOnClickListener(this);
        imagesText.setOnClickListener(this);
        videosText.setOnClickListener(this);
        articlesText.setOnClickListener(this);
        quotesText.setOnClickListener(this);
        experiencesText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        notificationImage.setOnClickListener(this);
    }

    private void setReferences() {
        aboutAdcyText = findViewById(R.id.txtAboutadcy);
        imagesText = findViewById(R.id.txtImages);
        videosText = findViewById(R.id.txtVideos);
        articlesText = findViewById(R.id.txtArticles);
        quotesText = findViewById(R.id.txtQuotes);
        experiencesText = findViewById(R.id.txtExperiences);
        backImage = findViewById(R.id.imgBack);
        notificationImage = findViewById(R.id.imgNotification);
        workshopImage = findViewById(R.id.imgWorkshop);
        toolbarTitle = findViewById(R.id.txtToolbar2);

        // The title comes from a string resource, unlike the PDF screen, which takes it from an
        // extra.
        toolbarTitle.setText(getString(R.string.workshopadcy_));
    }

    @Override
    public void ErrorResponse(VolleyError mError, int requestCode) {
        hideLoadingDialog();

        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + mError.toString());
        if (mError instanceof NetworkError) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (mError instanceof ServerError) {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (mError instanceof AuthFailureError) {
            Toast.makeText(this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (mError instanceof TimeoutError) {
            Toast.makeText(this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void SuccessResponse(String result, int flag) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + result);
        try {
            JSONObject js = new JSONObject(result);
            String status = js.getString("status");

            if (status.equals("200")) {
                JSONArray res_array = js.getJSONArray("data");

                // Only the first slide is used. An empty "data" array makes getJSONObject throw a
                // JSONException, which is caught below, and the banner keeps its current image.
                JSONObject object = res_array.getJSONObject(0);
                String image = object.getString("image_name");

                // Picasso loads the URL asynchronously and shows the placeholder in workshopImage
                // until the image arrives.
                Picasso.with(this).load(image).placeholder(R.drawable.placeholder_big).into(workshopImage);

            } else {
                // A non-200 reply must carry "message"; if it does not, getString throws and the
                // exception is only printed.
                Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with the reverse slide animation, and the back icon in onClick takes this same
        // path.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View v) {
        // Tiles opened here pass only "from" = "adcy", with no folder_id or language, unlike the
        // notification path; the notification icon opens its screen with no extras.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgNotification:
                Intent intent1 = new Intent(WorkshopsandAdcy.this, NotificationMainActivity.class);
                navigateActivity(intent1, false);
                break;
            case R.id.txtAboutadcy:
                Intent intent2 = new Intent(WorkshopsandAdcy.this, AboutAdcyActivity.class);
                intent2.putExtra("from", "adcy");
                navigateActivity(intent2, false);
                break;
            case R.id.txtImages:
                Intent intent3 = new Intent(WorkshopsandAdcy.this, ImagesMainActivity.class);
                intent3.putExtra("from", "adcy");
                navigateActivity(intent3, false);
                break;
            case R.id.txtVideos:
                Intent intent4 = new Intent(WorkshopsandAdcy.this, VideosMainActivity.class);
                intent4.putExtra("from", "adcy");
                navigateActivity(intent4, false);
                break;
            case R.id.txtArticles:
                Intent intent5 = new Intent(WorkshopsandAdcy.this, ArticlesMainActivity.class);
                intent5.putExtra("from", "adcy");
                navigateActivity(intent5, false);
                break;
            case R.id.txtQuotes:
                Intent intent6 = new Intent(WorkshopsandAdcy.this, QuotesActivity.class);
                intent6.putExtra("from", "adcy");
                navigateActivity(intent6, false);
                break;
            case R.id.txtExperiences:
                Intent intent7 = new Intent(WorkshopsandAdcy.this, ExperiencesMainActivity.class);
                intent7.putExtra("from", "adcy");
                navigateActivity(intent7, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workshopsand_adcy);

        initComponents();
    }
}
