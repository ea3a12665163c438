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

/**
 * <h1 class="header">AuysaActivity</h1>
 * <p style="text-align:justify">This class is a child of <code><b>{@link BaseActivity}</b></code>
 * and implements <code><b>{@link View.OnClickListener}</b></code> and <code><b>{@link IParseListener}</b></code></p>.
 * This activity is responsible for showing the inner values of Auysa like its logo and different types of
 * sections like images, videos, articles, quotes, experiences and also about A-dcY.
 *
 */
public class AuysaActivity extends BaseActivity implements View.OnClickListener, IParseListener {
    /**
     * Tag for this activity's logcat entries.
     */
    private static final String TAG = AuysaActivity.class.getSimpleName();
    //ImageView
    ImageView backImage, notificationImage, auysaImage;
    //TextView
    TextView toolbarTitle, aboutAdcyText, imagesText, videosText, articlesText, quotesText, experiencesText;
    private int position;
    /**
     * Empty defaults give the equalsIgnoreCase checks in getBundleData a non-null receiver when an
     * extra is absent.
     */
    private String fromPage = "", folderId = "", pushLanguage = "";

    /**
     * This method calls the rest web service.
     * Executes an webservice call for getting the Auysa image from the API call.
     * In case of an exception while calling the services it logs the exception.
     */
    private void callServices() {
        // When offline, an alert is shown and no request is sent.
        if (StaticUtils.checkInternetConnection(this)) {
            // The dialog is hidden again in both SuccessResponse and ErrorResponse.
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "slide_images");
                // AvmsActivity sends the same action with "9-SL". This value picks the image for
                // this screen.
                jsonObject.put("category_id", "8-SL");
                // SuccessResponse does not look at the request code, which works because this is
                // the only request this screen sends.
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_ARTICLES);
            } catch (Exception e) {
                // Failures while building or sending the request are only logged.
                Log.e("Exception", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(AuysaActivity.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * This method recieves the data from the previous screen using intent data
     * and, when opened from a push notification, navigates to the matching section.
     */
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from"))
            fromPage = getIntent().getStringExtra("from");
        if (getIntent() != null && getIntent().hasExtra("folder_id"))
            folderId = getIntent().getStringExtra("folder_id");
        if (getIntent() != null && getIntent().hasExtra("language"))
            pushLanguage = getIntent().getStringExtra("language");
        Intent intent;
        // A push-notification origin jumps straight to the matching section. It forwards folder_id
        // and marks from_page as PUSHNOTIFICATION. The comparison ignores case.
        if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_IMAGES")) {
            intent = new Intent(AuysaActivity.this, ImagesMainActivity.class);
            intent.putExtra("from", "auysa");
            intent.putExtra("folder_id", folderId);
            intent.putExtra("from_page", "PUSHNOTIFICATION");
            navigateActivity(intent, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_VIDEOS")) {
            intent = new Intent(AuysaActivity.this, VideosMainActivity.class);
            intent.putExtra("from", "auysa");
            intent.putExtra("folder_id", folderId);
            intent.putExtra("from_page", "PUSHNOTIFICATION");
            navigateActivity(intent, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_ARTICLES")) {
            // Articles, quotes and experiences also forward the language extra. Images and videos
            // do not.
            intent = new Intent(AuysaActivity.this, ArticlesMainActivity.class);
            intent.putExtra("from", "auysa");
            intent.putExtra("folder_id", folderId);
            intent.putExtra("from_page", "PUSHNOTIFICATION");
            intent.putExtra("language", pushLanguage);
            navigateActivity(intent, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_QUOTES")) {
            intent = new Intent(AuysaActivity.this, QuotesActivity.class);
            intent.putExtra("from", "auysa");
            intent.putExtra("folder_id", folderId);
            intent.putExtra("from_page", "PUSHNOTIFICATION");
            intent.putExtra("language", pushLanguage);
            navigateActivity(intent, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_EXPERIENCES")) {
            intent = new Intent(AuysaActivity.this, ExperiencesMainActivity.class);
            intent.putExtra("from", "auysa");
            intent.putExtra("folder_id", folderId);
            intent.putExtra("from_page", "PUSHNOTIFICATION");
            intent.putExtra("language", pushLanguage);
            navigateActivity(intent, false);
        }
    }

    /**
     * This method calls the other methods inside to initialize all the components.
     * The sequence has to be set properly.
     */
    private void initComponents() {
        // setReferences must run before callServices, because the response is loaded into
        // auysaImage.
        setReferences();
        getBundleData();
        callServices();
        setClickListeners();
    }

    /**
     * This method sets the onclick listeners of all the widget, views and other components.
     */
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

    /**
     * This method makes the references of all the widgets and components.
     */
    private void setReferences() {
        //TextViews
        aboutAdcyText = findViewById(R.id.txtAboutadcy);
        imagesText = findViewById(R.id.txtImages);
        videosText = findViewById(R.id.txtVideos);
        articlesText = findViewById(R.id.txtArticles);
        quotesText = findViewById(R.id.txtQuotes);
        experiencesText = findViewById(R.id.txtExperiences);
        //ImageViews
        backImage = findViewById(R.id.imgBack);
        notificationImage = findViewById(R.id.imgNotification);
        auysaImage = findViewById(R.id.imgAuysa);
        toolbarTitle = findViewById(R.id.txtToolbar2);
        toolbarTitle.setText(getString(R.string.auysa_));
    }

    /**
     * This method executes when the web service request comes up to an error.
     * shows error description for all the failed requests.
     *
     * @param error       contains the details of the error.
     * @param requestCode For the identification of the pending request.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String networkError;
        // Checked from specific to general. In Volley, NoConnectionError extends NetworkError, so
        // it gets the network message. Unlisted types fall through to the generic text.
        if (error instanceof NetworkError) {
            networkError = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            networkError = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            networkError = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            networkError = getResources().getString(R.string.timeout_error);
        } else {
            networkError = getResources().getString(R.string.some_error);
        }
        Toast.makeText(this, networkError, Toast.LENGTH_SHORT).show();
    }

    /**
     * This method executes when the web service request is successfully served.
     * It binds the response in to its specified sections and initialize the response values to its corresponding sections.
     *
     * @param volleyResponse retunrs the response string of the pending request.
     * @param requestCode    For the identification of the successful request.
     */
    @Override
    public void SuccessResponse(String volleyResponse, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + volleyResponse);
        try {
            JSONObject jsonObject = new JSONObject(volleyResponse);
            // getString from org.json turns a numeric 200 into "200", so the status may be sent as
            // a string or a number.
            if (jsonObject.getString("status").equals("200")) {
                JSONArray data = jsonObject.getJSONArray("data");
                // Only the first entry is used. An empty array throws JSONException, which is
                // printed and leaves auysaImage unchanged.
                JSONObject data1 = data.getJSONObject(0);
                String url = data1.getString("image_name");
                Picasso.with(this).load(url).placeholder(R.drawable.placeholder_big).into(auysaImage);
            } else {
                // On a non-200 status, the server's own message is shown.
                Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the onBackPressed method and bind the back button functionality and navigate to the previous activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        // Runs after finish() so the slide-back animation replaces the default transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Overrides the onClick method and sets the functionalities to all the views, widgets and components wherever is needed.
     *
     * @param view the view from the user will navigate.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgNotification:
                intent = new Intent(AuysaActivity.this, NotificationMainActivity.class);
                navigateActivity(intent, false);
                break;
            case R.id.txtAboutadcy:
                intent = new Intent(AuysaActivity.this, AboutAdcyActivity.class);
                intent.putExtra("from", "auysa");
                // About opens through navigateActivityBack. The other sections here use
                // navigateActivity.
                navigateActivityBack(intent, false);
                break;
            case R.id.txtImages:
                intent = new Intent(AuysaActivity.this, ImagesMainActivity.class);
                intent.putExtra("from", "auysa");
                navigateActivity(intent, false);
                break;
            case R.id.txtVideos:
                intent = new Intent(AuysaActivity.this, VideosMainActivity.class);
                intent.putExtra("from", "auysa");
                navigateActivity(intent, false);
                break;
            case R.id.txtArticles:
                intent = new Intent(AuysaActivity.this, ArticlesMainActivity.class);
                intent.putExtra("from", "auysa");
                navigateActivity(intent, false);
                break;
            case R.id.txtQuotes:
                intent = new Intent(AuysaActivity.this, QuotesActivity.class);
                intent.putExtra("from", "auysa");
                navigateActivity(intent, false);
                break;
            case R.id.txtExperiences:
                intent = new Intent(AuysaActivity.this, ExperiencesMainActivity.class);
                intent.putExtra("from", "auysa");
                navigateActivity(intent, false);
                break;
        }
    }

    /**
     * Calls to when the activity is being initially created. Here sets the content view and calls init component.
     *
     * @param savedInstanceState Bundle containing the data of saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auysa);
        initComponents();
    }
}
