/*
 * Fetches the list of bhajan folders from the server, shows them in a two-column grid, and opens
 * BhajansActivityInner for whichever folder is tapped. onCreate runs initViews, which binds the
 * views, reads the launch extras and then sends the request. The reply comes back through
 * SuccessResponse or ErrorResponse. When the screen was launched with "from" set to
 * PUSHNOTIFICATION, SuccessResponse also opens the folder whose id matches the "folder_id" extra.
 * Going back stops the player held in AppController and resets its position and folderId fields.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.BhajansMainAdapter;
import com.galmerex.aumaujaya.app.AppController;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.BhajanasMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BhajansMainActivity extends BaseActivity implements View.OnClickListener, BhajansMainAdapter.OnItemClickListener, IParseListener {
    RecyclerView recyclerView;

    public TextView tvNoItems;

    private TextView mTitle;

    private ImageView mImgBack;

    private BhajansMainAdapter bhajansMainAdapter;
    private ArrayList<BhajanasMainPojo> bhajansMainNewPojos;
    private static String TAG = BhajansMainActivity.class.getSimpleName();

    /**
     * Both default to empty strings so that the equalsIgnoreCase checks in SuccessResponse have a
     * value to compare when the extras are absent.
     */
    private String fromPage = "";
    private String folderId = "";

    /**
     * Index in bhajansMainNewPojos of the folder to open for a push launch; it stays 0 when no
     * folder id matches.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajans_main);
        initViews();
    }

    /**
     * Views are bound and extras are read before the request goes out, because the response
     * handler writes to tvNoItems and recyclerView and reads folderId and fromPage.
     */
    private void initViews() {
        setReferences();

        getBundleData();

        callServices();

        setClickListeners();

    }

    /**
     * Posts {"action":"bfolders"} to Config.Base, and the reply is tagged REQ_BHAJANAS. With no
     * connection only a toast is shown: no dialog is opened and the grid stays empty.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(BhajansMainActivity.this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "bfolders");

                new ServerResponse().serviceRequestJsonObject(BhajansMainActivity.this, Config.Base, jsonObject, BhajansMainActivity.this, RequestCodes.REQ_BHAJANAS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(BhajansMainActivity.this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
    }

    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from"))
            fromPage = getIntent().getStringExtra("from");

        if (getIntent() != null && getIntent().hasExtra("folder_id"))
            folderId = getIntent().getStringExtra("folder_id");
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        mTitle = findViewById(R.id.txtToolbar);
        mTitle.setText(getString(R.string.bhajanas_));
        mImgBack = findViewById(R.id.imgBack);
    }

    private void setClickListeners() {
        mImgBack.setOnClickListener(this);
    }

    /**
     * Passes the tapped folder's id, name and about_price under the same three keys that the
     * push-notification path in SuccessResponse uses.
     */
    @Override
    public void onItemClick(BhajanasMainPojo model, View view) {
        Intent intent = new Intent(BhajansMainActivity.this, BhajansActivityInner.class);
        intent.putExtra("folderId", model.folder_id);
        intent.putExtra("folderName", model.folder_name);
        intent.putExtra("aboutPrice", model.about_price);

        navigateActivity(intent, false);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        Toast.makeText(this, (error instanceof NetworkError) ? getResources().getString(R.string.network_error) :
                (error instanceof ServerError) ? getResources().getString(R.string.server_error) :
                        (error instanceof AuthFailureError) ? getResources().getString(R.string.authorization_faliure) :
                                (error instanceof TimeoutError) ? getResources().getString(R.string.timeout_error) :
                                        getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void SuccessResponse(String response, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("200")) {
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                bhajansMainNewPojos = new ArrayList<BhajanasMainPojo>();

                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String folder_id = jsonObject1.getString("folder_id");
                        String folder_name = jsonObject1.getString("folder_name");
                        String folder_image = jsonObject1.getString("folder_image");
                        String about_price = jsonObject1.getString("about_price");

                        // The comparison ignores case and the last match wins. For example, with
                        // folderId "7" and ids "3", "7", "9", position becomes 1.
                        if (folder_id.equalsIgnoreCase(folderId))
                            position = i;

                        bhajansMainNewPojos.add(new BhajanasMainPojo(folder_id, folder_name, folder_image, about_price));
                    }

                    // A new list and a new adapter are built on every successful reply, replacing
                    // anything shown before.
                    bhajansMainAdapter = new BhajansMainAdapter(BhajansMainActivity.this, bhajansMainNewPojos, BhajansMainActivity.this);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new GridLayoutManager(BhajansMainActivity.this, 2));
                    recyclerView.setAdapter(bhajansMainAdapter);

                    hideLoadingDialog();

                    // The isEmpty guard stops get(position) from running on an empty "data" array.
                    if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !bhajansMainNewPojos.isEmpty()) {
                        Intent intent = new Intent(BhajansMainActivity.this, BhajansActivityInner.class);
                        intent.putExtra("folderId", bhajansMainNewPojos.get(position).folder_id);
                        intent.putExtra("folderName", bhajansMainNewPojos.get(position).folder_name);
                        intent.putExtra("aboutPrice", bhajansMainNewPojos.get(position).about_price);

                        navigateActivity(intent, false);
                    }
                    // Returns early because the dialog was already hidden above, so the shared
                    // hideLoadingDialog below runs only for the other outcomes.
                    return;

                } else {
                    // A 200 reply with no "data" key shows the empty-state view with its layout
                    // text.
                    tvNoItems.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            } else {
                // Shows the server's message. If "message" is absent, getString throws and the
                // views are left as they were.
                String message = jsonObject.getString("message");
                tvNoItems.setVisibility(View.VISIBLE);
                tvNoItems.setText(message);
                recyclerView.setVisibility(View.GONE);
            }

            hideLoadingDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoadingDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // exoPlayer, position and folderId are static fields in AppController, so this reset is
        // seen by every screen that reads them.
        if (AppController.exoPlayer != null)
            AppController.exoPlayer.stop();

        AppController.position = -1;
        AppController.folderId = -1;

        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }
}
