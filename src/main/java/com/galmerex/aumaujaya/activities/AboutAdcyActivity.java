/*
 * Shows one "about" section chosen by the "from" intent extra, loads its image, text and like
 * count from the server, and lets the user like or share it. onCreate runs setReferences first,
 * which turns the extra into a category id and toolbar title. It then runs callServices to send
 * the about_us request, and only after that attaches the click listeners. Both the about request
 * and the like request answer through SuccessResponse or ErrorResponse, told apart by request
 * code. The about reply fills the fields that the like and share clicks read, so neither click
 * sends or shares anything before that reply has arrived.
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

public class AboutAdcyActivity extends BaseActivity implements View.OnClickListener, IParseListener {

    private static final String TAG = AboutAdcyActivity.class.getSimpleName();
    TextView aboutText, likeButton, shareButton, toolbarTitle, likesCount;
    ImageView backImage, masterImage;

    /**
     * All of these start as empty strings except categoryId, which stays null unless setReferences
     * matches one of its four sources. The empty starting values are what keep like() and the
     * share click from acting before the about reply fills them.
     */
    String itemId = "", imageUrl = "", title = "", description = "", source = "", categoryId, likes ="", userStatus ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_adcy);
        initComponents();
    }

    /**
     * setReferences must come before callServices, because the request reads categoryId and the
     * reply writes into the views looked up there.
     */
    private void initComponents() {
        setReferences();
        callServices();
        setClickListeners();
    }

    /**
     * Sends about_us with categoryId and the stored user id, and the reply comes back to
     * SuccessResponse under REQ_ABOUTADCY. With no connection it shows an alert and sends nothing.
     */
    private void  callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "about_us");
                jsonObject.put("category_id", categoryId);
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(AboutAdcyActivity.this, Constants.user_id));
                new ServerResponse().serviceRequestJsonObject(AboutAdcyActivity.this, Config.Base, jsonObject, this, RequestCodes.REQ_ABOUTADCY);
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
        aboutText = findViewById(R.id.txtAbouttext);
        likeButton = findViewById(R.id.txtLike);
        shareButton = findViewById(R.id.txtShare);
        likesCount = findViewById(R.id.txtLikesCount);
        backImage = findViewById(R.id.imgBack);
        masterImage = findViewById(R.id.imgAboutmaster);
        toolbarTitle = findViewById(R.id.txtToolbar);

        // Each recognised value picks both the category id sent to the server and the toolbar
        // title, so "avms", for example, gives "9-AB". Any other value leaves categoryId null and
        // the toolbar text as the layout sets it.
        source = getIntent().getStringExtra("from");

        // The caller decides which "about" section is shown
        if (source.equals("adcy")) {
            categoryId = "7-AB";
            toolbarTitle.setText(getString(R.string.about_adcy_));
        } else if (source.equals("auysa")) {
            categoryId = "8-AB";
            toolbarTitle.setText(getString(R.string.about_auysa_));
        } else if (source.equals("avms")) {
            categoryId = "9-AB";
            toolbarTitle.setText(getString(R.string.about_avms_));
        } else if (source.equals("yogi")) {
            categoryId = "10-AB";
            toolbarTitle.setText("ABOUT STARS YOGI");
        }
    }

    /**
     * Sends hit_like for the loaded item and is skipped silently while itemId is still empty. The
     * loading dialog is shown inside that check, so no dialog opens when no request goes out.
     */
    private void like() {
        if (StaticUtils.checkInternetConnection(this)) {
            try {
                if (!itemId.equals("")) {
                    showLoadingDialog("Please wait...", false);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "hit_like");
                    jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(AboutAdcyActivity.this, Constants.user_id));
                    jsonObject.put("item_id", itemId);
                    new ServerResponse().serviceRequestJsonObject(AboutAdcyActivity.this, Config.Base, jsonObject, this, RequestCodes.REQ_LIKE);
                }
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Hides the loading dialog for either request, then matches the Volley error type in order to
     * a message string. Any type not listed gets the generic message.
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
                case RequestCodes.REQ_ABOUTADCY:
                    // Clearing userStatus before parsing means a non-200 or unparsable reply
                    // leaves it empty. onClick treats that like any value other than "0".
                    userStatus = "";
                    jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    // The status is compared as text, so only a reply whose status reads exactly
                    // "200" fills the page, and anything else just toasts the server message.
                    if (status.equals("200")) {
                        itemId = jsonObject.getString("id");
                        imageUrl = jsonObject.getString("image");
                        title = jsonObject.getString("title");
                        description = jsonObject.getString("description");
                        likes = jsonObject.getString("likes");
                        userStatus = jsonObject.getString("user_status");

                        // Only "1", ignoring case, gets the filled icon. "0" or any other value
                        // gets the outline.
                        if (userStatus.equalsIgnoreCase("1")) {
                            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        } else {
                            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                        }
                        Picasso.with(this).load(imageUrl).placeholder(R.drawable.placeholder_big).into(masterImage);
                        aboutText.setText("" + description);
                        likesCount.setText("" + likes);
                    }else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // user_status is read as an int and turned into text, so a reply of 1 becomes "1",
                // and that value drives the next like click. The icon changes only for 0 or 1, and
                // the server message is toasted whether the like succeeded or not.
                case RequestCodes.REQ_LIKE:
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
    public void onClick(View v) {
        // A like request is sent only when userStatus is "0". Example: once hit_like returns
        // user_status 1, a second tap shows "Already liked!!" and sets the filled icon without
        // contacting the server.
        switch (v.getId()) {

            case R.id.txtLike:
                if (userStatus.equals("0")) {
                    like();

                } else {
                    Toast.makeText(this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                }


                break;
            case R.id.txtShare:
                // Sharing needs title, description and imageUrl all non-empty, and until then a
                // tap does nothing. The shared text is the title, a blank line, then the
                // description.
                if (title.equals("") || description.equals("") || imageUrl.equals("")) {

                } else {
                    ShareData shareData = new ShareData(this, title + "\n\n" + description, imageUrl, "Sharing About ADCY");
                }
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        finish();

    }
}
