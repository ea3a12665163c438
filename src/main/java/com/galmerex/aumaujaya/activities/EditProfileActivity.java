/*
 * Reuses RegistrationActivity's form, validation and reply handling and changes only three hooks.
 * addAccount swaps the action and sends the stored user_id instead of the device link, and onSaved
 * closes the screen instead of opening Home. setData pre-fills the fields after the parent's
 * onCreate has found the views.
 */
package com.galmerex.aumaujaya.activities;

import android.os.Bundle;

import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile form reached from the drawer: the sign-up form, filled from shared preferences, whose
 * fields go out as an "edit_profile" action for the stored user_id. Home fills its header only in
 * onCreate, so an edited name shows there once Home is created again.
 */
public class EditProfileActivity extends RegistrationActivity {

    @Override
    protected int addAccount(JSONObject jsonObject) throws JSONException {
        // Replaces the parent's request fields entirely, so no device_id or token_id is sent for
        // an edit.
        jsonObject.put("action", "edit_profile");
        jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
        return RequestCodes.REQ_EDITPROFILE;
    }

    /**
     * The stored record is kept and the screen closes.
     */
    @Override
    protected void onSaved() {
        onBackPressed();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the registration title that the parent's onCreate set just before.
        toolbarTitle.setText(getString(R.string.edit_profile));
        // Must come after super.onCreate, because the parent's initComponents assigns these
        // EditText fields, and before that they are null.
        setData();
    }
}
