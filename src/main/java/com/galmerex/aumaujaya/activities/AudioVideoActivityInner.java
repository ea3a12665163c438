package com.galmerex.aumaujaya.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.utils.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * <h1 class="header">AudioVideoActivityInner</h1>
 * <p style="text-align:justify">This class is a child of <code><b>{@link BaseActivity}</b></code> and implements <code><b>{@link View.OnClickListener}</b></code>.
 * This activity is responsible for showing the inner values of each item of CDS. Also shows the list of bhajans and provides the option for downloading.
 *
 */
public class AudioVideoActivityInner extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for this activity's logcat entries.
     */
    private static String TAG = AudioVideoActivityInner.class.getSimpleName();
    //ImageView
    ImageView backImage, literatureImage;
    //TextView
    TextView toolbarTitle, titleText, priceText, aboutText, bhajansListButton;
    //Button
    Button purchaseButton;
    /**
     * Filled from the launching intent in getIntentData. The value of price decides whether the
     * screen works in download mode or purchase mode.
     */
    String albumName, albumId, imageUrl, albumDescription, price, fromPage;
    /**
     * Parallel lists: entry i of itemTitles is the title and file name for entry i of audioUrls,
     * and also row i of the bhajans dialog.
     */
    ArrayList<String> audioUrls, itemTitles; //audio urls arraylist
    /**
     * download() compares this with 0 to show the start toast and with audioUrls.size() - 1 to
     * show the completion toast. onClick increments it after each call.
     */
    int downloadCount;

    /**
     * This method shows a dialog for  bhajans list when clicked on bhajans list button.
     * It also allows to collapse the dialog when clicked on the close button.
     */
    private void bhajansList() {
        //Creation of Alert Dialog.
        final android.app.AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because setView on the dialog supplies the container.
        final View dialogLayout = inflater.inflate(R.layout.item_cds_list, null);
        dialog.setView(dialogLayout);

        TextView titleHeader = dialogLayout.findViewById(R.id.textTitle);
        titleHeader.setText("Bhajans List");
        ImageButton imgClose = dialogLayout.findViewById(R.id.imgClose); //close button image button.
        // Set on the dialog's window after create() and before show(), so the style applies to
        // this dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
        // One row per entry in itemTitles, using the platform's single-line list item layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemTitles);
        ListView lsitview = dialogLayout.findViewById(R.id.lv_SelectCountry);
        lsitview.setAdapter(arrayAdapter);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This method recieves the  CDs data from the previous activity using intent data.
     * Separates the data for all the CDs.
     * Binds the values to all widgets and components.
     * Checks for wether the bhajans list is empty or not and set the visibility of the componet by default(VISIBLE).
     */
    private void getIntentData() {
        albumId = getIntent().getStringExtra("id");
        albumName = getIntent().getStringExtra("name");
        imageUrl = getIntent().getStringExtra("image");
        albumDescription = getIntent().getStringExtra("description");
        price = getIntent().getStringExtra("price");
        audioUrls = getIntent().getStringArrayListExtra("audioArraylist");
        itemTitles = getIntent().getStringArrayListExtra("itemTitleArraylist");
        fromPage = getIntent().getStringExtra("from");
        toolbarTitle.setText(albumName);
        Picasso.with(this).load(imageUrl).placeholder(R.drawable.placeholder_articles).into(literatureImage);
        titleText.setText(albumName);
        aboutText.setText(albumDescription);
        // Only the exact, case-sensitive value "free" selects download mode. Any other value is
        // treated as a price, e.g. "250" is shown as "Rs. 250".
        if (price.equals("free")) {
            purchaseButton.setText(getString(R.string.download));
            priceText.setVisibility(View.GONE);
            // An album with no audio hides the bhajans list button and returns early, which skips
            // the VISIBLE at the end.
            if (audioUrls.size() == 0) {
                bhajansListButton.setVisibility(View.GONE);
                return;
            }
        } else {
            purchaseButton.setText(getString(R.string.purchase));
            priceText.setVisibility(View.VISIBLE);
            priceText.setText("Rs. " + price);
            if (audioUrls.size() == 0) {
                bhajansListButton.setVisibility(View.GONE);
                return;
            }
        }
        // Reached only when audioUrls is non-empty.
        bhajansListButton.setVisibility(View.VISIBLE);
    }

    /**
     * This method calls the other methods inside to initialize all the components.
     * The sequence has to be set properly.
     */
    private void initComponents() {
        // Order matters: the views must be found before getIntentData writes into them, and
        // listeners are attached only after the screen is filled.
        setReferences();
        getIntentData();
        setClickListeners();
    }

    /**
     * This method sets the onclick listeners of all the widget, views and other components.
     */
    private void setClickListeners() {
        backImage.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        bhajansListButton.setOnClickListener(this);
    }

    /**
     * This method makes the references of all the widgets and components.
     */
    private void setReferences() {
        //Screen header components
        backImage = findViewById(R.id.imgBack);
        //Image Views
        literatureImage = findViewById(R.id.imgLiterature);
        //TextViews
        toolbarTitle = findViewById(R.id.txtToolbar);
        titleText = findViewById(R.id.txtTitle);
        priceText = findViewById(R.id.txtPrice);
        aboutText = findViewById(R.id.txtAbouttext);
        bhajansListButton = findViewById(R.id.txtBhajansList);
        purchaseButton = findViewById(R.id.btnPurchase);
        // Visible by default. getIntentData hides it when the album has no audio.
        bhajansListButton.setVisibility(View.VISIBLE);
    }

    /**
     * This method calls the aynsctask when the audio files are downloading.
     * Takes  the url of the audio as an input and saves the audio in a folder in the storage.
     *
     * @param url Url string of the audio file.
     * @param itemTitle Title of the bhajan, used as the file name.
     */
    public void download(String url, String itemTitle) {
        // If permission is missing, the request is shown and this call downloads nothing. The user
        // has to tap again after granting.
        if (isStoragePermissionGranted()) {
            if (downloadCount == 0) {
                Toast.makeText(this, "Downloading album bhajans...", Toast.LENGTH_SHORT).show();
            }
            Log.e(TAG, "download:>>>>>>> " + url);
            // The file name is the title plus ".mp3", e.g. "Om" becomes "Om.mp3". DownloadFile
            // refuses names that resolve outside its audios folder.
            new DownloadFile().execute(url, itemTitle + ".mp3");
            // Compares against the last index, e.g. with 3 urls this matches when downloadCount is
            // 2.
            if (downloadCount == audioUrls.size() - 1) {
                Log.d("Download complete", "----------");
                Toast.makeText(this, "Download " + albumName + " complete, please check your Storage", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This methods asks for the storage permission.
     *
     * @return returns true for allowing the storage permission.
     */
    public boolean isStoragePermissionGranted() {
        // Runtime permissions start at API 23. Below that, the install-time grant is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                // Uses request code 1. onRequestPermissionsResult only logs the outcome and does
                // not restart the download.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Overrides the onBackPressed method and bind the back button functionality and navigate to the previous activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Overrides the onClick method and sets the functionalities to all the views, widgets and components wherever is needed.
     * When clicked on download button it downloads the bhajan.
     *
     * @param v the view from the user will navigate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnPurchase:
                // A free album queues every track in one tap. A paid album opens
                // PurchaseFormActivity with id, name, origin page and price.
                if (price.equals("free")) {
                    // Counted per tap, so every tap shows the start and completion toasts.
                    downloadCount = 0;
                    if (audioUrls.size() != 0) {
                        for (int i = 0; i < audioUrls.size(); i++) {
                            // Assumes itemTitles has at least as many entries as audioUrls.
                            download(audioUrls.get(i), itemTitles.get(i));
                            // Incremented after each call, so download() sees 0 for the first
                            // track.
                            downloadCount++;
                        }
                    } else {
                        Toast.makeText(this, "No bhajans in album!...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (audioUrls.size() != 0) {
                        Intent intent = new Intent(AudioVideoActivityInner.this, PurchaseFormActivity.class);
                        intent.putExtra("id", albumId);
                        intent.putExtra("name", albumName);
                        intent.putExtra("from", fromPage);
                        intent.putExtra("price", price);
                        navigateActivity(intent, false);
                    } else {
                        Toast.makeText(this, "No bhajans in album!...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.txtBhajansList:
                bhajansList();
                break;
        }
    }

    /**
     * Calls to when the activity is being initially created. Here sets the content view and calls init component.
     *
     * @param savedInstanceState Bundle containing the data of saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cds_inner);
        initComponents();
    }

    /**
     * This method is being used for runtime permissions.
     * The result are the permissions that the user will give while running the application.
     *
     * @param requestCode  The request ID of the permissions granted.
     * @param permissions  Array containins names of the permissions.
     * @param grantResults Results of the granted permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
        // grantResults is empty when the request was cancelled
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    /**
     * Aynsctask to download the file in the external storage in a folder.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            // Parameters arrive in the order download() passes them: the url first, then the file
            // name.
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Aumaujaya");
            // The results of mkdir are not checked. A folder that already exists returns false and
            // the code carries on.
            folder.mkdir();
            File file = new File(folder, "audios");
            file.mkdir();
            File audioFile = new File(file, fileName);
            try {
                // The trailing separator makes the prefix test exact. A sibling such as "audiosX"
                // fails it, and a name like "../x.mp3" resolves outside and is rejected.
                String folderPath = file.getCanonicalPath() + File.separator;
                if (!audioFile.getCanonicalPath().startsWith(folderPath)) {
                    Log.e(TAG, "doInBackground: invalid file name " + fileName);
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                // A failure here is only logged, and the download is still attempted.
                audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on the AsyncTask worker thread, so the network transfer stays off the UI
            // thread.
            FileDownloader.downloadFile(fileUrl, audioFile);
            return null;
        }
    }
}
