/*
 * Shows the detail screen for one yoga item passed through the intent: its image, title and
 * description, plus the current user's like state and a share action. initComponents reads the
 * extras and then asks the server for the like status of itemId, using the user id kept in shared
 * preferences. Tapping the like text may post hit_like for the same pair. Both replies reach
 * SuccessResponse, told apart by request code, and each updates likesCount, userStatus, the count
 * text and the icon. userStatus is the shared state that onClick reads to decide whether to send a
 * like.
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

public class YogaActivityInner extends BaseActivity implements View.OnClickListener, IParseListener {

    ImageView yogaImage;
    TextView likeText;
    TextView shareText;
    TextView titleText;
    TextView likesCountText;
    TextView aboutText;
    ImageView backImage;
    TextView toolbarTitle;

    /**
     * userStatus holds "0" or "1" as the server reports it, or "" until a status reply is parsed;
     * likesCount is kept as the text received.
     */
    String itemId, imageUrl, title, description, likesCount = "", userStatus = "";

    private static String TAG = YogaActivityInner.class.getSimpleName();

    /**
     * Sent once at startup. The dialog shown here is hidden by whichever response callback runs.
     */
    private void checkLikeServices() {
        if (StaticUtils.checkInternetConnection(YogaActivityInner.this)) {
            showLoadingDialog("Please wait...", false);

            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("action", "likes_status");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                jsonObject.put("item_id", itemId);

                ServerResponse serverResponse = new ServerResponse();
                serverResponse.serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_LIKESTATUS);

            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }

        } else {
            PopUtils.alertDialog(YogaActivityInner.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void initComponents() {
        // setData must run before checkLikeServices, because the status request carries itemId,
        // which setData reads from the intent.
        setReferences();
        setData();
        checkLikeServices();
        setClickListeners();
    }

    private void like() {
        if (StaticUtils.checkInternetConnection(YogaActivityInner.this)) {

            try {
                // An empty id sends nothing. The dialog is shown only inside this check, so when
                // no request goes out there is no dialog left to hide.
                if (!itemId.equals("")) {
                    showLoadingDialog("Please wait...", false);
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("action", "hit_like");
                    jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                    jsonObject.put("item_id", itemId);

                    ServerResponse serverResponse = new ServerResponse();
                    // The reply is handled under REQ_LIKE, which shows the server's message
                    // whether or not the like succeeded.
                    serverResponse.serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_LIKE);

                }
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }

        } else {
            PopUtils.alertDialog(YogaActivityInner.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void setClickListeners() {
        likeText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    private void setData() {
        // The item comes from the extras "id", "image", "title" and "description". Joining with ""
        // makes a missing title or description show as the text "null".
        itemId = getIntent().getStringExtra("id");

        imageUrl = getIntent().getStringExtra("image");

        title = getIntent().getStringExtra("title");
        toolbarTitle.setText(title);
        description = getIntent().getStringExtra("description");
        titleText.setText("" + title);
        aboutText.setText("" + description);
        // The placeholder stays in yogaImage until Picasso finishes loading imageUrl.
        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_big)
                .into(yogaImage);
    }

    private void setReferences() {
        likeText = findViewById(R.id.txtLike);
        shareText = findViewById(R.id.txtShare);
        aboutText = findViewById(R.id.txtAbouttext);
        titleText = findViewById(R.id.txtTitle);
        likesCountText = findViewById(R.id.txtLikesCount);
        backImage = findViewById(R.id.imgBack);
        yogaImage = findViewById(R.id.imgYoga);
        toolbarTitle = findViewById(R.id.txtToolbar);
    }

    @Override
    public void ErrorResponse(VolleyError mError, int requestCode) {
        // Errors leave userStatus and the icon untouched, so the like button keeps whatever state
        // it had before the request.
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
            if (flag == RequestCodes.REQ_LIKESTATUS) {
                // Clearing userStatus first means that a non-200 reply or a parse failure leaves
                // it empty, and onClick treats empty like a liked state.
                userStatus = "";
                JSONObject jo = new JSONObject(result);
                String status = jo.getString("status");
                String message = jo.getString("message");
                if (status.equals("200")) {
                    likesCount = jo.getString("likes");
                    // user_status is read as an int and turned into text, so a reply of 1 becomes
                    // "1"; any value other than 0 or 1 changes neither icon.
                    userStatus = String.valueOf(jo.getInt("user_status"));

                    likesCountText.setText("" + likesCount);

                    if (userStatus.equals("0")) {
                        likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                    } else if (userStatus.equals("1")) {
                        likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                    }
                } else {
                    Toast.makeText(YogaActivityInner.this, message, Toast.LENGTH_SHORT).show();
                }
            } else if (flag == RequestCodes.REQ_LIKE) {
                // Parsed the same way as the status reply, except that the server message is also
                // shown when the like succeeds.
                userStatus = "";
                JSONObject jo = new JSONObject(result);
                String status = jo.getString("status");
                String message = jo.getString("message");
                if (status.equals("200")) {
                    likesCount = jo.getString("likes");
                    userStatus = String.valueOf(jo.getInt("user_status"));

                    likesCountText.setText("" + likesCount);

                    if (userStatus.equals("0")) {
                        likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                    } else if (userStatus.equals("1")) {
                        likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                    }

                    Toast.makeText(YogaActivityInner.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(YogaActivityInner.this, message, Toast.LENGTH_SHORT).show();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtLike: {
                // Only an exact "0" sends a like. Both "1" and the empty state show the toast and
                // set the filled icon without contacting the server, and no path sends an unlike.
                if (userStatus.equals("0")) {
                    like();
                } else {
                    Toast.makeText(YogaActivityInner.this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                }
            }
            break;
            case R.id.txtShare: {
                // Shares only when the title, description and image URL are all non-empty; the
                // shared text is the title, a blank line, then the description.
                if (!title.equals("") && !description.equals("") && !imageUrl.equals("")) {
                    new ShareData(YogaActivityInner.this, ("" + title + "\n\n" + description), imageUrl, "Sharing Yoga");
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents, since setReferences looks the views up in
        // it.
        setContentView(R.layout.activity_yoga_inner);

        initComponents();
    }
}
