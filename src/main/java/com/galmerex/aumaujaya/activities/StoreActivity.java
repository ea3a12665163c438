/*
 * Shows the store menu of six categories and opens the screen for a category when its label is
 * tapped. When launched with a push-notification "from" value, it forwards straight to that
 * category's screen instead. onCreate inflates the layout, then initComponents binds the views,
 * reads the launch extras and attaches listeners. The three literature categories all go to
 * TeluguLiteratureMainActivity and are told apart only by the "from" text they carry. Every route
 * starts the next screen through navigateActivity with false.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;

public class StoreActivity extends BaseActivity implements View.OnClickListener {

    //UI Declaration
    TextView magazinesText, teluguLiteratureText, englishLiteratureText, hindiLiteratureText, audioText, panchayutaasText, toolbarText;
    ImageView backImage;
    /**
     * Both start empty, so the equalsIgnoreCase tests in getBundleData run on "" rather than null
     * when the extras are absent.
     */
    private String fromPage = "", folderId = "";
    private int position;

    /**
     * Reads "from" and "folder_id" from the launching intent. A PUSHNOTIFICATION_<CATEGORY> value
     * starts that category's screen right away, passing from_page "PUSHNOTIFICATION" and the
     * folder id so that screen can open the named item.
     */
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from")) {
            fromPage = getIntent().getStringExtra("from");
        }
        if (getIntent() != null && getIntent().hasExtra("folder_id")) {
            folderId = getIntent().getStringExtra("folder_id");
        }

        // Matching ignores case, so "pushnotification_hindi_literature" opens
        // TeluguLiteratureMainActivity with "Hindi Literature". Any other value, including the
        // empty default, leaves the menu showing.
        if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_MAGAZINES")) {
            // Magazines gets no "from" extra; only its own screen is targeted.
            Intent in = new Intent(StoreActivity.this, MagazinesMainActivity.class);
            in.putExtra("from_page", "PUSHNOTIFICATION");
            in.putExtra("folder_id", folderId);
            navigateActivity(in, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_TELUGU_LITERATURE")) {
            Intent in = new Intent(StoreActivity.this, TeluguLiteratureMainActivity.class);
            in.putExtra("from", "Telugu Literature");
            in.putExtra("from_page", "PUSHNOTIFICATION");
            in.putExtra("folder_id", folderId);
            navigateActivity(in, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_HINDI_LITERATURE")) {
            Intent in = new Intent(StoreActivity.this, TeluguLiteratureMainActivity.class);
            in.putExtra("from", "Hindi Literature");
            in.putExtra("from_page", "PUSHNOTIFICATION");
            in.putExtra("folder_id", folderId);
            navigateActivity(in, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_ENGLISH_LITERATURE")) {
            Intent in = new Intent(StoreActivity.this, TeluguLiteratureMainActivity.class);
            in.putExtra("from", "English Literature");
            in.putExtra("from_page", "PUSHNOTIFICATION");
            in.putExtra("folder_id", folderId);
            navigateActivity(in, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_AUDIO_VIDEO")) {
            Intent in = new Intent(StoreActivity.this, CDActivity.class);
            in.putExtra("from", "Audio Video");
            in.putExtra("from_page", "PUSHNOTIFICATION");
            in.putExtra("folder_id", folderId);
            navigateActivity(in, false);
        } else if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION_PANCHAYUTAAS")) {
            Intent in = new Intent(StoreActivity.this, PanchayutaasMainActivity.class);
            in.putExtra("from", "Panchayutaas");
            in.putExtra("from_page", "PUSHNOTIFICATION");
            in.putExtra("folder_id", folderId);
            navigateActivity(in, false);
        }
    }


    /**
     * setReferences must run before setClickListeners, which attaches listeners to the views it
     * finds.
     */
    private void initComponents() {
        setReferences();
        getBundleData();
        setClickListeners();
    }

    private void setClickListeners() {
        magazinesText.setOnClickListener(this);
        teluguLiteratureText.setOnClickListener(this);
        englishLiteratureText.setOnClickListener(this);
        hindiLiteratureText.setOnClickListener(this);
        audioText.setOnClickListener(this);
        panchayutaasText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    private void setReferences() {
        magazinesText = findViewById(R.id.txtMagazines);
        teluguLiteratureText = findViewById(R.id.txtTeluguliterature);
        englishLiteratureText = findViewById(R.id.txtEnglishliterature);
        hindiLiteratureText = findViewById(R.id.txtHindiliterature);
        audioText = findViewById(R.id.txtAudio);
        panchayutaasText = findViewById(R.id.txtPanchayutaas);
        backImage = findViewById(R.id.imgBack);
        toolbarText = findViewById(R.id.txtToolbar);
        // The toolbar title is fixed to the store string whatever the launch extras are.
        toolbarText.setText(getString(R.string.store_));
    }

    /**
     * Closes this screen with a slide-out animation. The back image calls this too, so both exits
     * look the same.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Each label chooses a target screen and a "from" text. These texts must match exactly, case
     * included, the ones TeluguLiteratureMainActivity.setReferences tests with equals, or that
     * screen gets no category.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.txtMagazines:
                intent = new Intent(StoreActivity.this, MagazinesMainActivity.class);
                break;
            case R.id.txtTeluguliterature:
                intent = new Intent(StoreActivity.this, TeluguLiteratureMainActivity.class);
                intent.putExtra("from", "Telugu Literature");
                break;
            case R.id.txtHindiliterature:
                intent = new Intent(StoreActivity.this, TeluguLiteratureMainActivity.class);
                intent.putExtra("from", "Hindi Literature");
                break;
            case R.id.txtEnglishliterature:
                intent = new Intent(StoreActivity.this, TeluguLiteratureMainActivity.class);
                intent.putExtra("from", "English Literature");
                break;
            case R.id.txtAudio:
                intent = new Intent(StoreActivity.this, CDActivity.class);
                intent.putExtra("from", "Audio Video");
                break;
            case R.id.txtPanchayutaas:
                intent = new Intent(StoreActivity.this, PanchayutaasMainActivity.class);
                intent.putExtra("from", "Panchayutaas");
                break;
            // Returning here skips the shared navigateActivity call, which would otherwise use an
            // intent never assigned on this path.
            case R.id.imgBack:
                onBackPressed();
                return;
            default:
                return;
        }
        // Reached only by the six category cases, each of which sets intent before its break.
        navigateActivity(intent, false);
    }

    /**
     * The layout must be set before initComponents, whose findViewById calls look up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        initComponents();
    }
}
