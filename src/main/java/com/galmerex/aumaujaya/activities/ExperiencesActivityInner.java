/*
 * Shows one experience from intent extras and lets the user like or share it. After the views are
 * filled, checkLikeServices asks the server for the like count and this user's like status. Both
 * that reply and the reply to a like request come back through SuccessResponse, split by request
 * code, and each sets the count label, the like icon and userStatus. onClick reads userStatus to
 * decide whether a tap on like sends a request or only shows a toast. Any failed request ends in
 * ErrorResponse, which hides the loading dialog and shows a toast for the error type.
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

public class ExperiencesActivityInner extends BaseActivity implements View.OnClickListener, IParseListener {

    private static String TAG = ExperiencesActivityInner.class.getSimpleName();

    TextView txtToolbar, txtTitle, txtAbouttext, txtLike, txtShare, txtLikesCount;
    ImageView imgExperience, imgBack;
    /**
     * userStatus is "" until a like reply is parsed. After that it is "0" for not liked or "1" for
     * liked, as SuccessResponse sets it. likeCount holds the server's "likes" value as text.
     */
    String experience_id = "", userStatus = "", imgUrl = "", experienceTitle = "", experienceDesc = "", likeCount = "";

    /**
     * The user id comes from shared preferences and the item id from the intent. The reply is
     * handled as REQ_LIKESTATUS.
     */
    private void checkLikeServices() {
        // Service url for Likestatus
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "likes_status");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                jsonObject.put("item_id", experience_id);
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_LIKESTATUS);
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * setData must run before checkLikeServices, because experience_id is read from the intent
     * there and is sent as item_id.
     */
    private void initComponents() {
        setReferences();
        setData();
        checkLikeServices();
        setClickListeners();
    }

    /**
     * Sends nothing when experience_id is empty, and then no loading dialog is shown either.
     * Otherwise the reply comes back as REQ_LIKE.
     */
    private void like() {
        if (StaticUtils.checkInternetConnection(ExperiencesActivityInner.this)) {
            try {
                // The empty check is inside the connection check, so with no network the alert
                // appears even when there is no id.
                if (!experience_id.equals("")) {
                    showLoadingDialog("Please wait...", false);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "hit_like");
                    jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(ExperiencesActivityInner.this, Constants.user_id));
                    jsonObject.put("item_id", experience_id);
                    new ServerResponse().serviceRequestJsonObject(ExperiencesActivityInner.this, Config.Base, jsonObject, ExperiencesActivityInner.this, RequestCodes.REQ_LIKE);
                }
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }

    }

    private void setClickListeners() {
        txtLike.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void setData() {
        experience_id = getIntent().getStringExtra("id");
        imgUrl = getIntent().getStringExtra("image");
        experienceTitle = getIntent().getStringExtra("title");
        experienceDesc = getIntent().getStringExtra("description");

        // Prefixing "" turns a missing extra into the text "null" instead of passing a null to
        // setText.
        txtToolbar.setText("" + experienceTitle);
        txtTitle.setText("" + experienceTitle);
        txtAbouttext.setText("" + experienceDesc);
        Picasso.with(this).load(imgUrl).placeholder(R.drawable.placeholder_big).into(imgExperience);
    }

    private void setReferences() {
        txtTitle = findViewById(R.id.txtTitle);
        txtAbouttext = findViewById(R.id.txtAbouttext);
        imgExperience = findViewById(R.id.imgExperience);

        txtLike = findViewById(R.id.txtLike);
        txtLikesCount = findViewById(R.id.txtLikesCount);
        txtShare = findViewById(R.id.txtShare);
        imgBack = findViewById(R.id.imgBack);
        txtToolbar = findViewById(R.id.txtToolbar);
    }

    @Override
    public void ErrorResponse(VolleyError error, int reqCode) {
        hideLoadingDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        if (error instanceof NetworkError)
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        else if (error instanceof ServerError)
            Toast.makeText(ExperiencesActivityInner.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        else if (error instanceof AuthFailureError)
            Toast.makeText(ExperiencesActivityInner.this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        else if (error instanceof TimeoutError)
            Toast.makeText(ExperiencesActivityInner.this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void SuccessResponse(String response, int reqCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            if (reqCode == RequestCodes.REQ_LIKESTATUS) {
                // Cleared before parsing, so a non-200 or unparsable reply leaves it empty.
                // onClick then treats that like any value other than "0".
                userStatus = "";
                JSONObject mainObj = new JSONObject(response);
                String status = mainObj.getString("status");
                String message = mainObj.getString("message");
                if (status.equals("200")) {
                    likeCount = mainObj.getString("likes");
                    // user_status is read as a number and turned into text, so 1 becomes "1" for
                    // the string checks below.
                    userStatus = String.valueOf(mainObj.getInt("user_status"));
                    txtLikesCount.setText("" + likeCount);
                    // Values other than "0" and "1" leave the icon as it is.
                    if (userStatus.equals("0"))
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);       // Not liked yet
                    else if (userStatus.equals("1"))
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);                    // Liked
                } else
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

            } else if (reqCode == RequestCodes.REQ_LIKE) {
                userStatus = "";
                JSONObject mainObj = new JSONObject(response);
                String status = mainObj.getString("status");
                String message = mainObj.getString("message");
                if (status.equals("200")) {
                    // The like reply has the same fields as the status reply, so the count and
                    // icon are refreshed from the server's values, not increased locally.
                    likeCount = mainObj.getString("likes");
                    userStatus = String.valueOf(mainObj.getInt("user_status"));
                    txtLikesCount.setText("" + likeCount);
                    if (userStatus.equals("0")) {
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);       // Not liked yet
                    } else if (userStatus.equals("1"))
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);                    // Liked
                    // The server's message is shown on success as well as on failure.
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtLike:
                // A like request is sent only when the last reply said "0". Any other value,
                // including "" before a reply, shows the toast and sets the filled icon without
                // contacting the server.
                if (userStatus.equals("0")) {
                    like();
                } else {
                    Toast.makeText(this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);                    // Liked
                }
                break;

            case R.id.txtShare:
                // Sharing needs a non-empty title, description and image URL. If any is empty, the
                // tap does nothing.
                if (!experienceTitle.equals("") && !experienceDesc.equals("") && !imgUrl.equals("")) {
                    new ShareData(this, experienceTitle + "\n\n" + experienceDesc, imgUrl, "Sharing Experience");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experiences_inner);

        // Initializing Components
        initComponents();
    }

}
