/*
 * Checks at startup whether the server holds a backup for this device, then sends the user to
 * restore it or to registration. onCreate reads the device's ANDROID_ID and posts a device_check
 * request carrying it and a push token; the reply comes back through SuccessResponse or
 * ErrorResponse. A 200 reply fills the profile fields and opens a two-button dialog whose
 * listeners either copy those fields into shared preferences and open HomeActivity, or open
 * RegistrationActivity. A 400 reply causes one repeat of the request, guarded by tokenSent, and
 * any other status goes straight to registration.
 */
package com.galmerex.aumaujaya.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDeviceIdActivity extends BaseActivity implements IParseListener {
    private static final String TAG = CheckDeviceIdActivity.class.getSimpleName();
    /**
     * deviceId is set in onCreate and reused when the request is repeated; the other fields are
     * filled only by a 200 reply and read later by backupClickListener.
     */
    String deviceId, userId, userName, userEmail, mobileNumber, dateOfBirth, address, state, country,
            auysaPushStatus, avmsPushStatus, otherPushStatus, profilePicture;
    /**
     * Starts false for each new activity instance, so each launch of this screen allows exactly
     * one repeat after a 400 before falling through to registration.
     */
    boolean tokenSent = false;
    /**
     * Created only in the 200 branch of SuccessResponse; both click listeners dismiss it, and they
     * are reached only through this dialog.
     */
    Dialog backupDialog;
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        // Failures are reported with a toast and nothing else: no retry is made and no navigation
        // happens, so the user stays on this screen.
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
    public void SuccessResponse(String resultResponse, int requestCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>> " + resultResponse);
        try {
            // Each getString throws JSONException when its key is missing, so a 200 reply lacking
            // any field skips the dialog and only prints a stack trace.
            JSONObject jsonObject = new JSONObject(resultResponse);
            String status = jsonObject.getString("status");
            if (status.equals("200")) {
                jsonObject.getString("message");
                userId = jsonObject.getString("user_id");
                userName = jsonObject.getString("name");
                userEmail = jsonObject.getString("email");
                mobileNumber = jsonObject.getString("mobile_number");
                dateOfBirth = jsonObject.getString("date_of_birth");
                address = jsonObject.getString("address");
                state = jsonObject.getString("state");
                country = jsonObject.getString("country");
                auysaPushStatus = jsonObject.getString("auysa_push_status");
                avmsPushStatus = jsonObject.getString("avms_push_status");
                otherPushStatus = jsonObject.getString("other_push_status");
                profilePicture = jsonObject.getString("profile_picture");
                backupDialog = PopUtils.chooseImageDialog(this, "We found a backup with this device_id, do you want to back up or create new account", backupClickListener, createNewClickListener, "Back Up", "Create New");
                // Not cancelable, so back presses and outside taps cannot close it; the user must
                // choose one of the two buttons.
                backupDialog.setCancelable(false);
            } else {
                // On 400 the check is sent again once, then registration follows.
                if (status.equals("400")) {
                    // Reached on the second 400, after the repeated request has been sent, so
                    // registration follows without another request.
                    if (tokenSent){
                        Intent intent = new Intent(CheckDeviceIdActivity.this, RegistrationActivity.class);
                        navigateActivity(intent, true);
                    }else {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("action", "device_check");
                            params.put("device_id", deviceId);
                            // An empty stored token falls back to the current Firebase token.
                            if (SharedPrefUtils.getSharedPreference(CheckDeviceIdActivity.this, Constants.token_id).equals("")) {
                                params.put("token_id", FirebaseInstanceId.getInstance().getToken());
                            } else {
                                params.put("token_id", SharedPrefUtils.getSharedPreference(CheckDeviceIdActivity.this, Constants.token_id));
                            }
                            // Marks that the check has been sent again, so the next 400 leads to
                            // registration.
                            tokenSent = true;
                            // Both callbacks hide the loading dialog, so each request sent here
                            // has a matching hide on success or error.
                            showLoadingDialog("Please wait...", false);
                            Log.e(TAG, "onCreate:>>>>>>>>>>>>> " + params.toString());
                            // Results of this repeat come back to this same SuccessResponse, where
                            // tokenSent is now true.
                            new ServerResponse().serviceRequestJsonObject(CheckDeviceIdActivity.this, Config.Base, params, CheckDeviceIdActivity.this, RequestCodes.REQ_DEVICECHECK);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any status other than 200 or 400 goes straight to registration with no
                    // repeat.
                    Intent intent = new Intent(CheckDeviceIdActivity.this, RegistrationActivity.class);
                    navigateActivity(intent, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener backupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            backupDialog.dismiss();
            Intent intent = new Intent(CheckDeviceIdActivity.this, HomeActivity.class);
            navigateActivity(intent, true);
            // The twelve values taken from the 200 reply are written under the matching Constants
            // keys, so later screens can read the restored profile from shared preferences.
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.user_id, userId);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.name, userName);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.email, userEmail);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.mobile_number, mobileNumber);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.date_of_birth, dateOfBirth);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.address, address);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.state, state);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.country, country);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.auysa_push_status, auysaPushStatus);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.avms_push_status, avmsPushStatus);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.other_push_status, otherPushStatus);
            SharedPrefUtils.setSharedPrefStringData(CheckDeviceIdActivity.this, Constants.profile_picture, profilePicture);
        }
    };

    View.OnClickListener createNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            backupDialog.dismiss();
            Intent intent = new Intent(CheckDeviceIdActivity.this, RegistrationActivity.class);
            // Declining the backup leads to the same screen as a failed device check; no field
            // from the reply is stored.
            navigateActivity(intent, true);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_device_id);
        // ANDROID_ID is the per-device identifier from Settings.Secure; it is what the server
        // matches a backup against.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Without a connection only an alert is shown and no request is sent, so neither callback
        // runs and this screen does not navigate on its own.
        if (StaticUtils.checkInternetConnection(this)) {
            try {
                JSONObject params = new JSONObject();
                params.put("action", "device_check");
                params.put("device_id", deviceId);
                // Same token fallback as the repeat in SuccessResponse, so both requests carry the
                // same kind of token_id.
                if (SharedPrefUtils.getSharedPreference(CheckDeviceIdActivity.this, Constants.token_id).equals("")) {
                    params.put("token_id", FirebaseInstanceId.getInstance().getToken());
                } else {

                    params.put("token_id", SharedPrefUtils.getSharedPreference(CheckDeviceIdActivity.this, Constants.token_id));
                }
                showLoadingDialog("Please wait...", false);
                Log.e(TAG, "onCreate:>>>>>>>>>>>>> " + params.toString());
                new ServerResponse().serviceRequestJsonObject(CheckDeviceIdActivity.this, Config.Base, params, CheckDeviceIdActivity.this, RequestCodes.REQ_DEVICECHECK);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }


}
