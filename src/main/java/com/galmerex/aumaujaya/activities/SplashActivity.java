/*
 * Splash screen that fetches a banner image and a music URL from the server, then decides where
 * the app goes next. The splash reply loads the banner and calls initComponents. With a stored
 * user id it checks user_status first: "2" opens RegistrationActivity, and anything else plays the
 * music. With no stored id it plays the music directly. When the music ends, or at once if it
 * cannot play, the completion listener opens CheckDeviceIdActivity for a user with no stored id
 * and HomeActivity otherwise. While the screen is resumed, a local broadcast receiver saves the
 * push token sent with "REGISTRATION_COMPLETE".
 */
package com.galmerex.aumaujaya.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements IParseListener {

    private static final String TAG = SplashActivity.class.getSimpleName();
    ImageView img;
    /**
     * mMusic and bannerUrl are filled only by a successful splash reply. mPlayer is created in
     * playSplashMusic and released in onDestroy.
     */
    String mMusic,bannerUrl;
    MediaPlayer mPlayer;

    /**
     * Registered in onResume and unregistered in onPause, so tokens are saved only while this
     * screen is in front.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("the token is::::::",intent.getStringExtra("token"));

            if (intent.getAction().equals("REGISTRATION_COMPLETE")) {
                // An empty token is logged but not saved, so any token_id stored earlier is kept.
                if (intent.getStringExtra("token").equals("")) {
                    Log.e("the token is::::::", intent.getStringExtra("token"));
                } else {

                    SharedPrefUtils.setSharedPrefStringData(SplashActivity.this, Constants.token_id, intent.getStringExtra("token"));
                    Log.e("the token is", intent.getStringExtra("token"));
                    Log.e(TAG, "onReceive:>>>>>>>>>Splash Activity token ");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LinearLayout start_header= findViewById(R.id.ll_view);
        img = findViewById(R.id.img);
        // Everything after this step is driven by the server reply. Without a connection, the
        // alert's button quits the app through quitClickListener.
        requestSplashScreen();
    }

    /**
     * finishAffinity closes this activity and those below it in the same task, and it serves as
     * the exit from the no-internet alert.
     */
    View.OnClickListener quitClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAffinity();
        }
    };

    /**
     * Plays mMusic, which must already be set from the splash reply. Navigation happens in
     * onCompletion, so the splash lasts as long as the track, or moves on at once when the track
     * cannot be played.
     */
    private void playSplashMusic() {
        // sound

        mPlayer = new MediaPlayer();
        // playing becomes true only when setDataSource, prepare and start all succeed. Any
        // exception leaves it false.
        boolean playing = false;
        try {
            mPlayer.setDataSource(mMusic);
            // prepare is synchronous, so start is called on a player that is ready.
            mPlayer.prepare();
            mPlayer.start();
            playing = true;
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaPlayer.OnCompletionListener next = new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                }

                // The stored user id decides the destination: an empty id goes to the device-id
                // check, and a non-empty id goes home. Example: a signed-in user whose user_status
                // is "1" hears the music and then lands on HomeActivity with backup "no".
                if(SharedPrefUtils.getSharedPreference(SplashActivity.this, Constants.user_id).equals("")){

                    Intent intent=new Intent(SplashActivity.this,CheckDeviceIdActivity.class);
                    navigateActivity(intent,true);

                }else {

                    Intent intent=new Intent(SplashActivity.this,HomeActivity.class);
                    intent.putExtra("backup","no");
                    startActivity(intent);
                    // Home is started directly and the splash is finished, so Back from home does
                    // not return here.
                    finish();
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

                }

            }
        };
        mPlayer.setOnCompletionListener(next);
        // onDestroy releases the player that could not play.
        if (!playing) {
            next.onCompletion(null);
        }

    }

    /**
     * Posts the splash request, and its reply comes to SuccessResponse under REQ_DYNAMICSPLASH.
     */
    private void requestSplashScreen() {

        if(StaticUtils.checkInternetConnection(SplashActivity.this)){
            showLoadingDialog("Please wait...",false);
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "falsh_screen");
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject,
                        SplashActivity.this, RequestCodes.REQ_DYNAMICSPLASH);
                Log.e(TAG, "Registration: "+jsonObject );
            }catch (Exception e){
                Log.e("",""+e.toString());
            }
        }else{
            PopUtils.alertDialog(this,getResources().getString(R.string.plz_check_internet),quitClickListener);
        }
    }

    /**
     * Runs after the splash reply. With a stored user id and a connection, the user status is
     * checked first. With a stored id but no connection, only an alert is shown and the splash
     * stays on screen. With no stored id, the music plays straight away.
     */
    private void initComponents() {
        if(!SharedPrefUtils.getSharedPreference(this, Constants.user_id).
                equalsIgnoreCase("")){
            // check internet
            if(PopUtils.checkInternetConnection(this)){
                requestForUserWS();
            }else{
                PopUtils.alertDialog(this,getString(R.string.plz_check_internet),null);
            }
        }else{
            playSplashMusic();
        }
    }

    /**
     * Sends user_status for the stored id. The reply reaches responseForUser through the fallback
     * branch of SuccessResponse.
     */
    private void requestForUserWS(){
        showLoadingDialog("Please wait...",true);
        try{
            JSONObject json_user = new JSONObject();
            json_user.put("action","user_status");
            json_user.put("user_id",SharedPrefUtils.getSharedPreference(this,Constants.user_id));
            new ServerResponse().serviceRequestJsonObject(this, Config.Base, json_user, this,
                    RequestCodes.REQ_USER);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Parses the user_status reply with optString, so missing fields read as empty and lead to the
     * music. A null reply does nothing, and invalid JSON is only printed, with no navigation.
     */
    private void responseForUser(String res){
        if(res != null){
            try {
                JSONObject json_user= new JSONObject(res);
                if(json_user.optString("status").equalsIgnoreCase("200")){
                    // Only status "200" together with user_status "2" sends the user to
                    // RegistrationActivity. Every other reply plays the music and continues as
                    // normal.
                    if(json_user.optString("user_status").equalsIgnoreCase("2")){
                        Intent intent_profile= new Intent(this,RegistrationActivity.class);
                        navigateActivity(intent_profile,true);
                    }else{
                        playSplashMusic();
                    }
                }else{
                    playSplashMusic();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {

        hideLoadingDialog();

        if(error instanceof NetworkError) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if(error instanceof ServerError) {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if(error instanceof AuthFailureError) {
            Toast.makeText(this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if(error instanceof TimeoutError) {
            Toast.makeText(this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void SuccessResponse(String res, int requestCode) {
        hideLoadingDialog();

        // Any request code other than REQ_DYNAMICSPLASH is treated as the user-status reply.
        if(requestCode== RequestCodes.REQ_DYNAMICSPLASH){

            try {
                JSONObject jsonObject = new JSONObject(res);
                int status = jsonObject.getInt("status");
                String msg = jsonObject.getString("message");
                Log.e("jsonObject", "" + jsonObject);
                // On a non-200 status the message is shown and the flow stops here.
                if (status ==200) {

                    mMusic= jsonObject.getString("flash_music");
                    bannerUrl=jsonObject.getString("flash_screen");
                    Picasso.with(SplashActivity.this).load(bannerUrl).
                            placeholder(R.drawable.splash_screen).into(img);
                    // Called only after mMusic is assigned, since playSplashMusic depends on it.
                    initComponents();

                } else {
                    Toast.makeText(SplashActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception@success res: " + e.toString());
            }
        }else {
            responseForUser(res);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receiver from being registered
        // twice across resumes.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("REGISTRATION_COMPLETE"));
        Log.e("sp DEVICE_TOKEN ",SharedPrefUtils.getSharedPreference(SplashActivity.this, Constants.token_id));

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash stops its music, and with it the navigation that follows the music.
        if (mPlayer != null) mPlayer.release();
    }
}
