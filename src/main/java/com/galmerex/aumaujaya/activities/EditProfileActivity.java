package com.galmerex.aumaujaya.activities;

import android.os.Bundle;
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
 * Profile form reached from the drawer. It reuses the registration layout, is filled from shared
 * preferences, and sends the fields as an "edit_profile" action for the stored user_id. Home fills
 * its header only in onCreate, so an edited name shows there once Home is created again.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, IParseListener {
    private static String TAG = EditProfileActivity.class.getSimpleName();
    TextView toolbarTitle;
    EditText nameInput, emailInput, mobileInput, dateOfBirthInput, addressInput, stateInput, countryInput;
    Button submitButton;
    ImageView backButton;

    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "edit_profile");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                jsonObject.put("name", nameInput.getText().toString().trim());
                jsonObject.put("email", emailInput.getText().toString().trim());
                jsonObject.put("mobile_number", mobileInput.getText().toString().trim());
                jsonObject.put("date_of_birth", dateOfBirthInput.getText().toString().trim());
                jsonObject.put("address", addressInput.getText().toString().trim());
                jsonObject.put("state", stateInput.getText().toString().trim());
                jsonObject.put("country", countryInput.getText().toString().trim());
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_EDITPROFILE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The same checks as RegistrationActivity and PurchaseFormActivity. Returns "" when every
     * check passes.
     */
    private String checkValidation() {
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
     * Stores the returned record under the same keys CheckDeviceIdActivity's "Back Up" writes.
     */
    private void saveProfile(JSONObject jsonObject) throws JSONException {
        SharedPrefUtils.setSharedPrefStringData(this, Constants.user_id, jsonObject.getString("user_id"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.name, jsonObject.getString("name"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.email, jsonObject.getString("email"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.mobile_number, jsonObject.getString("mobile_number"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.date_of_birth, jsonObject.getString("date_of_birth"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.address, jsonObject.getString("address"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.state, jsonObject.getString("state"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.country, jsonObject.getString("country"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.auysa_push_status, jsonObject.getString("auysa_push_status"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.avms_push_status, jsonObject.getString("avms_push_status"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.other_push_status, jsonObject.getString("other_push_status"));
        SharedPrefUtils.setSharedPrefStringData(this, Constants.profile_picture, jsonObject.getString("profile_picture"));
    }

    private void setData() {
        nameInput.setText(SharedPrefUtils.getSharedPreference(this, Constants.name));
        emailInput.setText(SharedPrefUtils.getSharedPreference(this, Constants.email));
        mobileInput.setText(SharedPrefUtils.getSharedPreference(this, Constants.mobile_number));
        dateOfBirthInput.setText(SharedPrefUtils.getSharedPreference(this, Constants.date_of_birth));
        addressInput.setText(SharedPrefUtils.getSharedPreference(this, Constants.address));
        stateInput.setText(SharedPrefUtils.getSharedPreference(this, Constants.state));
        countryInput.setText(SharedPrefUtils.getSharedPreference(this, Constants.country));
    }

    /**
     * setReferences comes first because setData writes into the views.
     */
    private void initComponents() {
        setReferences();
        setData();
        setClickListeners();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void setReferences() {
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.edit_profile));
        submitButton = findViewById(R.id.btnSubmit);
        nameInput = findViewById(R.id.edtUsername);
        emailInput = findViewById(R.id.edtEmailid);
        mobileInput = findViewById(R.id.edtMobileno);
        dateOfBirthInput = findViewById(R.id.edtDateOfBirth);
        addressInput = findViewById(R.id.edtAddress);
        stateInput = findViewById(R.id.edtState);
        countryInput = findViewById(R.id.edtCountry);
    }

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
     * The server message is shown whatever the status. Only "200" stores the record and closes
     * the screen; otherwise the form keeps its input.
     */
    @Override
    public void SuccessResponse(String result, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        hideLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            if (status.equals("200")) {
                saveProfile(jsonObject);
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
            case R.id.btnSubmit:
                if (checkValidation().equals("")) {
                    callServices();
                } else {
                    PopUtils.alertDialog(this, checkValidation(), null);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        initComponents();
    }
}
