/*
 * Shows the about page for category "6-AB" with its image, title, text and like count, and lets
 * the user like or share it. onCreate sets the toolbar title, then initComponents looks up the
 * views, attaches listeners and sends the about_us request. Replies arrive in SuccessResponse or
 * ErrorResponse keyed by request code. The about reply fills the fields that the like and share
 * clicks read, and the like reply updates the count and icon.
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
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import org.json.JSONObject;

public class AboutMaster extends BaseActivity implements View.OnClickListener, IParseListener {

    private static final String TAG = AboutMaster.class.getSimpleName();

    TextView titleText, aboutText, likeButton, shareButton, toolbarTitle, likesCount;
    ImageView backImage, masterImage;

    /**
     * These start empty so that like() and the share click do nothing until the about reply has
     * filled them. userStatus also stays empty, which onClick answers with the already-liked
     * branch.
     */
    String imageUrl = "", title = "", description = "", itemId = "", likes = "", userStatus = "";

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
        // Listeners are already attached when this request goes out, so taps can arrive before the
        // reply. The empty-field guards above cover that window.
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "about_us");
                jsonObject.put("category_id", "6-AB");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(AboutMaster.this, Constants.user_id));
                new ServerResponse().serviceRequestJsonObject(AboutMaster.this, Config.Base, jsonObject, this, RequestCodes.REQ_ABOUTMASTER);
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void setClickListeners() {
        likeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    private void setReferences() {
        titleText = findViewById(R.id.txtTitle);
        aboutText = findViewById(R.id.txtAbouttext);
        likeButton = findViewById(R.id.txtLike);
        shareButton = findViewById(R.id.txtShare);
        likesCount = findViewById(R.id.txtLikesCount);
        backImage = findViewById(R.id.imgBack);
        masterImage = findViewById(R.id.imgAboutmaster);

    }

    /**
     * Sends hit_like only once itemId has been set by the about reply, and the loading dialog
     * opens only when a request is actually sent. The reply comes back under REQ_LIKE.
     */
    private void like() {
        if (StaticUtils.checkInternetConnection(this)) {
            try {
                if (!itemId.equals("")) {
                    showLoadingDialog("Please wait...", false);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "hit_like");
                    jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(AboutMaster.this, Constants.user_id));
                    jsonObject.put("item_id", itemId);
                    new ServerResponse().serviceRequestJsonObject(AboutMaster.this, Config.Base, jsonObject, this, RequestCodes.REQ_LIKE);
                }
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtLike:
                // Only "0" leads to a request, so an empty userStatus before the about reply also
                // shows "Already liked!!".
                if (userStatus.equals("0")) {
                    like();

                } else {
                    Toast.makeText(this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                }


                break;
            case R.id.txtShare:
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

    /**
     * Hides the loading dialog, then picks a message by Volley error type in order, falling back
     * to the generic text for any other type.
     */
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

    @Override
    public void SuccessResponse(String response, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            JSONObject jsonObject;
            String status = "", message = "";
            switch (requestCode) {
                case RequestCodes.REQ_ABOUTMASTER:
                    // Unlike the like branch, this branch does not clear userStatus first, so a
                    // failed reply keeps whatever value was there before.
                    jsonObject = new JSONObject(response);
                    // The status is read with getInt here, while the like branch reads it as a
                    // string. org.json converts numeric strings, so 200 and "200" both pass.
                    int Status = jsonObject.getInt("status");
                    message = jsonObject.getString("message");
                    Log.e("jsonObject", "" + jsonObject);
                    if (Status == 200) {
                        imageUrl = jsonObject.getString("image");
                        title = jsonObject.getString("title");
                        description = jsonObject.getString("description");
                        itemId = jsonObject.getString("id");
                        likes = jsonObject.getString("likes");
                        userStatus = jsonObject.getString("user_status");
                        Picasso.with(this).load(imageUrl).placeholder(R.drawable.placeholder_big).into(masterImage);
                        titleText.setText("" + title);
                        aboutText.setText("" + description);
                        likesCount.setText("" + likes);

                        // Any user_status other than "0" gets the filled icon.
                        if (userStatus.equals("0")) {
                            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                        } else {
                            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }
                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RequestCodes.REQ_LIKE:
                    // userStatus is cleared first, so a non-200 or unparsable reply leaves it
                    // empty. After a successful reply it holds the int user_status as text, so 1
                    // becomes "1".
                    userStatus = "";
                    jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    if (status.equals("200")) {
                        likes = jsonObject.getString("likes");
                        userStatus = String.valueOf(jsonObject.getInt("user_status"));
                        likesCount.setText("" + likes);

                        if (userStatus.equals("0")) {
                            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                        } else if (userStatus.equals("1")) {
                            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }

                        // The server message is toasted on success and failure alike, and the icon
                        // changes only for 0 or 1.
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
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
