/*
 * Shows a paged list of mudra meditation items fetched from the server and opens a detail screen
 * for the item tapped. onCreate runs initViews, which binds views, applies the "from" and
 * "language" intent extras, asks for page 1 and installs a scroll listener that asks for the next
 * page. Each request goes through ServerResponse with this activity as the IParseListener, so
 * results come back in SuccessResponse or ErrorResponse. Those callbacks and the scroll listener
 * share pageNo, totalRecords and the articles list. Tapping a language radio button starts over
 * from page 1.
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
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MudraMeditationMainActivity extends BaseActivity implements View.OnClickListener, ArticlesMainAdapter.OnItemClickListener, IParseListener {


    private static String TAG = MudraMeditationMainActivity.class.getSimpleName();

    RecyclerView recyclerView;
    ArticlesMainAdapter articlesAdapter;
    private RadioGroup mRGLanguage;

    private RadioButton mRbTelugu;
    private RadioButton mRbEnglish;

    TextView toolbarTitle;
    ImageView backButton;

    LinearLayoutManager layoutManager;

    public TextView tvNoItems;

    /**
     * Holds items across pages. It is cleared only when a page-1 response succeeds; later pages
     * append to it.
     */
    ArrayList<ArticlesMainPojo> articles = new ArrayList<>();
    /**
     * One-based number of the page last asked for. The scroll listener raises it, ErrorResponse
     * lowers it, and a language switch resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Fixed page size, sent as no_of_records and used to work out the scroll position when a later
     * page arrives.
     */
    private int pageCount = 10;
    /**
     * Server total from the last successful response. It is reset to 0 at every success callback,
     * so after a non-200 reply the scroll listener asks for no more pages.
     */
    private int totalRecords = 0;
    /**
     * The "from" extra. "PUSHNOTIFICATION" makes the first successful load open the first item,
     * and the value is cleared after that.
     */
    private String fromPage = "";

    /**
     * Starts as "2", the English button's value, unless the "language" extra says "1".
     */
    private String languageId = "2";
    private String pushLanguage = "";


    /**
     * Builds the request body from fixed action and category values plus the current page, page
     * size and language, each sent as a string. With no connection it only shows a toast.
     */
    private void callServices() {

        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject obj = new JSONObject();
                obj.put("action", "image_items");
                obj.put("category_id", "6-MD");
                obj.put("page", pageNo + "");
                obj.put("no_of_records", pageCount + "");
                obj.put("language_id", languageId);

                // The request code comes back as the flag argument of both callbacks, which this
                // class does not read.
                new ServerResponse().serviceRequestJsonObject(this,
                        Config.Base, obj, this, RequestCodes.REQ_MUDRA_MEDITATION);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A missing "language" extra, or any value other than "1" or "2", keeps languageId at "2" and
     * leaves the radio group as the layout sets it. This method calls mRGLanguage, so
     * setReferences must run first.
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
     * setReferences runs first because every later step uses the bound views. getBundleData must
     * run before callServices so the first request already carries the language from the extras.
     */
    private void initViews() {
        setReferences();
        getBundleData();
        callServices();
        setPagination();
        setClickListeners();
    }


    private void setClickListeners() {
        backButton.setOnClickListener(this);
        mRbTelugu.setOnClickListener(this);
        mRbEnglish.setOnClickListener(this);

    }


    /**
     * The scroll listener reads layoutManager, which is created here, and checks for the end of
     * the list only once scrolling goes idle.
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
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Fires when scrolling stops with the last loaded row in view. For example, 10 items with 4 visible
                // from position 6 gives 4+6 >= 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 when there are no rows, so an empty
                    // list never triggers paging.
                    if (firstVisibleItemPosition >= 0) {
                        // Paging stops once the loaded count reaches the server total. For
                        // example, with 25 records and pages of 10, after page 3 the list size is
                        // 25, which is not less than 25.
                        if (articles.size() < totalRecords) {
                            pageNo = pageNo + 1;
                            callServices();
                        }
                    }
                }
            }
        });
    }


    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.mudra_meditation_));

        mRGLanguage = findViewById(R.id.rgLanguage);
        mRbTelugu = findViewById(R.id.rBTelugu);
        mRbEnglish = findViewById(R.id.rBEnglish);
    }


    /**
     * The first Volley error subclass that matches picks the message resource, and anything else
     * falls back to the generic message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int flag) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo = pageNo - 1;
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


    @Override
    public void SuccessResponse(String result, int flag) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        hideLoadingDialog();
        totalRecords = 0;
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                totalRecords = object.getInt("total_no_of_records");
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 replaces the list, which happens on the first load and after a language
                // switch. Later pages keep the items already loaded.
                if (pageNo == 1) {
                    articles.clear();
                } else {
                    // Places the view just past the previously loaded rows. For example, pageNo 3
                    // with pageCount 10 gives 2*10+1 = 21.
                    int scrollval = ((pageNo - 1) * pageCount) + 1;
                    recyclerView.scrollToPosition(scrollval);
                }
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String img = jsonObject.getString("image");
                    String title = jsonObject.getString("title");
                    String desc = jsonObject.getString("description");
                    articles.add(new ArticlesMainPojo(id, img, title, desc));
                }

                // A new adapter is built on the same list on every success, so the view shows the
                // whole accumulated list.
                articlesAdapter = new ArticlesMainAdapter(this, articles, this);
                recyclerView.setAdapter(articlesAdapter);

                // A push launch opens the first item only once. Clearing fromPage stops later
                // pages or language switches from opening it again.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !articles.isEmpty()) {
                    fromPage = "";
                    Intent intent = new Intent(MudraMeditationMainActivity.this, MudraMeditationActivityInner.class);
                    intent.putExtra("id", articles.get(0).id);
                    intent.putExtra("title", articles.get(0).name);
                    intent.putExtra("image", articles.get(0).img);
                    intent.putExtra("description", articles.get(0).description);
                    navigateActivity(intent, false);
                }

            } else {
                // A non-200 reply on a later page leaves the loaded list visible. Only page 1
                // switches to the "no information" text.
                if (pageNo == 1) {
                    object.getString("message");
                    tvNoItems.setVisibility(View.VISIBLE);
                    tvNoItems.setText(getString(R.string.sry_no_information));
                    recyclerView.setVisibility(View.GONE);
                }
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

    /**
     * A language button sets the language and resets pageNo to 1, so the next success clears the
     * old items before adding the new ones.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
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
        setContentView(R.layout.activity_events_main);
        initViews();
    }

    /**
     * Passes the tapped item's id, name, image and description to the detail screen as string
     * extras.
     */
    @Override
    public void onItemClick(ArticlesMainPojo ent, View v) {
        Intent intent = new Intent(MudraMeditationMainActivity.this, MudraMeditationActivityInner.class);
        intent.putExtra("id", ent.id);
        intent.putExtra("title", ent.name);
        intent.putExtra("image", ent.img);
        intent.putExtra("description", ent.description);
        navigateActivity(intent, false);

    }
}
