/*
 * A detail screen for one mudra meditation item: it shows the title, description and image passed
 * in the intent, shows the like count, and lets the user like or share the item. initComponents
 * fills the views from the intent, then asks the server for the like status (likes_status). That
 * reply sets userStatus and the like icon. Tapping Like sends hit_like only while userStatus is
 * "0". Both requests go through ServerResponse and return to SuccessResponse or ErrorResponse,
 * which branch on the request code. userStatus is the state shared between those callbacks and the
 * click handler.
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

public class MudraMeditationActivityInner extends BaseActivity implements View.OnClickListener, IParseListener {

    private static String TAG = MudraMeditationActivityInner.class.getSimpleName();
    ImageView backImage, mudraImage;
    TextView

            toolbarTitle, likeText, shareText, aboutText;

    TextView titleText, likesCount;
    /**
     * These are filled from the intent extras id, image, title and description in setData, and are
     * read again when sharing and liking.
     */
    String imageUrl, title, description, itemId;

    /**
     * userStatus stays "" until the first likes_status reply arrives, and it is cleared again at
     * the start of each handled reply. "0" means not liked and "1" means liked. onClick treats any
     * value other than "0", including "", as already liked.
     */
    String userStatus = "", likes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mudra_meditation_inner);
        initComponents();
    }

    /**
     * Asks whether the stored user has liked itemId. The user id comes from shared preferences
     * under Constants.user_id.
     */
    private void checkLikeServices() {

        if (StaticUtils.checkInternetConnection(MudraMeditationActivityInner.this)) {

            showLoadingDialog("Please wait...", false);
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("action", "likes_status");
                params.put("user_id", SharedPrefUtils.getSharedPreference(MudraMeditationActivityInner.this, Constants.user_id));
                params.put("item_id", itemId);
                ServerResponse serverResponse = new ServerResponse();
                serverResponse.serviceRequestJsonObject(MudraMeditationActivityInner.this, Config.Base, params, this, RequestCodes.REQ_LIKESTATUS);
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            // When offline, an alert dialog is shown instead of the toast used on the magazine
            // screens.
            PopUtils.alertDialog(MudraMeditationActivityInner.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * The order matters: setData writes into views that setReferences finds, and checkLikeServices
     * needs the itemId that setData reads.
     */
    private void initComponents() {
        setReferences();
        setData();
        checkLikeServices();
        setClickListeners();
    }

    private void like() {

        if (StaticUtils.checkInternetConnection(MudraMeditationActivityInner.this)) {

            JSONObject params = null;
            try {

                // With an empty itemId, nothing is sent and no dialog is shown. A null itemId
                // makes equals throw, and the catch below logs it.
                if (!itemId.equals("")) {
                    showLoadingDialog("Please wait...", false);

                    params = new JSONObject();
                    params.put("action", "hit_like");
                    params.put("user_id", SharedPrefUtils.getSharedPreference(MudraMeditationActivityInner.this, Constants.user_id));
                    params.put("item_id", itemId);
                    ServerResponse serverResponse = new ServerResponse();
                    serverResponse.serviceRequestJsonObject(MudraMeditationActivityInner.this, Config.Base, params, this, RequestCodes.REQ_LIKE);
                }
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(MudraMeditationActivityInner.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void setClickListeners() {

        likeText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * Each extra is read straight from the intent, with no check that it is present.
     */
    private void setData() {
        itemId = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("image");
        title = getIntent().getStringExtra("title");
        toolbarTitle.setText(title);
        description = getIntent().getStringExtra("description");
        titleText.setText("" + title);
        aboutText.setText("" + description);
        // The placeholder image stays in place until Picasso has loaded imageUrl.
        Picasso.with(MudraMeditationActivityInner.this)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_big)
                .into(mudraImage);
    }

    private void setReferences() {

        likeText = findViewById(R.id.txtLike);
        shareText = findViewById(R.id.txtShare);
        aboutText = findViewById(R.id.txtAbouttext);
        titleText = findViewById(R.id.txtTitle);
        likesCount = findViewById(R.id.txtLikesCount);
        backImage = findViewById(R.id.imgBack);
        mudraImage = findViewById(R.id.imgMudraMeditation);
        toolbarTitle = findViewById(R.id.txtToolbar);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestType) {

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
    public void SuccessResponse(String response, int requestType) {
        // The dialog is hidden first, so every path below, including a parse exception, leaves it
        // closed.
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {

            String Status, Message;
            switch (requestType) {


                case RequestCodes.REQ_LIKESTATUS:

                    // Clearing userStatus before parsing means a non-200 status or a missing field
                    // leaves it at "", and onClick then treats the item as already liked.
                    userStatus = "";
                    JSONObject likeStatusObject = new JSONObject(response);
                    Status = likeStatusObject.getString("status");
                    Message = likeStatusObject.getString("message");
                    if (Status.equals("200")) {

                        likes = likeStatusObject.getString("likes");
                        // user_status is read as an int and turned into text, so 1 becomes "1" for
                        // the string checks below. Values other than 0 or 1 leave the icon as it
                        // was.
                        userStatus = String.valueOf(likeStatusObject.getInt("user_status"));
                        likesCount.setText("" + likes);

                        if (userStatus.equals("0")) {
                            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);

                        }else if (userStatus.equals("1")){
                            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }
                    } else {
                        Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
                    }

                    break;

                case RequestCodes.REQ_LIKE:
                    // The like reply is parsed the same way as the status reply. On success, it
                    // also toasts the server's message.
                    userStatus = "";
                    JSONObject likeObject = new JSONObject(response);
                    Status = likeObject.getString("status");
                    Message = likeObject.getString("message");
                    if (Status.equals("200")) {

                        likes = likeObject.getString("likes");
                        userStatus = String.valueOf(likeObject.getInt("user_status"));
                        likesCount.setText("" + likes);

                        if (userStatus.equals("0")) {
                            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);


                        }else if (userStatus.equals("1")){
                            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }

                        Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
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
        this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txtLike:

                // A like request is sent only when the server last reported "0". Otherwise a toast
                // is shown and the filled icon is set locally, without any request.
                if (userStatus.equals("0")) {
                    like();
                } else {
                    Toast.makeText(this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                }
                break;

            case R.id.txtShare:
                // Sharing happens only when title, description and image URL are all non-empty.
                // The new ShareData is not stored or called again; it receives the title and
                // description joined by a blank line, along with the image URL.
                if (!title.equals("") && !description.equals("") && !imageUrl.equals("")) {
                    ShareData shareData = new ShareData(MudraMeditationActivityInner.this, title + "\n\n" + description, imageUrl, "Sharing Mudra Meditation");
                }

                break;
            case R.id.imgBack:

                onBackPressed();
                break;

        }
    }
}
