/*
 * Lists the articles of one category, fetched from the server page by page in the chosen language,
 * and opens a tapped article in ArticlesActivityInner. onCreate runs initViews, which binds views,
 * derives categoryId from the "from" extra, reads the push and language extras, requests page 1
 * and then attaches the scroll listener that asks for further pages. Each reply arrives in
 * SuccessResponse, which resets or appends to the shared articles list according to pageNo and
 * rebuilds the adapter over it. pageNo, totalRecords and languageId are shared by the scroll
 * listener, the radio buttons and the response handlers. When the screen is started from a push,
 * the first successful reply also opens the article whose id matches folder_id.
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
import com.galmerex.aumaujaya.adapters.ArticlesMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.ArticlesMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticlesMainActivity extends BaseActivity implements View.OnClickListener, ArticlesMainAdapter.OnItemClickListener, IParseListener {

    private static String TAG = ArticlesMainActivity.class.getSimpleName();

    RecyclerView recyclerView;
    public TextView tvNoItems;
    ImageView backImage;
    TextView toolbarTitle;
    private RadioGroup mRGLanguage;
    private RadioButton mRbTelugu;
    private RadioButton mRbEnglish;

    LinearLayoutManager layoutManager;
    ArticlesMainAdapter adapter;
    String fromSource = "";
    String categoryId;
    /**
     * pageNo counts from 1, and pageCount is the page size sent as no_of_records. totalRecords is
     * the server total and is reset to 0 on every reply.
     */
    private int pageNo = 1;
    private int pageCount = 10;
    private int totalRecords = 0;
    ArrayList<ArticlesMainPojo> articles = new ArrayList<>();
    private String fromPage = "";
    private String folderId = "";
    /**
     * Index, within the last received page, of the article whose id matches folderId. It is 0 when
     * none matches.
     */
    private int position = 0;
    /**
     * Language id sent with each request. "1" goes with the rBTelugu button and "2" with
     * rBEnglish.
     */
    private String languageId = "2";
    private String pushLanguage = "";


    /**
     * Requests page pageNo of the current category and language, and the reply returns under
     * REQ_ARTICLES. If categoryId is null, org.json's put with a null value leaves category_id out
     * of the body.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "image_items");
                jsonObject.put("category_id", categoryId);
                // Page number and page size are sent as strings.
                jsonObject.put("page", "" + pageNo);
                jsonObject.put("no_of_records", "" + pageCount);
                jsonObject.put("language_id", languageId);
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_ARTICLES);
            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this,
                    getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Must run after setReferences, because it checks a radio button. check() moves the selection
     * without a click, so onClick sends no second request. The first request uses the languageId
     * set here. A language value other than "1" or "2" keeps the default "2".
     */
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from_page")) {
            fromPage = getIntent().getStringExtra("from_page");
        }
        if (getIntent() != null && getIntent().hasExtra("folder_id")) {
            folderId = getIntent().getStringExtra("folder_id");
        }

    if (getIntent() != null && getIntent().hasExtra("language")) {
        pushLanguage = getIntent().getStringExtra("language");
    }
    if (pushLanguage.equalsIgnoreCase("1")){
        languageId = "1";
        mRGLanguage.check(R.id.rBTelugu);
    }else if (pushLanguage.equalsIgnoreCase("2")){
        languageId = "2";
        mRGLanguage.check(R.id.rBEnglish);
    }
    }

    /**
     * Binding comes first because every later step uses the views. getBundleData must set
     * languageId before the first callServices.
     */
    private void initViews() {
        setReferences();
        setClickListeners();
        getBundleData();
        callServices();
        setPagination();
    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
        mRbTelugu.setOnClickListener(this);
        mRbEnglish.setOnClickListener(this);
    }

    /**
     * The listener checks only when scrolling stops. It compares the shared articles list with
     * totalRecords, so it stops asking once all records are loaded or a reply has reset
     * totalRecords to 0.
     */
    private void setPagination() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // findFirstVisibleItemPosition returns -1 when no row is shown. The >= 0 test
                // rules that case out, so an empty list never triggers a load.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // This triggers when scrolling settles with the last item visible. pageNo advances
                // with each request, which is sent only while fewer articles are loaded than the
                // server total.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0) {
                    // Example: with 10 per page and a total of 25, loads happen at sizes 10 and 20
                    // and stop at 25.
                    if ( articles.size() < totalRecords) {
                        pageNo++;
                        callServices();
                    }
                }
            }
        });
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backImage = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.articles_));
        // Each known source maps to a fixed category id. An unknown source leaves categoryId
        // unset.
        fromSource = getIntent().getStringExtra("from");
        //  avms, auysa, adcy, home, yogi
        if (fromSource.equals("adcy")) {
            categoryId = "7-AR";
        } else if (fromSource.equals("auysa")) {
            categoryId = "8-AR";
        } else if (fromSource.equals("avms")) {
            categoryId = "9-AR";
        } else if (fromSource.equals("home")) {
            categoryId = "6-AR";
        }else if (fromSource.equals("yogi")) {
            categoryId = "10-AR";
        }
        mRGLanguage = findViewById(R.id.rgLanguage);
        mRbTelugu = findViewById(R.id.rBTelugu);
        mRbEnglish = findViewById(R.id.rBEnglish);
    }

    /**
     * Besides stepping pageNo back, this maps the Volley error type to a message the same way the
     * detail screen does.
     */
    @Override
    public void ErrorResponse(VolleyError error, int reqcode) {
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo--;
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String errorMsg = "";
        if (error instanceof NetworkError) {
            errorMsg = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            errorMsg = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            errorMsg = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            errorMsg = getResources().getString(R.string.timeout_error);
        } else {
            errorMsg = getResources().getString(R.string.some_error);
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void SuccessResponse(String response, int reqcode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            // Reset so that a failed or non-200 reply makes articles.size() < totalRecords false,
            // which halts paging.
            totalRecords = 0;
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("message");
            if (status.equals("200")) {
                totalRecords = jsonObject.getInt("total_no_of_records");
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 means a first load or a language change, so the old list is replaced.
                if (pageNo == 1) {
                    articles.clear();
                } else {
                    // Example: for page 3 with pageCount 10 the index is 21, the second of the
                    // rows 20 to 29 that this page fills.
                    int index = (pageNo - 1) * pageCount + 1;
                    recyclerView.scrollToPosition(index);
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    String image = object.getString("image");
                    String title = object.getString("title");
                    String description = object.getString("description");
                    // i counts within this reply. A push is always handled on a page-1 reply,
                    // where the list was just cleared, so i is also the index into articles. If
                    // several ids match, the last one wins. If none match, position stays 0 and
                    // the first article opens.
                    if (id.equalsIgnoreCase(folderId)){
                        position = i;
                    }

                    articles.add(new ArticlesMainPojo(id, image, title, description));
                }
                // A new adapter over the whole shared list is set on every successful reply.
                adapter = new ArticlesMainAdapter(this, articles, this);
                recyclerView.setAdapter(adapter);

                // fromPage is cleared first, so later pages or a language change do not open the
                // article again.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !articles.isEmpty()) {
                    fromPage = "";
                    Intent in = new Intent(ArticlesMainActivity.this, ArticlesActivityInner.class);
                    in.putExtra("id", articles.get(position).id);
                    in.putExtra("title", articles.get(position).name);
                    in.putExtra("image", articles.get(position).img);
                    in.putExtra("description", articles.get(position).description);
                    navigateActivity(in, false);
                }
            } else {
                // A failed later page keeps the items already shown.
                if (pageNo == 1) {
                    tvNoItems.setVisibility(View.VISIBLE);
                    tvNoItems.setText(getString(R.string.sry_no_information));
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception@success res: " + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            // Switching language restarts at page 1, so the reply clears the list instead of
            // appending to it.
            case R.id.rBTelugu:
                languageId = "1";
                pageNo = 1;
                callServices();
                break;
            case R.id.rBEnglish:
                languageId = "2";
                pageNo = 1;
                callServices();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id looked up in setReferences.
        setContentView(R.layout.activity_events_main);
        initViews();
    }

    @Override
    public void onItemClick(ArticlesMainPojo item, View view) {
        Intent i = new Intent(this, ArticlesActivityInner.class);
        i.putExtra("id", item.id);
        i.putExtra("title", item.name);
        i.putExtra("image", item.img);
        i.putExtra("description", item.description);
        navigateActivity(i, false);
    }
}
