/*
 * Shows one article passed in through intent extras and lets the user like it through the server.
 * onCreate sets the layout and runs initComponents, which binds views, fills them from the extras,
 * asks the server for the like status and only then wires clicks. Both server calls post a JSON
 * body with an action, the stored user id and the article id to Config.Base. Their replies come
 * back to SuccessResponse or ErrorResponse and are told apart by request code. The like count and
 * the userStatus field change only from those replies, and onClick reads userStatus to decide
 * whether to send a like.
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

public class ArticlesActivityInner extends BaseActivity implements View.OnClickListener, IParseListener {

    private static String TAG = ArticlesActivityInner.class.getSimpleName();

    TextView likeView;
    TextView shareView;
    TextView likesCountView;
    ImageView backImage;
    ImageView articleImage;
    TextView titleView;
    TextView descriptionView;
    TextView toolbarTitle;

    String imageUrl,title,description,articleId;
    /**
     * Both start empty. userStatus holds "0" or "1" once a 200 reply is parsed, and is empty
     * before that or after a reply whose status is not 200.
     */
    String likesCount="",userStatus="";

    /**
     * Requests the current like count and this user's like state for articleId. The reply is
     * handled under REQ_LIKESTATUS in SuccessResponse, which also hides the loading dialog opened
     * here. With no connection it only shows an alert, and userStatus stays empty.
     */
    private void checkLikeServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "likes_status");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                jsonObject.put("item_id", articleId);
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_LIKESTATUS);
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this,
                    getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Order matters here: setData writes into the views found by setReferences, and
     * checkLikeServices reads the articleId that setData fills in.
     */
    private void initComponents() {
        setReferences();
        setData();
        checkLikeServices();
        setClickListeners();
    }

    /**
     * Sends a like for articleId, and the reply comes back under REQ_LIKE with the new count and
     * state. An empty id sends nothing and shows no dialog. A null id makes equals throw, and the
     * catch below logs it.
     */
    private void like() {
        if (StaticUtils.checkInternetConnection(this)) {
            try {
                if(!articleId.equals("")) {
                    showLoadingDialog("Please wait...", false);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "hit_like");
                    jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                    jsonObject.put("item_id", articleId);
                    new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_LIKE);
                }
            } catch (Exception e) {
                Log.e("", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this,
                    getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void setClickListeners() {
        likeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * Reads the four extras the list screen puts on its intent. The "" + prefix shows a missing
     * title or description as the text "null".
     */
    private void setData() {
        articleId = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("image");
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");

        toolbarTitle.setText(""+title);
        titleView.setText(""+title);
        descriptionView.setText(""+description);
        // The placeholder stays in articleImage until Picasso has loaded imageUrl into it.
        Picasso.with(this).load(imageUrl).placeholder(R.drawable.placeholder_big).into(articleImage);
    }

    private void setReferences() {
        toolbarTitle = findViewById(R.id.txtToolbar);
        titleView = findViewById(R.id.txtTitle);
        descriptionView = findViewById(R.id.txtAbouttext);
        articleImage = findViewById(R.id.imgArticles);
        likesCountView = findViewById(R.id.txtLikesCount);
        likeView = findViewById(R.id.txtLike);
        shareView = findViewById(R.id.txtShare);
        backImage = findViewById(R.id.imgBack);
        TextView toolbarTitle = findViewById(R.id.txtToolbar);
    }

    /**
     * Turns the Volley error type into a string resource for a short toast. NoConnectionError is a
     * subclass of NetworkError, so it gets the network message. Any type not listed falls to the
     * generic message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int reqcode) {
        hideLoadingDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String errorMsg = "";
        if (error instanceof NetworkError) {
            errorMsg = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            errorMsg = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            errorMsg = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            errorMsg = getResources().getString(R.string.timeout_error);
        } else {
            errorMsg = getResources().getString(R.string.some_error);
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void SuccessResponse(String response, int reqcode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            switch (reqcode) {
                // userStatus is cleared first, so a reply without a 200 status leaves it empty
                // instead of holding an old value.
                case RequestCodes.REQ_LIKESTATUS:
                    userStatus ="";
                    JSONObject jsonObject = new JSONObject(response);
                    String status0 = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status0.equals("200")) {
                        likesCount = jsonObject.getString("likes");
                        // user_status is read as a number and turned into text, so 0 becomes "0"
                        // and 1 becomes "1". Any other number leaves the icon as it was.
                        userStatus = String.valueOf(jsonObject.getInt("user_status"));

                        likesCountView.setText(""+likesCount);
                        if(userStatus.equals("0")){
                            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                        }else if(userStatus.equals("1")){
                            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }

                    } else {
                        Toast.makeText(ArticlesActivityInner.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A like reply carries the same fields as the status reply, so the count and icon
                // are refreshed the same way. Its message is shown whatever the status.
                case RequestCodes.REQ_LIKE:
                    userStatus ="";
                    JSONObject jsonObject1 = new JSONObject(response);
                    String status = jsonObject1.getString("status");
                    String msg1 = jsonObject1.getString("message");
                    if (status.equals("200")) {
                        likesCount = jsonObject1.getString("likes");
                        userStatus = String.valueOf(jsonObject1.getInt("user_status"));

                        likesCountView.setText(""+likesCount);
                        if(userStatus.equals("0")){
                            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                        }else if(userStatus.equals("1")){
                            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }

                        Toast.makeText(ArticlesActivityInner.this, "" + msg1, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ArticlesActivityInner.this, "" + msg1, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception@success res: " + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish directly for the slide-out animation to
        // apply to this close.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            // Only a known state of "0" sends a like. Any other value, including the empty one
            // before the status reply arrives, only shows the already-liked toast and the filled
            // icon.
            case R.id.txtLike:
                if(userStatus.equals("0")){
                    like();
                }else {
                    Toast.makeText(this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                }
                break;
            case R.id.txtShare:
                // Sharing needs a non-empty title, description and image URL. The shared text is
                // the title, a blank line, then the description.
                if(!title.equals("") && !description.equals("") && !imageUrl.equals("")) {
                    ShareData sd = new ShareData(this, title + "\n\n" + description, imageUrl, "Sharing Article");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_inner);
        initComponents();

    }
}
