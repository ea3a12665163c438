/*
 * Displays a remote PDF in a WebView through the Google Docs viewer and lets the user save a
 * timestamped copy to external storage. onCreate calls initViews. Its first step, setReferences,
 * reads the "name" and "pdf" extras into pdfName and pdfUrl, which the later steps use. The
 * download button calls download, which builds the file name and starts DownloadFile. That task
 * creates the Aumaujaya/pdfs folder and hands the target file to FileDownloader off the main
 * thread. Without a connection, an alert is shown in place of the page.
 */
package com.galmerex.aumaujaya.activities;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.utils.FileDownloader;
import com.galmerex.aumaujaya.utils.PopUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ViewPdfLiterature extends BaseActivity implements View.OnClickListener {

    WebView webView;
    ImageView backImage;
    Button downloadButton;
    TextView toolbarTitle;

    String pdfUrl, pdfName;
    private String TAG = ViewPdfLiterature.class.getSimpleName();

    /**
     * The order matters: setReferences binds the views and fills pdfUrl, which setWebViewData
     * reads at once, and listeners are attached only after the views exist.
     */
    private void initViews() {
        setReferences();
        setWebViewData();
        setClickListeners();
    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    private void setReferences() {
        backImage = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        webView = findViewById(R.id.webViewPdf);
        downloadButton = findViewById(R.id.btnDownload);
        getIntent().getStringExtra("id");
        // The "name" extra is used twice: as the toolbar title here and as the start of the saved
        // file name in download.
        pdfName = getIntent().getStringExtra("name");
        getIntent().getStringExtra("from");
        pdfUrl = getIntent().getStringExtra("pdf");
        toolbarTitle.setText(pdfName);
    }

    private void setWebViewData() {
        if (StaticUtils.checkInternetConnection(ViewPdfLiterature.this)) {
            // show dialog while loading the page
            final ProgressDialog progressDialog = new ProgressDialog(ViewPdfLiterature.this);
            progressDialog.setMessage("Loading...");
            // Being cancelable, the dialog can be dismissed with back while a slow page loads;
            // dismissing it does not stop the load.
            progressDialog.setCancelable(true);

            // JavaScript must be on both for the viewer page itself and for the toolbar-removal
            // script that onPageFinished injects.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            // Uri.encode percent-escapes the whole PDF address, so characters such as ? and & stay
            // inside the url parameter instead of ending it; a space in "a b.pdf" becomes "%20".
            webView.loadUrl("http://docs.google.com/viewer?url=" + Uri.encode(pdfUrl));

            // Both callbacks share the one progressDialog: onPageStarted shows it and
            // onPageFinished dismisses it, so every navigation inside the view, redirects
            // included, shows it again.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressDialog.dismiss();
                    // Once a page finishes, this script removes the first element whose role
                    // attribute is "toolbar". If there is no such element, querySelector returns
                    // null and the script fails inside the page, leaving it unchanged.
                    view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressDialog.show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Followed links load in this same WebView instead of an external browser, and
                    // returning true tells the WebView the URL was handled here.
                    view.loadUrl(url);
                    return true;
                }
            });
        } else {
            PopUtils.alertDialog(ViewPdfLiterature.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    public void download() {
        // Nothing happens when StaticUtils reports that the storage permission is missing.
        if (StaticUtils.isStoragePermissionGranted(ViewPdfLiterature.this)) {
            Toast.makeText(this, "Downloading pdf...", Toast.LENGTH_SHORT).show();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            // The timestamp goes down to the second, so repeated downloads of one item get
            // distinct names of the form "<name> yyyy-MM-dd HH-mm-ss.pdf", with no colons, which
            // shared storage refuses.
            String date_ = sdf.format(cal.getTime());
            Log.e(TAG, "download:>>>>>>> " + date_);
            DownloadFile downloadFile = new DownloadFile();
            // execute runs doInBackground on a worker thread, with strings[0] as the URL and
            // strings[1] as a name such as "<pdfName> yyyy-MM-dd HH-mm-ss.pdf". The lines after it
            // run as soon as the task is queued, without waiting for it.
            downloadFile.execute(pdfUrl, pdfName + " " + date_ + ".pdf");

            Log.d("Download complete", "----------");
            Toast.makeText(this, "Download " + pdfName + " complete, please check your Storage", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDownload:
                download();
                break;
            case R.id.imgBack:
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
        }
    }

    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Aumaujaya");
            // mkdir returns false when the folder already exists and the result is ignored, so
            // later downloads reuse <external storage>/Aumaujaya/pdfs.
            folder.mkdir();
            File pdfFolder = new File(folder, "pdfs");
            pdfFolder.mkdir();
            File pdfFile = new File(pdfFolder, fileName);
            pdfFile.exists();
            try {
                // createNewFile makes an empty file when none exists. A failure is only printed,
                // and FileDownloader is still called with the same File.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches it.
        setContentView(R.layout.activity_view_pdf_literature);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty arrays
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The grant is only logged; no download restarts, so the user has to tap download
            // again.
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }
}
