/*
 * Shows a paged list of experience items fetched from the server for one category and language,
 * and opens a detail screen for the item the user picks. onCreate runs initViews, which wires the
 * views, reads the launch extras, sends the first request, installs the scroll pager and sets the
 * click listeners. Each request posts the category, page, page size and language, and the reply
 * comes back through SuccessResponse or ErrorResponse. SuccessResponse fills the shared articles
 * list and rebuilds the adapter, while ErrorResponse moves the page counter back one page. When
 * fromPage is PUSHNOTIFICATION, the first successful load with items goes straight to the detail
 * screen for the item whose id matches folder_id, or for index 0 if none matches.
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

public class ExperiencesMainActivity extends BaseActivity implements View.OnClickListener,ArticlesMainAdapter.OnItemClickListener, IParseListener {
    private static String TAG = ExperiencesMainActivity.class.getSimpleName();
    ArticlesMainAdapter articlesAdapter;
    RecyclerView recyclerView;
    ArrayList<ArticlesMainPojo> articles = new ArrayList<>();
    LinearLayoutManager layoutManager;
    String source = "";
    TextView toolbarTitle;
    ImageView backImage;
    public TextView tvNoItems;
    private String category_id;
    /**
     * pageNo starts at 1 and pageCount is the page size sent as no_of_records. totalRecords is
     * taken from total_no_of_records and stops paging once the articles list has that many items.
     */
    private int pageNo = 1, pageCount = 10, totalRecords = 0;
    private RadioGroup mRGLanguage;
    private RadioButton mRbEnglish, mRbTelugu;
    private String fromPage = "", folderId = "", pushLanguage = "";
    /**
     * "1" goes with the Telugu radio button and "2" with English. The default "2" stays unless the
     * language extra is "1".
     */
    private String languageId = "2";
    /**
     * Index i within the data array of the most recent reply where the id matched folderId. It
     * keeps its old value, 0 at first, when no id matches.
     */
    private int position = 0;

    /**
     * setReferences must run before getBundleData and callServices, because getBundleData checks
     * mRGLanguage and the request reads category_id, and setReferences assigns both.
     */
    private void initViews() {
        setReferences();
        getBundleData();
        callServices();
        setPagination();
        setClickListeners();
    }

    private void callServices() {
        if (StaticUtils.checkInternetConnection(ExperiencesMainActivity.this)) {
            // The dialog is hidden again in SuccessResponse or ErrorResponse.
            showLoadingDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "image_items");
                jsonObject.put("category_id", category_id);
                // Page and count are sent as strings. For example, pageNo 3 with pageCount 10
                // sends "3" and "10".
                jsonObject.put("page", "" + pageNo);
                jsonObject.put("no_of_records", "" + pageCount);
                jsonObject.put("language_id", languageId);
                ServerResponse serverResponse = new ServerResponse();
                // The reply arrives later through SuccessResponse or ErrorResponse, with
                // REQ_EXPERIENCES as serviceCode. Neither handler looks at that code.
                serverResponse.serviceRequestJsonObject(ExperiencesMainActivity.this, Config.Base, jsonObject, ExperiencesMainActivity.this, RequestCodes.REQ_EXPERIENCES);

            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(ExperiencesMainActivity.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Each extra is read only if it is present, so missing ones keep their "" defaults. A language
     * value other than "1" or "2" leaves languageId at "2" and the radio group unchanged.
     */
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from_page"))
            fromPage = getIntent().getStringExtra("from_page");
        if (getIntent() != null && getIntent().hasExtra("folder_id"))
            folderId = getIntent().getStringExtra("folder_id");
        if (getIntent() != null && getIntent().hasExtra("language"))
            pushLanguage = getIntent().getStringExtra("language");

        if (pushLanguage.equalsIgnoreCase("1")) {
            languageId = "1";
            // Checking a button in code does not fire its OnClickListener, so this sends no second
            // request. The listeners are also attached only later, in setClickListeners.
            mRGLanguage.check(R.id.rBTelugu);
        } else if (pushLanguage.equalsIgnoreCase("2")) {
            languageId = "2";
            mRGLanguage.check(R.id.rBEnglish);
        }
    }

    private void setClickListeners() {
        backImage.setOnClickListener(ExperiencesMainActivity.this);
        mRbTelugu.setOnClickListener(this);
        mRbEnglish.setOnClickListener(this);
    }

    private void setPagination() {
        layoutManager = new LinearLayoutManager(ExperiencesMainActivity.this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // The end of the list is reached when the first visible index plus the visible
                // count reaches the item count. For example, with 10 items, first visible 6 and 4
                // visible, 6 + 4 >= 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {//End of list
                    // findFirstVisibleItemPosition returns -1 when no rows are laid out, and this
                    // check skips that case.
                    if (pastVisiblesItems >= 0) {
                        // Paging stops once every server record is loaded. For example, with
                        // totalRecords 25 and 10 per page, pages 2 and 3 are requested and page 3
                        // brings the count to 25, after which no more requests go out.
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
        backImage = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.experiences_));
        // The "from" extra picks the category id. An unrecognised value leaves category_id unset.
        source = getIntent().getStringExtra("from");
        if (source.equals("adcy")) {
            category_id = "7-EX";
        } else if (source.equals("auysa")) {
            category_id = "8-EX";
        } else if (source.equals("avms")) {
            category_id = "9-EX";
        } else if (source.equals("yogi")) {
            category_id = "10-EX";
        }
        mRGLanguage = findViewById(R.id.rgLanguage);
        mRbTelugu = findViewById(R.id.rBTelugu);
        mRbEnglish = findViewById(R.id.rBEnglish);
    }

    @Override
    public void ErrorResponse(VolleyError volleyError, int serviceCode) {
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo = pageNo - 1;
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + volleyError.toString());
        // Volley error subclasses are tested in this order, and anything else falls through to the
        // generic message.
        if (volleyError instanceof NetworkError) {
            Toast.makeText(ExperiencesMainActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ServerError) {
            Toast.makeText(ExperiencesMainActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof AuthFailureError) {
            Toast.makeText(ExperiencesMainActivity.this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof TimeoutError) {
            Toast.makeText(ExperiencesMainActivity.this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ExperiencesMainActivity.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void SuccessResponse(String successResponseCallback, int serviceCode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + successResponseCallback);
        try {
            JSONObject jsonObject = new JSONObject(successResponseCallback);
            String code = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            // status is compared as the string "200". Any other status on page 1 shows the empty
            // message, and on later pages it leaves the list as it is.
            if (code.equals("200")) {
                totalRecords = jsonObject.getInt("total_no_of_records");
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 replaces the list, which covers both the first load and a language
                // switch. Later pages append to it.
                if (pageNo == 1) {
                    articles.clear();
                } else {
                    // For example, page 3 with 10 per page gives (3 - 1) * 10 + 1 = 21. The scroll
                    // happens before the new items are added.
                    int index = (pageNo - 1) * pageCount + 1;
                    recyclerView.scrollToPosition(index);
                }
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    String id = dataObject.getString("id");
                    String image = dataObject.getString("image");
                    String title = dataObject.getString("title");
                    String description = dataObject.getString("description");
                    // position is the index inside this page's array, not in the whole articles
                    // list. The two agree only on page 1.
                    if (id.equalsIgnoreCase(folderId))
                        position = i;
                    articles.add(new ArticlesMainPojo(id, image, title, description));
                }
                // A new adapter is built over the whole accumulated list on every successful
                // reply.
                articlesAdapter = new ArticlesMainAdapter(ExperiencesMainActivity.this, articles, ExperiencesMainActivity.this);
                recyclerView.setAdapter(articlesAdapter);
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !articles.isEmpty()) {
                    // Clearing fromPage makes the jump to the detail screen happen only once.
                    // Later pages or language switches do not reopen it.
                    fromPage = "";
                    Intent goalIntent = new Intent(ExperiencesMainActivity.this, ExperiencesActivityInner.class);
                    goalIntent.putExtra("id", articles.get(position).id);
                    goalIntent.putExtra("title", articles.get(position).name);
                    goalIntent.putExtra("image", articles.get(position).img);
                    goalIntent.putExtra("description", articles.get(position).description);
                    navigateActivity(goalIntent, false);
                }
            } else {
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
        // The activity finishes first, then the custom slide-out animation replaces the default
        // one.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.rBTelugu:
                languageId = "1";
                // Going back to page 1 makes SuccessResponse clear the list instead of appending
                // the other language's items.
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

    @Override
    public void onItemClick(ArticlesMainPojo articlesMainPojo, View v) {
        Intent intent = new Intent(ExperiencesMainActivity.this, ExperiencesActivityInner.class);
        intent.putExtra("id", articlesMainPojo.id);
        intent.putExtra("title", articlesMainPojo.name);
        intent.putExtra("image", articlesMainPojo.img);
        intent.putExtra("description", articlesMainPojo.description);
        navigateActivity(intent, false);
    }
}
