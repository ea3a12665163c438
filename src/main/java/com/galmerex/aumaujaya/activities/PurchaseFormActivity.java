/*
 * Collects buyer details for one item and sends them to the server as an order. The item's id,
 * name, price and source label arrive as launch extras. getIntentData turns the label into a
 * numeric category and fills the inputs from shared preferences. Pressing submit runs
 * checkValidation, then either shows the first error in a dialog or calls callServices, whose
 * reply is handled in SuccessResponse or ErrorResponse. A reply with status "200" closes the
 * screen.
 */
package com.galmerex.aumaujaya.activities;

import android.content.res.Resources;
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

public class PurchaseFormActivity extends BaseActivity implements View.OnClickListener, IParseListener {
    private static String TAG = PurchaseFormActivity.class.getSimpleName();
    /**
     * Filled from launch extras in getIntentData. categoryId is derived from sourceName and stays
     * null when sourceName matches no known label.
     */
    String itemName,itemId,sourceName,itemPrice,categoryId;
    TextView titleText,priceText,toolbarTitle;
    EditText nameInput,emailInput,mobileInput,addressInput;
    Button submitButton;
    ImageView backButton;

    /**
     * Builds the "order" request from the stored user id, the item data taken from the extras and
     * the trimmed form inputs. The reply comes back through the IParseListener callbacks with
     * REQ_LITERATURE.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "order");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(this, Constants.user_id));
                jsonObject.put("category_id", categoryId);
                jsonObject.put("item_name",itemName);
                jsonObject.put("item_price",itemPrice);
                jsonObject.put("user_name", nameInput.getText().toString().trim());
                jsonObject.put("email", emailInput.getText().toString().trim());
                jsonObject.put("mobile_number", mobileInput.getText().toString().trim());
                jsonObject.put("address",addressInput.getText().toString().trim());
                jsonObject.put("item_id",itemId);
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_LITERATURE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns the message for the first failing check, in the order name, email present, email
     * format, mobile present, mobile format, address. It returns an empty string when all pass,
     * which onClick treats as valid.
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
        }  else if (TextUtils.isEmpty(addressInput.getText().toString())) {
            errorTxt = getResources().getString(R.string.please_enter_address);
        }
        return errorTxt;
    }



    private void getIntentData() {
        itemId=getIntent().getStringExtra("id");
        itemName = getIntent().getStringExtra("name");
        sourceName = getIntent().getStringExtra("from");
        itemPrice=getIntent().getStringExtra("price");
        // sourceName must be non-null, since equals is called on it. The known labels map to
        // category ids 1 to 5. The toolbar text set in each branch is replaced by the item name a
        // few lines below, so only categoryId lasts.
        if (sourceName.equals("Telugu Literature")){
            toolbarTitle.setText("TELUGU LITERATURE");
            categoryId="1";
        }else if (sourceName.equals("Hindi Literature")){
            toolbarTitle.setText("HINDI LITERATURE");
            categoryId="2";
        }else if (sourceName.equals("English Literature")){
            toolbarTitle.setText("ENGLISH LITERATURE");
            categoryId="3";
        }else if(sourceName.equals("Audio Video")){
            toolbarTitle.setText("AUDIO VIDEO");
            categoryId="4";
        }else if (sourceName.equals("Panchayutaas")){
            toolbarTitle.setText("Panchayutaas");
            categoryId="5";
        }
        toolbarTitle.setText(itemName);
        titleText.setText(itemName);
        priceText.setText("Cost: Rs "+itemPrice);
        // Fills the inputs with the user's stored profile values so they only need editing.
        nameInput.setText(SharedPrefUtils.getSharedPreference(this,Constants.name));
        emailInput.setText(SharedPrefUtils.getSharedPreference(this,Constants.email));
        mobileInput.setText(SharedPrefUtils.getSharedPreference(this,Constants.mobile_number));
        addressInput.setText(SharedPrefUtils.getSharedPreference(this,Constants.address));
    }
    /**
     * setReferences must run before getIntentData, which writes into the bound views.
     */
    private void initComponents() {
        setReferences();
        getIntentData();
        setClickListeners();

    }
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void setReferences() {
        backButton = findViewById(R.id.imgBack);
        submitButton = findViewById(R.id.btnSubmit);
        toolbarTitle = findViewById(R.id.txtToolbar);
        titleText = findViewById(R.id.txtTitle);
        priceText = findViewById(R.id.txtPrice);
        nameInput = findViewById(R.id.edtUsername);
        emailInput = findViewById(R.id.edtEmailid);
        mobileInput = findViewById(R.id.edtMobileno);
        addressInput = findViewById(R.id.edtAddress);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        if (error instanceof NetworkError) {
            Toast.makeText(PurchaseFormActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(PurchaseFormActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(PurchaseFormActivity.this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(PurchaseFormActivity.this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PurchaseFormActivity.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void SuccessResponse(String result, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        hideLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (status.equals("200")) {
                finish();
                overridePendingTransition( R.anim.enter_from_left, R.anim.exit_to_right);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition( R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnSubmit:
                // An empty string means every check passed. Otherwise the first error found is
                // shown in an alert dialog and no request is sent.
                if (checkValidation().equals("")){
                    callServices();
                }else {
                    PopUtils.alertDialog(this, checkValidation(), null);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_form);
        initComponents();
    }

}
