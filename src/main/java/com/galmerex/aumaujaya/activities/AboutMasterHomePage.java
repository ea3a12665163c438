/*
 * Read-only "about the master" page that reuses the activity_about_master layout. It loads an
 * image, title and text through the home_page_about_master action and offers only share and back,
 * with no like. initComponents looks up the views, attaches listeners and then sends the single
 * request, whose reply fills the three fields that the share click reads.
 */
package com.galmerex.aumaujaya.activities;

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
import com.galmerex.aumaujaya.ShareData;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import org.json.JSONObject;

public class AboutMasterHomePage extends BaseActivity implements View.OnClickListener, IParseListener {

    private static final String TAG = AboutMasterHomePage.class.getSimpleName();
    TextView titleText, aboutText, shareButton, toolbarTitle;
    ImageView backImage, masterImage;

    /**
     * These stay empty until a reply sets them, and the share click checks for that.
     */
    String imageUrl = "", title = "", description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_master);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.about_master_));
        initComponents();
    }

    private void initComponents() {
        setReferences();
        setClickListeners();
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "home_page_about_master");
                // The action name and this fixed parameters pair are the whole request, with no
                // user id or category id.
                jsonObject.put("parameters", "hi_image");
                new ServerResponse().serviceRequestJsonObject(AboutMasterHomePage.this, Config.Base, jsonObject, this, RequestCodes.REQ_ABOUT);
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void setClickListeners() {
        shareButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * The like button and like count in the shared layout are never looked up here, so they keep
     * the layout's own state and do nothing when tapped.
     */
    private void setReferences() {
        titleText = findViewById(R.id.txtTitle);
        aboutText = findViewById(R.id.txtAbouttext);
        shareButton = findViewById(R.id.txtShare);
        backImage = findViewById(R.id.imgBack);
        masterImage = findViewById(R.id.imgAboutmaster);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtShare:
                // Shares only once all three fields are non-empty, using the title, a blank line
                // and the description.
                if (title.equals("") || description.equals("") || imageUrl.equals("")) {

                } else {
                    ShareData shareData = new ShareData(this, title + "\n\n" + description, imageUrl, "Sharing About Masters");
                }
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String message = null;
        if (error instanceof NetworkError) {
            message = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            message = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            message = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            message = getResources().getString(R.string.timeout_error);
        } else {
            message = getResources().getString(R.string.some_error);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * There is no status check, so any reply holding image, title and description is shown.
     * Example: a reply with image and title but no description sets imageUrl and title, then
     * throws into the catch before any view changes, and sharing stays off because description is
     * still empty on a first load.
     */
    @Override
    public void SuccessResponse(String response, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            JSONObject jsonObject;
            switch (requestCode) {
                case RequestCodes.REQ_ABOUT:
                    jsonObject = new JSONObject(response);
                    imageUrl = jsonObject.getString("image");
                    title = jsonObject.getString("title");
                    description = jsonObject.getString("description");
                    Picasso.with(this).load(imageUrl).placeholder(R.drawable.placeholder_big).into(masterImage);
                    titleText.setText("" + title);
                    aboutText.setText("" + description);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception@success res: " + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);

    }
}
