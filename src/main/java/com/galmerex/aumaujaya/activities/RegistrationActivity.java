/*
 * Collects the sign-up fields, checks them and posts them as one JSON request, then stores the
 * account the server returns. A submit tap runs checkValidation and then callServices.
 * callServices builds the field object and lets addAccount add the action and device link and pick
 * the request code. The reply comes back through IParseListener's SuccessResponse or
 * ErrorResponse. On a "200" status, saveProfile writes the returned record into shared preferences
 * before onSaved runs, so the next screen can read it. addAccount and onSaved are the hooks a
 * subclass overrides to reuse the form for another action.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

/**
 * Sign-up form for a new account. The fields go out in one "registration" action together with
 * this install's ANDROID_ID and push token, so a later device_check finds the account. The returned
 * record is saved as CheckDeviceIdActivity's "Back Up" saves it, and Home opens in place of this
 * screen.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener, IParseListener {
    /**
     * Log tag for the raw results printed by the two reply handlers.
     */
    private static String TAG = RegistrationActivity.class.getSimpleName();
    TextView toolbarTitle;
    /**
     * Package-private so a subclass in this package can read and fill the form. All of them are
     * null until setReferences runs from onCreate.
     */
    EditText nameInput, emailInput, mobileInput, dateOfBirthInput, addressInput, stateInput, countryInput;
    Button submitButton;
    ImageView backButton;

    /**
     * Sends the trimmed fields with what addAccount puts beside them.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            // Blocking, so no second submit can start while this request is pending; both reply
            // handlers hide it.
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", nameInput.getText().toString().trim());
                jsonObject.put("email", emailInput.getText().toString().trim());
                jsonObject.put("mobile_number", mobileInput.getText().toString().trim());
                jsonObject.put("date_of_birth", dateOfBirthInput.getText().toString().trim());
                jsonObject.put("address", addressInput.getText().toString().trim());
                jsonObject.put("state", stateInput.getText().toString().trim());
                jsonObject.put("country", countryInput.getText().toString().trim());
                // addAccount runs while the arguments are evaluated, so its fields are already in
                // jsonObject when the request is built, and its return value becomes the request
                // code.
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, addAccount(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the "registration" action and this install's device link: device_id and token_id, taken
     * the way CheckDeviceIdActivity takes them (ANDROID_ID, and the stored token or else the
     * current Firebase token).
     *
     * @return the request code of the reply
     */
    protected int addAccount(JSONObject jsonObject) throws JSONException {
        jsonObject.put("action", "registration");
        jsonObject.put("device_id", Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        String tokenId = SharedPrefUtils.getSharedPreference(this, Constants.token_id);
        // The stored token takes precedence and the Firebase token is only the fallback; this
        // method does not store the fallback.
        if (tokenId.equals("")) {
            tokenId = FirebaseInstanceId.getInstance().getToken();
        }
        jsonObject.put("token_id", tokenId);
        return RequestCodes.REQ_REGISTRATION;
    }

    /**
     * Called once the returned record is saved: Home opens in place of this screen.
     */
    protected void onSaved() {
        // With finishCurrent true the form leaves the back stack, so back from Home does not
        // return to it.
        navigateActivity(new Intent(this, HomeActivity.class), true);
    }

    /**
     * The checks and messages of PurchaseFormActivity, in field order. Date of birth, state and
     * country are not checked. Returns "" when every check passes.
     */
    private String checkValidation() {
        // Checks run in field order and stop at the first failure, so the message names only the
        // earliest bad field. For example, an empty name together with a bad email reports only
        // the name.
        String errorTxt = "";
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            errorTxt = getResources().getString(R.string.enter_name);
        } else if (TextUtils.isEmpty(emailInput.getText().toString())) {
            errorTxt = getResources().getString(R.string.enter_emailid);
        } else if (!StaticUtils.isEmail(emailInput.getText().toString())) {
            errorTxt = getResources().getString(R.string.enter_validemailid);
        } else if (TextUtils.isEmpty(mobileInput.getText().toString())) {
            errorTxt = getResources().getString(R.string.enter_mobileno);
        } else if (!StaticUtils.isMobile(mobileInput.getText().toString())) {
            errorTxt = getResources().getString(R.string.mobilenolength);
        } else if (TextUtils.isEmpty(addressInput.getText().toString())) {
            errorTxt = getResources().getString(R.string.please_enter_address);
        }
        return errorTxt;
    }

    /**
     * Writes every field of the user record under the Constants key of the same name, as
     * CheckDeviceIdActivity's "Back Up" does. A missing key throws before Home opens.
     */
    private void saveProfile(JSONObject jsonObject) throws JSONException {
        // Each getString throws JSONException on a missing key, and SuccessResponse catches it.
        // That means keys written before the missing one stay stored, but onSaved is skipped.
        SharedPrefUtils.setSharedPrefStringData(this, Constants.user_id, jsonObject.getString("user_id"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.name, jsonObject.getString("name"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.email, jsonObject.getString("email"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.mobile_number, jsonObject.getString("mobile_number"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.date_of_birth, jsonObject.getString("date_of_birth"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.address, jsonObject.getString("address"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.state, jsonObject.getString("state"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.country, jsonObject.getString("country"));
        // The three push status flags are stored as the strings the server returned; nothing here
        // interprets them.
        SharedPrefUtils.setSharedPrefStringData(this, Constants.auysa_push_status, jsonObject.getString("auysa_push_status"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.avms_push_status, jsonObject.getString("avms_push_status"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.other_push_status, jsonObject.getString("other_push_status"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.profile_picture, jsonObject.getString("profile_picture"));
    }

    /**
     * Must run after setContentView, since setReferences looks the views up in the inflated
     * layout, and before any field is used.
     */
    protected void initComponents() {
        setReferences();
        setClickListeners();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void setReferences() {
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        submitButton = findViewById(R.id.btnSubmit);
        nameInput = findViewById(R.id.edtUsername);
        emailInput = findViewById(R.id.edtEmailid);
        mobileInput = findViewById(R.id.edtMobileno);
        dateOfBirthInput = findViewById(R.id.edtDateOfBirth);
        addressInput = findViewById(R.id.edtAddress);
        stateInput = findViewById(R.id.edtState);
        countryInput = findViewById(R.id.edtCountry);
    }

    /**
     * Maps the Volley error class to a toast. The form keeps its input, so the user can submit
     * again.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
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

    /**
     * The server message is shown whatever the status. Only "200" saves the record and goes on
     * (onSaved); otherwise the form keeps its input for another try.
     */
    @Override
    public void SuccessResponse(String result, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        hideLoadingDialog();
        try {
            // A body that is not JSON, or a missing "status" or "message" key, throws into the
            // catch, so nothing is saved and no toast appears.
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            // The status is read with getString, so a numeric 200 in the JSON also matches as the
            // text "200".
            if (status.equals("200")) {
                saveProfile(jsonObject);
                onSaved();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same back slide animations as navigateActivityBack, without starting another
        // screen.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the submit button have this listener, which setClickListeners
        // sets.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnSubmit:
                // Nothing is sent while a check fails; its message is shown in a dialog.
                if (checkValidation().equals("")) {
                    callServices();
                } else {
                    // checkValidation runs again only to get the text. The fields have not
                    // changed, so it returns the message of the check that just failed.
                    PopUtils.alertDialog(this, checkValidation(), null);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents finds the views, and the toolbar title only
        // after it, because initComponents assigns toolbarTitle.
        setContentView(R.layout.activity_registration);
        initComponents();
        toolbarTitle.setText(getString(R.string.registration));
    }
}
