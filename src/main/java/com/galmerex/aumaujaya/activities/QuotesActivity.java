/*
 * Shows a paged list of quote texts for one category, fetched from the server in Telugu or
 * English. onCreate runs initViews, which finds the views, applies intent extras and requests page
 * 1. The reply comes back through SuccessResponse or ErrorResponse. Scrolling to the end of the
 * list, or tapping a language button, sends another request through callServices. The fields
 * pageNo, quotes, totalRecords and languageId are shared by the request, response and scroll code
 * and decide which page is asked for next and whether the list is replaced or extended.
 */
package com.galmerex.aumaujaya.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.galmerex.aumaujaya.adapters.QuotesAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotesActivity extends BaseActivity implements View.OnClickListener, IParseListener {

    private static String TAG = QuotesActivity.class.getSimpleName();

    ImageView backButton;
    RecyclerView recyclerView;
    QuotesAdapter adapter;
    LinearLayoutManager layoutManager;
    TextView noQuotesText;
    TextView toolbarTitle;

    String source = "";
    String categoryId;
    ArrayList<String> quotes = new ArrayList<>();
    /**
     * pageNo is 1-based and is sent as "page". pageCount is the page size sent as "no_of_records".
     * totalRecords stays 0 until the first successful reply, so the scroll listener fetches no
     * further page before then.
     */
    private int pageNo = 1, pageCount = 10,totalRecords=0;

    private String fromPage = "", folderId = "", pushLanguage = "";
    private int position = 0;
    private RadioGroup mRGLanguage;
    private RadioButton mRbTelugu, mRbEnglish;
    /**
     * Holds "1" for Telugu and "2" for English, matching the radio buttons. It starts as English
     * unless a "language" extra or a button tap changes it.
     */
    private String languageId = "2";
    private ListView listView;

    /**
     * Builds a JSON body of strings from categoryId, pageNo, pageCount and languageId and posts it
     * to Config.Base. The reply is delivered to this activity's IParseListener callbacks under
     * REQ_QUOTES. The loading dialog shown here is hidden in both callbacks.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", false);
            ServerResponse serverResponse = new ServerResponse();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "quotes");
                // If source matched none of the four known values, categoryId is still null, and
                // org.json's put with a null value leaves the key out of the body.
                jsonObject.put("category_id", categoryId);
                jsonObject.put("page", pageNo + "");
                jsonObject.put("no_of_records", pageCount + "");
                jsonObject.put("language_id", languageId);
                serverResponse.serviceRequestJsonObject(QuotesActivity.this, Config.Base, jsonObject, QuotesActivity.this, RequestCodes.REQ_QUOTES);
            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
        } else {
            PopUtils.alertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Must run after setReferences, because it checks a button on mRGLanguage. It must also run
     * before callServices so the first request uses the intent's language. RadioGroup.check does
     * not fire the click listeners, which are not attached yet anyway, so no extra request is sent
     * here.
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

        // Any value other than "1" or "2", including the empty default, keeps the layout's
        // selection and languageId "2".
        if (pushLanguage.equalsIgnoreCase("1")) {
            languageId = "1";
            mRGLanguage.check(R.id.rBTelugu);
        } else if (pushLanguage.equalsIgnoreCase("2")) {
            languageId = "2";
            mRGLanguage.check(R.id.rBEnglish);
        }
    }


    /**
     * The order matters. Views are bound before extras are applied, pagination is set up before
     * the first request, and listeners are attached last.
     */
    private void initViews() {
        setReferences();
        getBundleData();
        setPagination();
        callServices();
        setClicklisteners();

    }

    private void setClicklisteners() {
        backButton.setOnClickListener(this);
        mRbTelugu.setOnClickListener(this);
        mRbEnglish.setOnClickListener(this);
    }

    /**
     * The listener only asks for the next page when fewer quotes are held than the server's total.
     * For example, 20 held of 35 moves pageNo from 2 to 3.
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

                // Fires when scrolling stops with the last loaded item visible, e.g. 4 visible from position 6 of 10
                // gives 6 + 4 >= 10. The >= 0 check skips an empty list, where
                // findFirstVisibleItemPosition returns -1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    if (quotes.size() < totalRecords) {
                        pageNo = pageNo + 1;
                        callServices();
                    }
                }
            }
        });

    }

    /**
     * Maps the caller's "from" extra to the server category id. Each of the four known sources
     * gets a fixed id.
     */
    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.imgBack);
        noQuotesText = findViewById(R.id.txtNoQuotes);
        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.quotes_));
        source = getIntent().getStringExtra("from");
        if (source.equals("adcy")) {
            categoryId = "7-QS";
        } else if (source.equals("auysa")) {
            categoryId = "8-QS";
        } else if (source.equals("avms")) {
            categoryId = "9-QS";
        } else if (source.equals("yogi")) {
            categoryId = "10-QS";
        }
        mRGLanguage = findViewById(R.id.rgLanguage);
        mRbTelugu = findViewById(R.id.rBTelugu);
        mRbEnglish = findViewById(R.id.rBEnglish);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestcode) {
        // Runs for every failed request, whether it was the first page, a scroll page or a
        // language switch.
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo = pageNo - 1;
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        // Chooses a toast from the Volley error subclass, checked in order. Any other error gets
        // the generic message.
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
    public void SuccessResponse(String response, int Requestcode) {
        hideLoadingDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            JSONObject jsonobject = new JSONObject(response);
            String status = jsonobject.getString("status");
            // The value is discarded, but getString still throws if "message" is absent. The same
            // holds for "date" and "time" below.
            jsonobject.getString("message");
            if (status.equals("200")) {
                totalRecords=jsonobject.getInt("total_no_of_records");
                noQuotesText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Page 1 replaces the list, which covers both the first load and a language
                // switch. A later page keeps it and scrolls to the first new row. With pageNo 3
                // and pageCount 10, that is (2 * 10) + 1 = 21.
                if (pageNo == 1) {
                    quotes.clear();
                } else {
                    int newIndex = ((pageNo - 1) * pageCount) + 1;
                    recyclerView.scrollToPosition(newIndex);
                }

                JSONArray data = jsonobject.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject1 = data.getJSONObject(i);
                    String id = jsonObject1.getString("id");
                    String quote = jsonObject1.getString("quote");
                    jsonObject1.getString("date");
                    jsonObject1.getString("time");

                    if (id.equalsIgnoreCase(folderId)) {
                        position = 0;

                    }
                    quotes.add(quote);

                }
                // A new adapter is built over the whole list after each page, so the RecyclerView
                // rebinds from the list's current contents.
                adapter = new QuotesAdapter(this, quotes);
                recyclerView.setAdapter(adapter);


            } else if (pageNo == 1) {
                noQuotesText.setVisibility(View.VISIBLE);
                noQuotesText.setText(getString(R.string.no_quotes));
                recyclerView.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            Log.e(TAG, "Exception@success res: " + e.toString());
        }

    }

    @Override
    public void onBackPressed() {
        // Closes the activity and plays a left-to-right exit animation. The back arrow in the
        // toolbar goes through this too.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            // A language tap resets pageNo to 1, so the reply clears the old language's quotes
            // instead of appending to them.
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
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_quotes);
        initViews();
    }
}
