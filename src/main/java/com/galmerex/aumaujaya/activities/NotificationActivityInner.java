/*
 * Shows one notification whose title, date, description and image URL come in as intent extras,
 * and lets the user share it. onCreate binds the views, fills them from the extras, and only then
 * attaches the back and share click handlers.
 */
package com.galmerex.aumaujaya.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.ShareData;

public class NotificationActivityInner extends BaseActivity implements View.OnClickListener {


    TextView toolbarTitle;
    TextView titleView;
    TextView dateView;
    TextView descriptionView;
    TextView shareButton;
    ImageView backButton;
    ImageView imageView;

    /**
     * Filled from the extras in setData and read again by the share handler.
     */
    String title, description, imageUrl, date;

    private void initComponents() {
        setReferences();
        setData();
        setClickListeners();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Extras that are absent come back as null. The title is shown as given in the toolbar and in
     * capitals in the body. Picasso shows the placeholder until the image at imageUrl has loaded.
     */
    private void setData() {
        String id = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("image");
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        date = getIntent().getStringExtra("date");

        toolbarTitle.setText(title);

        titleView.setAllCaps(true);
        titleView.setText(title);
        dateView.setText(date);
        descriptionView.setText(description);

        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_big)
                .into(imageView);


    }


    private void setReferences() {
        backButton = findViewById(R.id.imgBack);
        imageView = findViewById(R.id.imgNotifications);
        titleView = findViewById(R.id.txtTitle);
        dateView = findViewById(R.id.txtDate);
        descriptionView = findViewById(R.id.txtDesc);
        shareButton = findViewById(R.id.txtShare);
        toolbarTitle = findViewById(R.id.txtToolbar);
    }


    /**
     * Finishes with a slide animation that enters from the left and exits to the right.
     */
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

            case R.id.txtShare:
                // Sharing happens only when the title, description and image URL are all
                // non-empty. The text passed is the title, a blank line, then the description,
                // with "Sharing About " plus the title as the last argument.
                if (!title.equals("") && !description.equals("") && !imageUrl.equals("")) {
                    ShareData shareData = new ShareData(this,
                            title + "\n\n" + description,
                            imageUrl,
                            "Sharing About " + title);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_inner);
        initComponents();
    }

}
