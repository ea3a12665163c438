/*
 * Fetches every magazine folder together with its magazines in one server call and shows the
 * folders in a two-column grid. Tapping a folder hands its magazines to MagazinesActivityInner as
 * four parallel string lists. onCreate runs setReferences, getBundleData, setAdapter (which sends
 * the request) and setClickListeners. The reply arrives through the IParseListener callbacks:
 * SuccessResponse builds the grid, and ErrorResponse turns the Volley error type into a toast.
 * When the screen is started with from_page "PUSHNOTIFICATION", a successful reply also opens the
 * folder whose id matches folder_id right away. The loading dialog shown before the request is
 * hidden at the start of both callbacks.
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
import com.galmerex.aumaujaya.adapters.MagazinesMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.MagazinesMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagazinesMainActivity extends BaseActivity implements View.OnClickListener, MagazinesMainAdapter.OnItemClickListener , IParseListener {

    private static String TAG = MagazinesMainActivity.class.getSimpleName();
    RecyclerView recyclerView;
    ArrayList<MagazinesMainPojo> pojoList;
    MagazinesMainAdapter adapter;
    TextView toolbarTitle;
    ImageView backImage;
    public TextView tvNoItems;
    /**
     * These are rebuilt for every folder while parsing, and each folder's pojo keeps its own
     * instances. After parsing, these fields point at the last folder's lists.
     */
    private ArrayList<String> magazineIdArraylist;
    private ArrayList<String> magazinePdfArraylist;
    private ArrayList<String> magazineTitleArraylist;
    private ArrayList<String> magazineimageArraylist;

    /**
     * Both default to empty strings and keep that value when their extras are absent, so the
     * equalsIgnoreCase calls in SuccessResponse have a value to compare.
     */
    private String fromPage="";
    private String folderId="";
    /**
     * This is the index of the folder whose id matched folderId. It stays 0 when nothing matches,
     * so the notification path then opens the first folder.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazines_main);
        initViews();
    }

    private void getBundleData() {

        if (getIntent()!=null && getIntent().hasExtra("from_page")){
            fromPage = getIntent().getStringExtra("from_page");
        }
        if (getIntent()!=null && getIntent().hasExtra("folder_id")){
            folderId = getIntent().getStringExtra("folder_id");
        }
    }

    private void initViews() {
        setReferences();
        getBundleData();
        setAdapter();
        setClickListeners();
    }

    private void setAdapter() {

        // Without a connection, only a toast is shown: no dialog appears and no request is sent.
        if (StaticUtils.checkInternetConnection(MagazinesMainActivity.this)) {
            showLoadingDialog("Please wait...", true);
            JSONObject params = null;
            try {
                params = new JSONObject();
                // The request carries only the action name, with no user or folder id, so the
                // server returns all folders and the matching happens locally.
                params.put("action", "folders_magzines");
                ServerResponse serverResponse = new ServerResponse();
                // The reply comes back to this activity's IParseListener methods. SuccessResponse
                // ignores the request code because this is the only request this screen makes.
                serverResponse.serviceRequestJsonObject(MagazinesMainActivity.this, Config.Base, params, this, RequestCodes.REQ_MAGAZINES);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(MagazinesMainActivity.this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.magazines_));
        backImage = findViewById(R.id.imgBack);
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
        }
    }

    @Override
    public void onItemClick(MagazinesMainPojo items, View v) {

        Intent intent = new Intent(MagazinesMainActivity.this, MagazinesActivityInner.class);
        intent.putExtra("folderId",items.folder_id);
        intent.putExtra("folderName",items.folder_name);
        intent.putExtra("magazineIdArraylist",items.magazineIdArraylist);
        intent.putExtra("magazinePdfArraylist",items.magazinePdfArraylist);
        intent.putExtra("magazineImageArraylist",items.magazineimageArraylist);
        intent.putExtra("magazineTitleArraylist",items.magazineTitleArraylist);
        navigateActivity(intent, false);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestType) {

        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        // The error is checked against these Volley types in order, and any other type falls
        // through to the generic message.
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
    public void SuccessResponse(String response, int requestType) {

        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        // The dialog is hidden before parsing, so it also goes away when parsing throws and
        // control lands in the catch.
        hideLoadingDialog();
        try {

            JSONObject mainObject = new JSONObject(response);

            // status is compared as text. Android's getString converts a numeric value to text, so
            // both 200 and "200" match.
            String status = mainObject.getString("status");

            if (status.equals("200")){

                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                pojoList = new ArrayList<>();
                // A missing data array throws and ends in the catch, after the grid has already
                // been made visible.
                JSONArray dataArray = mainObject.getJSONArray("data");

                for (int i=0; i<dataArray.length();i++){

                    JSONObject itemObject = dataArray.getJSONObject(i);

                    // optString turns a missing folder_id or folder_name into an empty string
                    // instead of throwing.
                    String folder_id = itemObject.optString("folder_id");
                    String folder_name = itemObject.optString("folder_name");

                    // The comparison ignores case, and if several folders match, the last one
                    // wins. For example, with folderId "7" and folders "3", "7", "9", position
                    // becomes 1. Because both sides default to "", an empty folderId matches a
                    // folder with no id.
                    if (folder_id.equalsIgnoreCase(folderId)){
                        position = i;
                    }

                    magazineIdArraylist = new ArrayList<>();
                    magazineimageArraylist = new ArrayList<>();
                    magazinePdfArraylist = new ArrayList<>();
                    magazineTitleArraylist = new ArrayList<>();

                    // A folder without a magazines key still gets four empty lists, which
                    // MagazinesActivityInner shows as its no-items text.
                    if (itemObject.has("magazines")){

                        JSONArray magazinesArray = itemObject.getJSONArray("magazines");

                        for (int j=0; j<magazinesArray.length();j++){

                            JSONObject magazineObject = magazinesArray.getJSONObject(j);

                            // Missing magazine fields become empty strings, so the four lists stay
                            // the same length, which the inner screen's index-based zip relies on.
                            String id = magazineObject.optString("id");
                            String magazine = magazineObject.optString("magazine");
                            String magazine_image = magazineObject.optString("magazine_image");
                            String magazine_title = magazineObject.optString("magazine_title");

                            magazineIdArraylist.add(id);
                            magazinePdfArraylist.add(magazine);
                            magazineimageArraylist.add(magazine_image);
                            magazineTitleArraylist.add(magazine_title);
                        }
                    }

                    pojoList.add(new MagazinesMainPojo(folder_id, folder_name, magazineIdArraylist, magazinePdfArraylist, magazineimageArraylist, magazineTitleArraylist));
                }

                adapter = new MagazinesMainAdapter(MagazinesMainActivity.this, pojoList, this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(adapter);

                // The isEmpty check keeps get(position) from running on an empty list. The
                // automatic open happens on every successful reply while fromPage stays set.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !pojoList.isEmpty()){

                    Intent intent = new Intent(MagazinesMainActivity.this, MagazinesActivityInner.class);
                    intent.putExtra("folderId",pojoList.get(position).folder_id);
                    intent.putExtra("folderName",pojoList.get(position).folder_name);
                    intent.putExtra("magazineIdArraylist",pojoList.get(position).magazineIdArraylist);
                    intent.putExtra("magazinePdfArraylist",pojoList.get(position).magazinePdfArraylist);
                    intent.putExtra("magazineImageArraylist",pojoList.get(position).magazineimageArraylist);
                    intent.putExtra("magazineTitleArraylist",pojoList.get(position).magazineTitleArraylist);
                    navigateActivity(intent, false);
                }
            }else {
                mainObject.optString("message");
                // Any status other than 200 hides the grid and shows a fixed no-information text
                // rather than the server's message.
                tvNoItems.setVisibility(View.VISIBLE);
                tvNoItems.setText(getString(R.string.sry_no_information));
                recyclerView.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Parse failures are only printed, so the screen keeps whatever visibility it had
            // reached.
            e.printStackTrace();
        }
    }
}
