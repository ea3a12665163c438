/*
 * Shows one event whose details arrive as intent extras. onCreate sets the layout and then calls
 * initComponents, which must find the views first, fill them from the extras next, and attach
 * click handlers last, because each step uses the views the one before it looked up. A tap on the
 * back icon closes the screen with a reverse slide. A tap on the city label opens a map at the
 * event's coordinates. A tap on share builds a text summary and passes it to ShareData.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.ShareData;

public class EventsActivityInner extends BaseActivity implements View.OnClickListener {

    private static String TAG = EventsActivityInner.class.getSimpleName();

    TextView txtToolbar, txtTitle, txtDate, txtCity, txtLocation, txtShare, txtDesc;
    ImageView imgEvents, imgBack;
    /**
     * Each starts as an empty string and is replaced by getIntentData with the matching intent
     * extra.
     */
    String imgUrl = "", eventTitle = "", eventDesc = "", eventDate = "", city = "", location = "", latitude = "", longitude = "";

    private void getIntentData() {
        Intent intent = getIntent();
        intent.getStringExtra("id");
        imgUrl = intent.getStringExtra("image");
        eventTitle = intent.getStringExtra("title");
        eventDesc = intent.getStringExtra("description");
        city = intent.getStringExtra("city");
        eventDate = intent.getStringExtra("date");
        location = intent.getStringExtra("location");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");

        // The city label is hidden only when both coordinates are empty. If even one is present,
        // the label stays visible, and tapping it opens the map.
        if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
            txtCity.setVisibility(View.GONE);
        } else
            txtCity.setVisibility(View.VISIBLE);

        // Only the city and location labels use this asset font. The other text views keep their
        // layout fonts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "revere.ttf");
        txtLocation.setTypeface(typeface);
        txtCity.setTypeface(typeface);

        // Setting Data to the views
        txtToolbar.setAllCaps(true);
        txtToolbar.setText(eventTitle);
        txtTitle.setAllCaps(true);
        txtTitle.setText(eventTitle);
        txtDate.setText(eventDate);
        txtDesc.setText(eventDesc);
        txtCity.setText(city);
        txtLocation.setText(location);
        // The placeholder is shown until Picasso finishes loading the image from imgUrl into the
        // header image.
        Picasso.with(this).load(imgUrl).placeholder(R.drawable.placeholder_big).into(imgEvents);
    }

    private void initComponents() {
        setReferences();
        getIntentData();
        setClickListeners();
    }

    private void sendLocation() {
        // Puts the coordinates first and the location in parentheses after them as the pin label.
        // For example, latitude "17.3", longitude "78.4" and location "Hall" give
        // "...q=loc:17.3,78.4 (Hall)". setClassName sends the intent straight to that maps
        // component instead of letting the system pick a handler.
        String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + location + ")";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }

    private void setClickListeners() {
        txtCity.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void setReferences() {
        txtCity = findViewById(R.id.txtCity);
        txtLocation = findViewById(R.id.txtLocation);
        txtShare = findViewById(R.id.txtShare);

        imgBack = findViewById(R.id.imgBack);
        imgEvents = findViewById(R.id.imgEvents);

        txtToolbar = findViewById(R.id.txtToolbar);
        txtTitle = findViewById(R.id.txtTitle);
        txtDate = findViewById(R.id.txtDate);
        txtDesc = findViewById(R.id.txtDesc);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the closing screen leaves with a left-to-right slide instead of
        // the default transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtCity:
                sendLocation();
                break;

            case R.id.txtShare:
                String locationUrl = "";
                // The share text gets a map link only when both coordinates are non-empty.
                // Otherwise its last part is empty.
                if (!latitude.equalsIgnoreCase("") && !longitude.equalsIgnoreCase(""))
                    locationUrl = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;

                // The text is title, date, description, "location, city" and the optional link,
                // with a blank line between each. The image URL is passed to ShareData separately.
                new ShareData(this, eventTitle + "\n\n" +
                        "Date :" + eventDate + "\n\n" +
                        eventDesc + "\n\n" +
                        "Location:" + location + ", " + city + "\n\n" +
                        locationUrl, imgUrl, "Sharing Event");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_inner);

        // Initializing Components
        initComponents();
    }
}
