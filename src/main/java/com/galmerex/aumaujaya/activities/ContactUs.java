/*
 * Shows a paged, two-column grid of contact locations loaded from the server, and opens a selected
 * location in Google Maps. onCreate calls initViews, which finds the views, attaches a scroll
 * listener, requests page 1 and wires the back button. Each SuccessResponse records the server's
 * total and replaces or extends items with the page it received. When a scroll ends at the last
 * item and fewer items than that total are loaded, the listener advances pageNo and requests the
 * next page. pageNo, items and totalRecords are shared between the scroll listener and the two
 * response callbacks; ErrorResponse steps pageNo back so a failed page can be requested again.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.net.Uri;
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
import com.galmerex.aumaujaya.adapters.ContactUsAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.ContactUsPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends BaseActivity implements View.OnClickListener, IParseListener, ContactUsAdapter.OnItemClickListener {

    public static ImageView mImgBack, imgYoutube, imgWebsite, imgTwitter, imgFacebook, imgInsta;
    private static String TAG = ContactUs.class.getSimpleName();
    RecyclerView recyclerView;
    ArrayList<ContactUsPojo> items = new ArrayList<>();
    ContactUsAdapter adapter;
    TextView toolbarTitle;
    GridLayoutManager layoutManager;
    public TextView tvNoItems;
    /**
     * One-based number of the page last requested; it rises before a request and drops back by one
     * on failure.
     */
    private int pageNo = 1;
    /**
     * Records asked for per page; also used to work out the scroll position once later pages
     * arrive.
     */
    private int pageCount = 10;
    /**
     * Total records the server reports; paging stops once items.size() reaches it.
     */
    private int totalRecords = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initViews();
    }

    /*Initialize views*/
    private void initViews() {
        // setReferences runs first because the other three steps use the views it finds, and the
        // layout manager is in place before the first page arrives.
        setReferences();
        setPagination();
        callServices();
        setClickListeners();
    }

    /*Requests the current page of contact locations*/
    private void callServices() {
        if (StaticUtils.checkInternetConnection(ContactUs.this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject params = new JSONObject();
                params.put("action", "contactus");
                // page and no_of_records are sent as strings.
                params.put("page", "" + pageNo);
                params.put("no_of_records", "" + pageCount);
                new ServerResponse().serviceRequestJsonObject(ContactUs.this, Config.Base, params, ContactUs.this, RequestCodes.REQ_CONTACTUS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void setClickListeners() {
        mImgBack.setOnClickListener(this);
    }

    /*Pagination In recyclerview*/
    private void setPagination() {
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // The last item is visible when the visible count plus the first visible index
                // reaches the item count, for example 4 visible from index 6 of 10 gives 10 >= 10;
                // firstVisibleItem >= 0 excludes the -1 returned when no item is shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0) {// Already at the last position
                    // The page counter advances only with a request.
                    if (items.size() < totalRecords) {
                        pageNo = pageNo + 1;
                        callServices();
                    }
                }
            }
        });
    }

    /*set references*/
    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        mImgBack = findViewById(R.id.imgBack);
        imgWebsite = findViewById(R.id.imgWebsite);
        imgYoutube = findViewById(R.id.imgYoutube);
        imgFacebook = findViewById(R.id.imgFacebook);
        imgInsta = findViewById(R.id.imgInsta);
        imgTwitter = findViewById(R.id.imgTwitter);

        toolbarTitle = findViewById(R.id.txtToolbar);
        toolbarTitle.setText(getString(R.string.contact_us_));
    }

    @Override
    public void ErrorResponse(VolleyError volleyError, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + volleyError);
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo = pageNo - 1;
        if (volleyError instanceof NetworkError) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        } else if (volleyError instanceof ServerError) {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof AuthFailureError) {
            Toast.makeText(this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof TimeoutError) {
            Toast.makeText(this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void SuccessResponse(String resultResponse, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + resultResponse);
        hideLoadingDialog();
        // Reset before parsing, so a non-200 reply or a parse failure leaves it at 0 and stops
        // further paging until a later 200 reply.
        totalRecords = 0;
        try {
            JSONObject jsonObject = new JSONObject(resultResponse);
            String status = jsonObject.getString("status");
            if (status.equals("200")) {
                totalRecords = jsonObject.getInt("total_no_of_records");
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 replaces the list, so a fresh load starts empty; later pages append to
                // it.
                if (pageNo == 1) {
                    items.clear();
                } else {
                    // For pageNo 3 with pageCount 10 this gives position 21, that is (3 - 1) * 10
                    // + 1.
                    int position = ((pageNo - 1) * pageCount) + 1;
                    recyclerView.scrollToPosition(position);
                }
                JSONArray products = jsonObject.getJSONArray("data");
                // Each getString throws when its key is missing, so one incomplete record stops
                // the loop and skips the adapter update, leaving the list as it was.
                for (int i = 0; i < products.length(); i++) {
                    JSONObject jsonObject1 = products.getJSONObject(i);
                    String id = jsonObject1.getString("id");
                    String city = jsonObject1.getString("city");
                    String ashramam_name = jsonObject1.getString("ashramam_name");
                    String contact_number = jsonObject1.getString("contact_number");
                    String email_id = jsonObject1.getString("email_id");
                    String latitude = jsonObject1.getString("latitude");
                    String longitude = jsonObject1.getString("longitude");
                    String address = jsonObject1.getString("address");
                    String facebook_link = jsonObject1.getString("facebook_link");
                    String twitter_link = jsonObject1.getString("twitter_link");
                    String website_link = jsonObject1.getString("website_link");
                    String youtube_link = jsonObject1.getString("youtube_link");
                    String instagram_link = jsonObject1.getString("instagram_link");
                    ContactUsPojo obj = new ContactUsPojo(id, city, ashramam_name, address, contact_number, email_id, facebook_link, twitter_link, website_link, youtube_link, instagram_link, latitude, longitude);
                    items.add(obj);
                }
                // A new adapter is built over the whole accumulated list each time, so every
                // loaded page is shown again.
                adapter = new ContactUsAdapter(this, items, ContactUs.this);
                recyclerView.setAdapter(adapter);
            } else {
                // Any non-200 status shows the server's message in place of the grid, hiding items
                // loaded by earlier pages.
                String message = jsonObject.getString("message");
                tvNoItems.setVisibility(View.VISIBLE);
                tvNoItems.setText(message);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(ContactUsPojo Item, View view) {
        // Taps on records whose latitude or longitude is empty are ignored.
        if (!Item.latitude.equals("") && !Item.longitude.equals("")) {
            sendLocation(Item.latitude, Item.longitude, Item);
        }
    }

    /*Opens the given latitude-longitude in Google Maps, labelled with the ashram name*/
    private void sendLocation(String latitude, String longitude, ContactUsPojo Item) {

        // The name in parentheses after the coordinates is used as the label for the marker.
        String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + Item.ashram_name + ")";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        // Aims the intent directly at the Google Maps app's activity rather than letting the
        // system choose which app handles it.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so it is the only case.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

        }
    }

    /*OverrideBackbutton*/
    @Override
    public void onBackPressed() {
        finish();
        // Runs after finish so the closing uses the slide-in-from-left and slide-out-to-right
        // animations.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
