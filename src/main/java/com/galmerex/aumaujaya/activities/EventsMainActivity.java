/*
 * Lists events from the server a page at a time and opens a detail screen for the one tapped.
 * callServices posts a JSON request with the current page, page size and language, passing this
 * activity and REQ_EVENTS. The reply is handled in SuccessResponse, which either replaces the list
 * (page 1) or appends to it (later pages), and then rebuilds the adapter. A scroll listener asks
 * for the next page when the user reaches the bottom. ErrorResponse rolls pageNo back after a
 * failure. The language radio buttons and the "language" extra pick languageId, and the "from"
 * extra can make the first event open on its own after the first successful load.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.net.Uri;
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
import com.galmerex.aumaujaya.adapters.EventsMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.EventsMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsMainActivity extends BaseActivity implements View.OnClickListener, EventsMainAdapter.OnItemClickListener, IParseListener {

    private static String TAG = EventsMainActivity.class.getSimpleName();

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    EventsMainAdapter adapter;
    TextView txtToolbar;
    ImageView imgBack;
    /**
     * Holds the events from every page loaded so far, in server order. It is cleared only when a
     * page-1 success arrives.
     */
    ArrayList<EventsMainPojo> eventPojoArrayList = new ArrayList<>();

    /**
     * Set from the "from" extra. The value "PUSHNOTIFICATION" makes SuccessResponse open the first
     * event, and it is then reset to "" so that happens once.
     */
    private String from_page = "";
    /**
     * pageNo counts from 1 and is sent as "page". pageCount is the number of records asked for per
     * request. total_records is the server's total, and the scroll listener compares it with the
     * list size.
     */
    private int pageNo = 1, pageCount = 10, total_records = 0;
    /**
     * Sent as language_id. "1" matches the Telugu button and "2" matches the English button, which
     * is the default.
     */
    private String languageId = "2";
    private String push_language = "";       //*For Push Notification Data*//

    public TextView tvNoItems;
    private RadioGroup mRGLanguage;
    private RadioButton mRbTelugu, mRbEnglish;

    private void callServices() {
        // Requests the current page of events
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "image_items");
                // Every request from this screen asks for the same fixed category, so only page
                // and language change between calls.
                jsonObject.put("category_id", "6-EV");
                jsonObject.put("page", "" + pageNo);
                jsonObject.put("no_of_records", "" + pageCount);
                jsonObject.put("language_id", languageId);
                new ServerResponse().serviceRequestJsonObject(EventsMainActivity.this, Config.Base,
                        jsonObject, EventsMainActivity.this, RequestCodes.REQ_EVENTS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void getBundleData() {
        if (getIntent() != null)
            if (getIntent().hasExtra("from"))
                from_page = getIntent().getStringExtra("from");

        if (getIntent() != null)
            if (getIntent().hasExtra("language"))
                push_language = getIntent().getStringExtra("language");

        // Only "1" or "2" changes the language and checks the matching radio button. Any other
        // value, or no extra, keeps languageId at "2" and leaves the radio group alone.
        if (push_language.equalsIgnoreCase("1")) {
            languageId = "1";
            mRGLanguage.check(R.id.rBTelugu);
        } else if (push_language.equalsIgnoreCase("2")) {
            languageId = "2";
            mRGLanguage.check(R.id.rBEnglish);
        }
    }

    /**
     * The views must be found before listeners are attached and before getBundleData checks a
     * radio button. The bundle must be read before the first request so the right languageId is
     * sent.
     */
    private void initViews() {
        setReferences();
        setClickListeners();
        getBundleData();
        setPagination();
        callServices();
    }

    private void setClickListeners() {
        imgBack.setOnClickListener(this);
        mRbTelugu.setOnClickListener(this);
        mRbEnglish.setOnClickListener(this);
    }

    private void setPagination() {
        layoutManager = new LinearLayoutManager(EventsMainActivity.this);
        // The scroll listener casts nothing and reads positions from this same layoutManager, so
        // it must be the one given to the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Fires once scrolling stops with the last item visible. firstVisibleItemPosition is -1
                // (RecyclerView.NO_POSITION) when no child is laid out, which blocks this on an
                // empty list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0) {
                    // Paging stops once the loaded count reaches the server total. For example,
                    // with total 25 and pageCount 10, pages 1 to 3 load 25 events, 25 < 25 is
                    // false, and no fourth request is sent.
                    if (eventPojoArrayList.size() < total_records) {
                        pageNo = pageNo + 1;
                        callServices();
                    }
                }
            }
        });
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        imgBack = findViewById(R.id.imgBack);
        txtToolbar = findViewById(R.id.txtToolbar);
        txtToolbar.setText(getString(R.string.events_));
        mRGLanguage = findViewById(R.id.rgLanguage);
        mRbTelugu = findViewById(R.id.rBTelugu);
        mRbEnglish = findViewById(R.id.rBEnglish);

    }

    @Override
    public void ErrorResponse(VolleyError error, int reqCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo = pageNo - 1;
        if (error instanceof NetworkError)
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        else if (error instanceof ServerError)
            Toast.makeText(EventsMainActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        else if (error instanceof AuthFailureError)
            Toast.makeText(EventsMainActivity.this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        else if (error instanceof TimeoutError)
            Toast.makeText(EventsMainActivity.this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void SuccessResponse(String response, int reqCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        hideLoadingDialog();
        try {
            // Reset before parsing, so any non-200 reply leaves the total at 0. The scroll check
            // then sees size < 0 as false and asks for no more pages.
            total_records = 0;
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("200")) {
                total_records = jsonObject.getInt("total_no_of_records");
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 means a first load or a language switch, so the old list is dropped.
                // Later pages keep the list and append to it.
                if (pageNo == 1)
                    eventPojoArrayList.clear();
                else {
                    // Aims at the first row of the new page. For example, pageNo 2 and pageCount
                    // 10 give position 11.
                    int position = (pageNo - 1) * pageCount + 1;
                    recyclerView.scrollToPosition(position);
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    String eventId = jsonData.getString("id");
                    String imgUrl = jsonData.getString("image");
                    String eventTitle = jsonData.getString("title");
                    String eventDescription = jsonData.getString("description");
                    String eventDate = jsonData.getString("service_done_on");
                    String city = jsonData.getString("city");
                    String location = jsonData.getString("location");
                    String latitude = jsonData.getString("latitude");
                    String longitude = jsonData.getString("longitude");
                    eventPojoArrayList.add(new EventsMainPojo(eventId, imgUrl, eventTitle, eventDescription, eventDate, city, location, latitude, longitude));
                }
                // A new adapter over the whole accumulated list is set after every page, not only
                // the first.
                adapter = new EventsMainAdapter(this, eventPojoArrayList, this);
                recyclerView.setAdapter(adapter);

                // Opens the first event once after arriving from a push. Clearing from_page stops
                // later pages from reopening it. An empty list opens nothing.
                if (from_page.equalsIgnoreCase("PUSHNOTIFICATION") && !eventPojoArrayList.isEmpty()) {
                    from_page = "";
                    Intent in = new Intent(EventsMainActivity.this, EventsActivityInner.class);
                    // Carries the same extra keys that EventsActivityInner reads, taken from the
                    // first row of the list.
                    in.putExtra("id", eventPojoArrayList.get(0).event_id);
                    in.putExtra("image", eventPojoArrayList.get(0).event_img);
                    in.putExtra("title", eventPojoArrayList.get(0).event_name);
                    in.putExtra("description", eventPojoArrayList.get(0).event_description);
                    in.putExtra("date", eventPojoArrayList.get(0).event_date);
                    in.putExtra("city", eventPojoArrayList.get(0).city);
                    in.putExtra("location", eventPojoArrayList.get(0).location);
                    in.putExtra("latitude", eventPojoArrayList.get(0).latitude);
                    in.putExtra("longitude", eventPojoArrayList.get(0).longitude);
                    navigateActivity(in, false);
                }
            } else {
                // A non-200 reply shows the empty state only for page 1. A failed later page
                // leaves the rows already shown in place.
                if (pageNo == 1) {
                    String message = jsonObject.getString("message");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            // A language switch restarts at page 1, so the success handler clears the previous
            // language's rows before adding the new ones.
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

    @Override
    public void onItemClick(EventsMainPojo obj, View view) {
        // A tap on the row's llView opens details. Every field is passed under the keys
        // EventsActivityInner reads in getIntentData.
        if (view.getId() == R.id.llView) {
            // Able to Open Item details
            Intent intent = new Intent(EventsMainActivity.this, EventsActivityInner.class);
            intent.putExtra("id", obj.event_id);
            intent.putExtra("image", obj.event_img);
            intent.putExtra("title", obj.event_name);
            intent.putExtra("description", obj.event_description);
            intent.putExtra("date", obj.event_date);
            intent.putExtra("city", obj.city);
            intent.putExtra("location", obj.location);
            intent.putExtra("latitude", obj.latitude);
            intent.putExtra("longitude", obj.longitude);
            navigateActivity(intent, false);
        } else if (view.getId() == R.id.txtDate) {
            // A tap on the date opens the map when at least one coordinate is non-empty. It builds
            // the same "loc:lat,long (location)" query and uses the same pinned component as the
            // detail screen.
            if (!obj.latitude.equalsIgnoreCase("") || !obj.longitude.equalsIgnoreCase("")) {
                String uri = "http://maps.google.com/maps?q=loc:" + obj.latitude + "," + obj.longitude + " (" + obj.location + ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        }
    }
}
