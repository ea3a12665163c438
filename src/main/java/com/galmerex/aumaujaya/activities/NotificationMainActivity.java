/*
 * Fetches all notifications for the chosen language in one unpaged request and lists them, opening
 * a detail screen for the one tapped. The request goes through ServerResponse with this activity
 * as the IParseListener. Each success builds a new list and adapter, so switching language
 * replaces the content rather than adding to it. After a launch marked "PUSHNOTIFICATION", the
 * first successful load opens the first notification. Back then returns to HomeActivity instead of
 * just finishing.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.NotificationsMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.NotificationsMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMainActivity extends BaseActivity implements View.OnClickListener , NotificationsMainAdapter.OnItemClickListener, IParseListener {


    private static String TAG = NotificationMainActivity.class.getSimpleName();

    RecyclerView recyclerView;

    NotificationsMainAdapter notificationsAdapter;
    private RadioGroup mRGLanguage;

    private RadioButton mRbTelugu;
    private RadioButton mRbEnglish;

    TextView toolbarTitle;
    ImageView backButton;

    public TextView tvNoItems;

    /**
     * The "from" extra. It triggers the one-time auto-open and is cleared after it runs.
     */
    private String fromPage = "";
    private String pushLanguage = "";

    /**
     * Defaults to "2", the English button's value. It is overridden by a "language" extra of "1"
     * or "2" and by the radio buttons.
     */
    private String languageId = "2";

    /**
     * Stays null until the first successful response, then is replaced with a new list on every
     * success.
     */
    ArrayList<NotificationsMainPojo> notifications;


    /**
     * The body holds only the action and the language, with no page or size fields, so one reply
     * holds the whole list. With no connection it only shows a toast.
     */
    private void callServices() {

        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject obj = new JSONObject();
                obj.put("action", "notification");
                obj.put("language_id", languageId);

                new ServerResponse().serviceRequestJsonObject(this,
                        Config.Base, obj, this, RequestCodes.REQ_NOTIFICATIONS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Any "language" value other than "1" or "2", or no extra at all, keeps the default language.
     * This method uses mRGLanguage, so it depends on setReferences having run.
     */
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from")) {
            fromPage = getIntent().getStringExtra("from");
        }

        if (getIntent() != null && getIntent().hasExtra("language")) {
            pushLanguage = getIntent().getStringExtra("language");
        }

        if (pushLanguage.equalsIgnoreCase("1")) {
            languageId = "1";
            mRGLanguage.check(R.id.rBTelugu);
        } else if (pushLanguage.equalsIgnoreCase("2")) {
            languageId = "2";
            mRGLanguage.check(R.id.rBEnglish);
        }

    }

    /**
     * Views are bound first because every following step uses them. The language is read from the
     * extras before the only request made here.
     */
    private void initViews() {
        setReferences();
        setClickListeners();
        getBundleData();
        callServices();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        mRbTelugu.setOnClickListener(this);
        mRbEnglish.setOnClickListener(this);

    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.notifications_));

        mRGLanguage = findViewById(R.id.rgLanguage);
        mRbTelugu = findViewById(R.id.rBTelugu);
        mRbEnglish = findViewById(R.id.rBEnglish);
    }


    /**
     * Only shows a toast. Whatever list is on screen stays, and nothing is retried.
     */
    @Override
    public void ErrorResponse(VolleyError error, int flag) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        String errorMessage = "";
        if (error instanceof NetworkError) {
            errorMessage = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            errorMessage = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            errorMessage = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            errorMessage = getResources().getString(R.string.timeout_error);
        } else {
            errorMessage = getResources().getString(R.string.some_error);
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }


    /**
     * Rebuilds the list from "data" on each 200 reply. Each entry needs id, image, title,
     * description and done_on, or the JSONException stops parsing and the screen keeps its
     * previous state.
     */
    @Override
    public void SuccessResponse(String result, int flag) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        hideLoadingDialog();
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                notifications = new ArrayList<>();
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    String id = jsonObject.getString("id");
                    String img = jsonObject.getString("image");
                    String title = jsonObject.getString("title");
                    String disc = jsonObject.getString("description");
                    String date = jsonObject.getString("done_on");

                    notifications.add(new NotificationsMainPojo(id, title, img, disc, date));
                }

                notificationsAdapter = new NotificationsMainAdapter(this, notifications, this);
                // The layout manager and adapter are attached here, on every success, rather than
                // when the views are bound.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(notificationsAdapter);


                // Only the first item is opened, and only when the list is non-empty. Clearing
                // fromPage stops a later language switch from opening it again.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !notifications.isEmpty()) {
                    fromPage = "";
                    Intent intent = new Intent(NotificationMainActivity.this, NotificationActivityInner.class);
                    intent.putExtra("id", notifications.get(0).id);
                    intent.putExtra("image", notifications.get(0).img);
                    intent.putExtra("title", notifications.get(0).name);
                    intent.putExtra("description", notifications.get(0).description);
                    intent.putExtra("date", notifications.get(0).date);
                    navigateActivity(intent, false);
                }

            } else {
                String message = object.getString("message");
                // Any non-200 status hides the list and shows the fixed "no information" text.
                tvNoItems.setVisibility(View.VISIBLE);
                tvNoItems.setText(getString(R.string.sry_no_information));
                recyclerView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Checks the intent, not fromPage, which is cleared after the auto-open. Any "from" extra,
        // whatever its value, sends back to HomeActivity instead of just finishing.
        if (getIntent() != null && getIntent().hasExtra("from")) {
            Intent i = new Intent(this, HomeActivity.class);
            navigateActivity(i, false);
        } else {
            finish();
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }
    }

    /**
     * A language button sets languageId and sends a new request. The reply replaces the list, with
     * no page state to reset.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.rBTelugu:
                languageId = "1";
                callServices();
                break;
            case R.id.rBEnglish:
                languageId = "2";
                callServices();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_main);
        initViews();
    }

    /**
     * Passes the tapped notification's id, image, title, description and date to the detail screen
     * under the keys that screen reads.
     */
    @Override
    public void onItemClick(NotificationsMainPojo ent, View v) {
        String title = ent.name;
        String img = ent.img;
        String id = ent.id;
        String description = ent.description;
        String date = ent.date;

        Intent intent = new Intent(NotificationMainActivity.this, NotificationActivityInner.class);
        intent.putExtra("id", id);
        intent.putExtra("image", img);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("date", date);
        navigateActivity(intent, false);
    }


}
