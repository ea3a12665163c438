/*
 * Shows one literature item, filled from the intent extras that the list screen or the push path
 * sends. The action button depends on the price text. For "free", it opens the PDF URL with an
 * outside viewer. For anything else, it passes the id, name, "from" and price to
 * PurchaseFormActivity. setReferences must run before getIntentData, which writes into the views
 * it binds.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;

public class TeluguliteratureActivityInner extends BaseActivity implements View.OnClickListener {
    //Tag
    private static String TAG = TeluguliteratureActivityInner.class.getSimpleName();

    //ImageView
    ImageView backImage, literatureImage;

    //TextView
    TextView toolbarText, titleText, priceText, aboutText;

    //Button
    Button purchaseButton;

    //String
    String id, name, description, price, pdfUrl, from, imageUrl;

    /**
     * Copies the extras into fields and fills the views. The price is compared case-sensitively
     * with "free": "150" shows "Rs. 150" and the purchase label, while "free" hides the price and
     * shows the view/download label.
     */
    private void getIntentData() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        description = getIntent().getStringExtra("description");
        price = getIntent().getStringExtra("price");
        pdfUrl = getIntent().getStringExtra("pdf");
        from = getIntent().getStringExtra("from");
        imageUrl = getIntent().getStringExtra("image");

        titleText.setText(name);
        toolbarText.setText(name);
        aboutText.setText(description);
        // Picasso shows the placeholder drawable until the image from imageUrl loads.
        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_big)
                .into(literatureImage);

        if(price.equals("free")){
            purchaseButton.setText(getString(R.string.view_download));
            priceText.setVisibility(View.GONE);
        }else{
            purchaseButton.setText(getString(R.string.purchase));
            priceText.setVisibility(View.VISIBLE);
            priceText.setText("Rs. " + price);
        }


    }

    private void initComponents() {
        setReferences();
        getIntentData();
        setClickListeners();

    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
    }

    private void setReferences() {
        backImage = findViewById(R.id.imgBack);
        literatureImage = findViewById(R.id.imgLiterature);
        toolbarText = findViewById(R.id.txtToolbar);
        titleText = findViewById(R.id.txtTitle);
        priceText = findViewById(R.id.txtPrice);
        aboutText = findViewById(R.id.txtAbouttext);
        purchaseButton = findViewById(R.id.btnPurchase);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            // Uses the same "free" test as getIntentData, so the button's action matches its
            // label.
            case R.id.btnPurchase:
                if (price.equals("free")) {
                    // ACTION_VIEW with the PDF URL leaves the choice of app to the system.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                    startActivity(intent);
                } else {
                    intent = new Intent(TeluguliteratureActivityInner.this, PurchaseFormActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    intent.putExtra("from", from);
                    intent.putExtra("price", price);
                    navigateActivity(intent, false);
                }
                break;

        }
    }

    /**
     * The layout is set before initComponents looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teluguliterature_inner);

        initComponents();
    }
}
