/*
 * Sends user feedback to the server: the name, email and mobile fields are prefilled from shared
 * preferences, but only the trimmed description and the stored user id go into the "feedback"
 * request. onClick checks that the description is not blank before callServices sends it. The
 * reply closes the screen on status "200" or toasts the server message otherwise, and
 * ErrorResponse maps Volley error types to a toast.
 */
package com.galmerex.aumaujaya.activities;

import android.os.Bundle;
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

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, IParseListener {

    private static String TAG = FeedbackActivity.class.getSimpleName();
    EditText nameField;
    EditText emailField;
    EditText mobileField;
    EditText descriptionField;
    Button submitButton;
    TextView toolbarTitle;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initComponents();
    }

    /**
     * setReferences must run first, since setData and setClickListeners use the views it finds.
     */
    private void initComponents() {
        setReferences();
        setData();
        setClickListeners();
    }

    private void setClickListeners() {
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Prefills contact fields from stored preferences; they are shown only and not sent with the
     * feedback.
     */
    private void setData() {
        nameField.setText(SharedPrefUtils.getSharedPreference(this, Constants.name));
        emailField.setText(SharedPrefUtils.getSharedPreference(this, Constants.email));
        mobileField.setText(SharedPrefUtils.getSharedPreference(this, Constants.mobile_number));
    }

    private void setReferences() {
        nameField = findViewById(R.id.edtUsername);
        emailField = findViewById(R.id.edtEmailid);
        mobileField = findViewById(R.id.edtMobileno);
        descriptionField = findViewById(R.id.edtDescription);
        submitButton = findViewById(R.id.btnSubmit);
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.feedback_));
    }

    /**
     * Closes with the same slide-out animation used after a successful submit.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Because the text is trimmed first, a description of only spaces counts as empty
                // and shows the alert; the startsWith checks cannot match trimmed text.
                if (descriptionField.getText().toString().trim().equals("") || descriptionField.getText().toString().trim().startsWith(" ") || (descriptionField.getText().toString().trim().equals("") || descriptionField.getText().toString().trim().startsWith(" "))) {
                    PopUtils.alertDialog(FeedbackActivity.this, getResources().getString(R.string.enter_description), null);
                } else {
                    callServices();
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Request body is {"action":"feedback","user_id":<stored id>,"feedback":<trimmed
     * description>}, answered through SuccessResponse or ErrorResponse with REQ_FEEDBACK.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(FeedbackActivity.this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "feedback");
                jsonObject.put("user_id", SharedPrefUtils.getSharedPreference(FeedbackActivity.this, Constants.user_id));
                jsonObject.put("feedback", descriptionField.getText().toString().trim());
                new ServerResponse().serviceRequestJsonObject(FeedbackActivity.this, Config.Base, jsonObject, FeedbackActivity.this, RequestCodes.REQ_FEEDBACK);

            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
        } else {
            // When offline, an alert dialog is shown instead of the toast used on other screens.
            PopUtils.alertDialog(FeedbackActivity.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Hides the loading dialog, then picks a message by checking the Volley error subclass in
     * order, falling back to the generic message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestType) {
        hideLoadingDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String error_msg = "";

        if (error instanceof NetworkError) {
            error_msg = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            error_msg = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            error_msg = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            error_msg = getResources().getString(R.string.timeout_error);
        } else {
            error_msg = getResources().getString(R.string.some_error);
        }

        Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * requestType is not checked because this screen sends only the feedback request.
     */
    @Override
    public void SuccessResponse(String result, int requestType) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + result);
        try {
            JSONObject jobject = new JSONObject(result);
            String status = jobject.getString("status");
            String message = jobject.getString("message");
            // Status is compared as the string "200". On success the screen closes after the
            // toast; on any other status it stays open so the user can resend.
            if (status.equals("200")) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
