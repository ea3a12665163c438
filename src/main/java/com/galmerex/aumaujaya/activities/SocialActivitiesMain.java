/*
 * Loads a paged list of "6-SA" image_items for the chosen language and shows it with
 * ArticlesMainAdapter. callServices sends the current pageNo and languageId. SuccessResponse
 * either replaces the list (page 1) or appends to it, and records total_no_of_records, which the
 * scroll listener compares with the list size before asking for the next page. pageNo, languageId,
 * totalRecords and articles are the shared state: the radio buttons reset pageNo to 1 and request
 * again, and ErrorResponse steps pageNo back. A "PUSHNOTIFICATION" launch opens the first loaded
 * item once.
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

/**
 * Paged list of social activities for one language, built like YogaMainActivity over image_items
 * category "6-SA". A tap opens SocialActivityInner with the item's id, image, title and
 * description. It sends REQ_ARTICLES, the request code of the article lists, which the reply
 * handler does not check.
 */
public class SocialActivitiesMain extends BaseActivity implements View.OnClickListener, ArticlesMainAdapter.OnItemClickListener, IParseListener {

    private static String TAG = SocialActivitiesMain.class.getSimpleName();
    RecyclerView recyclerView;
    ArticlesMainAdapter articlesAdapter;
    TextView toolbarTitle;
    ImageView backImage;
    /**
     * Created in setPagination after the first request is sent; the scroll listener reads
     * positions from this same instance.
     */
    LinearLayoutManager layoutManager;
    /**
     * Grows across pages and is handed to every new adapter; it is cleared only when a page-1
     * reply with status 200 arrives.
     */
    ArrayList<ArticlesMainPojo> articles = new ArrayList<>();
    /**
     * 1-based page that callServices sends. It is incremented before a scroll load and reset to 1
     * on a language tap.
     */
    private int pageNo = 1;
    /**
     * Records per page, sent as no_of_records and used to compute the scroll-back position.
     */
    private int pageCount = 10;
    /**
     * Server total from the last 200 reply. It is 0 before the first reply and after any non-200
     * or unparsable reply.
     */
    private int totalRecords = 0;
    /**
     * Set from the "from" extra. "PUSHNOTIFICATION" makes the first loaded item open once.
     */
    private String fromPage = "";
    /**
     * "2" is English and "1" is Telugu, matching the radio buttons in `getBundleData` and
     * `onClick`.
     */
    private String languageId = "2";//for english 2
    /**
     * The raw "language" extra, read only by getBundleData.
     */
    private String pushLanguage = "";
    /**
     * Shown with the empty-state text when page 1 gets a non-200 status, and hidden again on any
     * 200 reply.
     */
    public TextView tvNoItems;
    /**
     * Its checked button is set from the language extra, and taps on its buttons are handled in
     * onClick.
     */
    private RadioGroup mRGLanguage;
    private RadioButton mRbTelugu, mRbEnglish;

    /**
     * Sends the page and size as strings. A missing connection only shows a toast and sends
     * nothing, so `pageNo` and the list stay as they were.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            // Cancelable, unlike the sign-up form's dialog. Cancelling hides only the dialog, and
            // nothing here cancels the request.
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject object = new JSONObject();
                object.put("action", "image_items");
                object.put("category_id", "6-SA");
                // Example: pageNo 2 and pageCount 10 are sent as the strings "2" and "10".
                object.put("page", pageNo + "");
                object.put("no_of_records", pageCount + "");
                object.put("language_id", languageId);
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, object, this, RequestCodes.REQ_ARTICLES);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.plz_check_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the optional "from" and "language" extras. Only "1" or "2" change the language and
     * check the matching radio button; any other value keeps English.
     */
    private void getBundleData() {
        // The two extras are read independently, and a missing one keeps the field's initial
        // value.
        if (getIntent() != null)
            if (getIntent().hasExtra("from")) {
                fromPage = getIntent().getStringExtra("from");
            }
        if (getIntent() != null)
            if (getIntent().hasExtra("language")) {
                pushLanguage = getIntent().getStringExtra("language");
            }

        if (pushLanguage.equalsIgnoreCase("1")) {
            languageId = "1";
            // check() only selects the button and fires no click, so it sends no request by
            // itself; initViews sends the first one afterwards.
            mRGLanguage.check(R.id.rBTelugu);
        } else if (pushLanguage.equalsIgnoreCase("2")) {
            languageId = "2";
            mRGLanguage.check(R.id.rBEnglish);
        }

    }

    /**
     * Order matters: views must be found before listeners are set, and `getBundleData` both checks
     * a radio button and sets `languageId`, which the first request sends.
     */
    private void initViews() {
        setReferences();
        setClickListeners();
        getBundleData();
        callServices();
        setPagination();
    }

    /**
     * The radio buttons get click listeners rather than a checked-change listener, so only user
     * taps reload the list.
     */
    private void setClickListeners() {
        backImage.setOnClickListener(this);
        mRbTelugu.setOnClickListener(this);
        mRbEnglish.setOnClickListener(this);
    }

    /**
     * Loads the next page when the last item is visible after a scroll state change.
     * `articles.size() < totalRecords` stops requests once everything is loaded or after a failed
     * response set `totalRecords` to 0.
     */
    private void setPagination() {
        // The scroll listener below reads visible positions from this same manager instance.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: 10 items loaded, first visible position 6 and 4 children on screen
                // gives 6 + 4 >= 10, so the end is reached.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // Checked only when scrolling comes to rest, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // `findFirstVisibleItemPosition` returns -1 when nothing is laid out, which
                    // must not count as reaching the end.
                    if (pastVisiblesItems >= 0) {
                        if (articles.size() < totalRecords) {
                            // pageNo moves before the request so that callServices sends the next
                            // page; ErrorResponse moves it back.
                            pageNo++;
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
        toolbarTitle.setText(getString(R.string.social_activities));
        mRGLanguage = findViewById(R.id.rgLanguage);
        mRbTelugu = findViewById(R.id.rBTelugu);
        mRbEnglish = findViewById(R.id.rBEnglish);
    }

    /**
     * Only pageNo is rolled back; totalRecords and the shown list keep their last successful
     * state.
     */
    @Override
    public void ErrorResponse(VolleyError volleyError, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + volleyError);
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo--;
        // Error classes map to the same toasts as the sign-up form's handler, and anything else
        // gets the generic message.
        Toast.makeText(this, volleyError instanceof NetworkError ? getResources().getString(R.string.network_error) : volleyError instanceof ServerError ? getResources().getString(R.string.server_error) : volleyError instanceof AuthFailureError ? getResources().getString(R.string.authorization_faliure) : volleyError instanceof TimeoutError ? getResources().getString(R.string.timeout_error) : getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void SuccessResponse(String response, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        hideLoadingDialog();
        try {
            // Reset first so a non-200 status or a parse failure leaves 0, which blocks further
            // scroll-triggered loads.
            totalRecords = 0;
            JSONObject object = new JSONObject(response);
            // The status is compared as a string, so a response with "status": "200" as text
            // matches.
            if (object.getString("status").equals("200")) {
                // A missing total throws into the catch, leaving totalRecords at 0 and the list
                // unchanged, because nothing has been cleared yet.
                totalRecords = object.getInt("total_no_of_records");
                // A later 200 reply brings the list back after an earlier empty-state reply had
                // hidden it.
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 replaces the list (first load or language switch); later pages append to
                // it.
                if (pageNo == 1) {
                    articles.clear();
                } else {
                    // The adapter is recreated below and the view would jump to the top. This
                    // scrolls back near the first new item: page 3 with 10 per page gives position
                    // 21.
                    int lastScrollPos = ((pageNo - 1) * pageCount) + 1;
                    recyclerView.scrollToPosition(lastScrollPos);
                }

                JSONArray jsonArray = object.getJSONArray("data");
                // An empty data array on page 1 leaves the list empty but visible, rather than
                // showing the empty-state text.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // All four keys are required per item, and getString also turns numeric values
                    // into text.
                    String id = jsonObject.getString("id");
                    String image = jsonObject.getString("image");
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    articles.add(new ArticlesMainPojo(id, image, title, description));

                }

                // The adapter holds this same `articles` list, so it shows the appended rows.
                articlesAdapter = new ArticlesMainAdapter(this, articles, this);
                recyclerView.setAdapter(articlesAdapter);

                // After a push notification, the first article opens once. Clearing `fromPage`
                // stops later pages or language switches from opening it again.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !articles.isEmpty()) {
                    fromPage = "";
                    Intent intent = new Intent(this, SocialActivityInner.class);
                    // Uses the same extras as onItemClick, taken from the first item of the
                    // freshly loaded list.
                    intent.putExtra("id", articles.get(0).id);
                    intent.putExtra("title", articles.get(0).name);
                    intent.putExtra("image", articles.get(0).img);
                    intent.putExtra("description", articles.get(0).description);
                    // false keeps this list and its loaded pages underneath, so back from the
                    // detail screen returns here.
                    navigateActivity(intent, false);
                }
            } else {
                // A non-200 status on later pages keeps the items already shown; only page 1
                // switches to the empty-state text.
                if (pageNo == 1) {
                    // A missing "message" key throws here, before the empty state is shown.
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
        // The transition override must follow `finish()` to replace the default exit animation.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.rBTelugu:
                // Tapping the button that is already selected still reloads page 1.
                languageId = "1";
                // Resetting to page 1 makes the response replace the list instead of appending the
                // other language's items.
                pageNo = 1;
                callServices();
                break;
            case R.id.rBEnglish:
                // Example: after three English pages, tapping Telugu sends page 1 with language
                // "1", and its reply clears the 30 English items.
                languageId = "2";
                pageNo = 1;
                callServices();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the recyclerView, tvNoItems and language radio group that
        // setReferences looks up.
        setContentView(R.layout.activity_events_main);
        initViews();
    }

    @Override
    public void onItemClick(ArticlesMainPojo item, View v) {
        Intent intent = new Intent(this, SocialActivityInner.class);
        intent.putExtra("id", item.id);
        intent.putExtra("title", item.name);
        intent.putExtra("image", item.img);
        intent.putExtra("description", item.description);
        // false keeps the list, its loaded pages and its scroll position underneath.
        navigateActivity(intent, false);
    }
}
