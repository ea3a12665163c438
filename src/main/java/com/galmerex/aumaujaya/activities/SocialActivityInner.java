/*
 * Shows one social activity item passed in through the Intent extras (id, image, title,
 * description) and lets the signed-in user like it. onCreate binds the views, fills them, and then
 * asks the server for the item's like state. SuccessResponse stores the returned count, plus a
 * user_status of "0" or "1" in status. That value sets the like icon and decides what a later tap
 * on Like does. A tap while status is "0" sends a hit_like request, and its reply goes through the
 * same handling, so the icon and count follow the latest successful reply.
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

public class SocialActivityInner extends BaseActivity implements View.OnClickListener, IParseListener {

    private static String TAG = SocialActivityInner.class.getSimpleName();
    TextView lblToolbar, txtTitle, txtAbout,txtLike,txtShare,txtLikesCount;
    ImageView imgBack, imgSocial;
    /**
     * status holds the user's like state from the last reply: "0" is not liked, "1" is liked, and
     * "" means no reply has arrived yet or the last one failed. strLikes holds the like count as
     * text.
     */
    String strImage, strTitle, strAbout, id, strLikes="",status="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socialactivity_inner);
        initComponents();
    }

    private void initComponents() {
        // Views must be looked up first, because setData writes into them and the like replies
        // later update txtLikesCount and txtLike.
        setReferences();
        setData();
        // Runs after setData because the request needs the id read from the extras.
        checkLikeServices();
        setClickListeners();
    }

    /**
     * Sends the hit_like request for this item and the stored user id, and the reply arrives in
     * SuccessResponse under REQ_LIKE. Without a connection only the alert is shown and nothing is
     * sent.
     */
    private void like() {
        if(StaticUtils.checkInternetConnection(SocialActivityInner.this)){
            showLoadingDialog("Please wait...",false);
            try{
                // The request is built and sent only when id is non-empty.
                if(!id.equals("")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "hit_like");
                    jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this,
                            Constants.user_id));
                    jsonObject.put("item_id", id);
                    new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject,
                            SocialActivityInner.this, RequestCodes.REQ_LIKE);
                }
            }catch (Exception e){
                Log.e("",""+e.toString());
            }
        }else{
            PopUtils.alertDialog(this,getResources().getString(R.string.plz_check_internet),null);
        }
    }

    private void setClickListeners() {
        txtLike.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void setData() {

        // All four values come from the launching Intent, and a missing extra gives null.
        id = getIntent().getStringExtra("id");
        strImage = getIntent().getStringExtra("image");
        strTitle = getIntent().getStringExtra("title");
        strAbout = getIntent().getStringExtra("description");
        // Appending "" makes a null title or description show as the text "null" rather than
        // throwing.
        lblToolbar.setText(strTitle + "");
        txtTitle.setText(strTitle + "");
        txtAbout.setText(strAbout + "");
        // Picasso shows placeholder_big until the image URL has loaded.
        Picasso.with(SocialActivityInner.this).load(strImage).placeholder(R.drawable.placeholder_big).into(imgSocial);
    }

    /**
     * Asks for the like count and this user's like state for the item, and the reply arrives under
     * REQ_LIKESTATUS. The user id comes from the same shared preference key that like() uses.
     */
    private void checkLikeServices() {
        if(StaticUtils.checkInternetConnection(SocialActivityInner.this)){
            showLoadingDialog("Please wait...",false);
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "likes_status");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this,
                        Constants.user_id));
                jsonObject.put("item_id", id);
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject,
                        SocialActivityInner.this, RequestCodes.REQ_LIKESTATUS);
            }catch (Exception e){
                Log.e("",""+e.toString());
            }
        }else{
            PopUtils.alertDialog(this,getResources().getString(R.string.plz_check_internet),null);
        }
    }

    private void setReferences() {

        txtLike = findViewById(R.id.txtLike);
        txtShare = findViewById(R.id.txtShare);
        txtTitle = findViewById(R.id.txtTitle);
        txtAbout = findViewById(R.id.txtAbouttext);
        txtLikesCount = findViewById(R.id.txtLikesCount);
        imgBack = findViewById(R.id.imgBack);
        imgSocial = findViewById(R.id.imgSocialActivities);
        lblToolbar = findViewById(R.id.txtToolbar);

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
            if(requestCode==RequestCodes.REQ_LIKESTATUS){
                status = "";
                JSONObject jo = new JSONObject(res);
                String resStatus = jo.getString("status");
                String resMessage = jo.getString("message");

                if (resStatus.equals("200")) {
                    strLikes = jo.getString("likes");
                    // getInt followed by String.valueOf turns user_status into "0" or "1" whether
                    // the server sends it as a number or as a numeric string.
                    status = String.valueOf(jo.getInt("user_status"));
                    txtLikesCount.setText(strLikes+"");
                    // A user_status other than 0 or 1 leaves the icon as it was.
                    if(status.equals("0")){
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                    }else if(status.equals("1")){
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                    }
                } else {
                    Toast.makeText(this, resMessage, Toast.LENGTH_SHORT).show();
                }

            }else if(requestCode==RequestCodes.REQ_LIKE){
                status = "";
                JSONObject jo = new JSONObject(res);
                String resStatus = jo.getString("status");
                String resMessage = jo.getString("message");

                if (resStatus.equals("200")) {
                    strLikes = jo.getString("likes");
                    status = String.valueOf(jo.getInt("user_status"));
                    txtLikesCount.setText(strLikes+"");
                    if(status.equals("0")){
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_outline_icon, 0, 0, 0);
                    }else if(status.equals("1")){
                        txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                    }
                    // Only the hit_like reply confirms success with the server's message; the
                    // status check stays silent when it succeeds.
                    Toast.makeText(this, resMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, resMessage, Toast.LENGTH_SHORT).show();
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
            case R.id.txtShare:
                // Sharing needs the title, description and image all to be non-empty. The text
                // passed on is the title, a blank line, then the description. The ShareData
                // instance is not kept.
                if(!strTitle.equals("") && !strAbout.equals("") && !strImage.equals("")){
                    ShareData obj = new ShareData(SocialActivityInner.this, strTitle +"\n\n"+ strAbout,
                             strImage, "Sharing Social Activity");
                }
                break;
            case R.id.txtLike:
                // Only a status of exactly "0" sends a like request. "1" and the empty value both
                // show the toast and set the filled icon without contacting the server.
                if (status.equals("0")) {
                    like();
                } else {
                    Toast.makeText(this, "Already liked!!", Toast.LENGTH_SHORT).show();
                    txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                }
                break;
        }
    }
}
