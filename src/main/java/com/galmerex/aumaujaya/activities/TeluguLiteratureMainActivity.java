/*
 * Lists the literature items of one category in a two-column grid, loading them from the server a
 * page at a time. Tapping an item opens its detail screen, and tapping its download icon saves its
 * PDF. The "from" extra selects the category id and title, and callServices sends the request.
 * SuccessResponse and ErrorResponse receive the reply. pageNo, totalRecords and items are shared
 * between the scroll listener, which moves to the next page, and these callbacks, which append the
 * new items or step back a page. When launched from a push notification, the first successful load
 * forwards to the item that matches folder_id.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import com.galmerex.aumaujaya.adapters.TeluguLiteratureMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.TeluguLiteratureMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.FileDownloader;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeluguLiteratureMainActivity extends BaseActivity implements View.OnClickListener, TeluguLiteratureMainAdapter.OnItemClickListener, IParseListener {
    //Tag
    private static String TAG = TeluguLiteratureMainActivity.class.getSimpleName();

    //Adapter
    TeluguLiteratureMainAdapter adapter;

    //Layout Manager
    GridLayoutManager layoutManager;

    //TextView
    TextView toolbarText;
    public TextView tvNoItems;

    //ImageView
    ImageView backImage;

    //RecyclerView
    RecyclerView recyclerView;

    //Int
    private int pageNo = 1;
    /**
     * Records asked for per page. The same value sets the scroll target for later pages in
     * SuccessResponse.
     */
    private int pageCount = 100;
    /**
     * The total the server reports for the category. Paging continues only while items.size() is
     * below this. It is reset at the start of each success callback, so a non-200 reply leaves it
     * at 0 and stops further paging.
     */
    private int totalRecords = 0;

    //String
    String categoryId;
    String from;
    /**
     * fromPage holds "PUSHNOTIFICATION" when the launcher wants one item opened. It is cleared
     * once that item has been opened.
     */
    private String fromPage = "", folderId = "";

    //Array List
    ArrayList<TeluguLiteratureMainPojo> items = new ArrayList<>();
    /**
     * Index of the item whose id matches folderId. If no id matches, it stays 0 and the first item
     * is opened.
     */
    private int position = 0;

    /**
     * Builds the request body and posts it under REQ_LITERATURE, with this activity as the
     * listener. The loading dialog shown here is closed by whichever callback answers. Without a
     * connection, only a toast is shown and no request is sent.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(TeluguLiteratureMainActivity.this)) {
            showLoadingDialog("Please wait...", true);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("action", "literature");
                jsonObject.put("category_id", categoryId);
                // Page and count go out as strings, for example "2" and "100".
                jsonObject.put("page", pageNo + "");
                jsonObject.put("no_of_records", pageCount + "");
                ServerResponse serverResponse = new ServerResponse();
                serverResponse.serviceRequestJsonObject(TeluguLiteratureMainActivity.this, Config.Base, jsonObject, TeluguLiteratureMainActivity.this, RequestCodes.REQ_LITERATURE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(TeluguLiteratureMainActivity.this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the push-notification extras. The "from" extra is read separately in setReferences.
     */
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from_page")) {
            fromPage = getIntent().getStringExtra("from_page");
        }
        if (getIntent() != null && getIntent().hasExtra("folder_id")) {
            folderId = getIntent().getStringExtra("folder_id");
        }

    }


    /**
     * setReferences must come before callServices, because the request body needs the categoryId
     * it sets.
     */
    private void initViews() {
        setReferences();
        getBundleData();
        callServices();
        setPagination();
        setClickListeners();
    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
    }

    /**
     * Lays the list out in two columns and loads the next page when scrolling stops at the end of
     * the list.
     */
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
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Example: 20 children shown, first visible at 180 and 200 items in total gives
                // 200 >= 200. The list counts as scrolled to the end once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 when no item is laid out, and this
                    // guard skips paging in that case.
                    if (pastVisibleItems >= 0) {
                        // pageNo moves forward with each request, which goes out only while fewer
                        // items are loaded than totalRecords.
                        if (items.size() < totalRecords) {
                            pageNo++;
                            callServices();
                        }
                    }

                }
            }
        });
    }

    /**
     * Binds the views, then maps the exact "from" text to a category id: Telugu to "1", Hindi to
     * "2", English to "3". Any other text leaves categoryId null and the toolbar title unchanged.
     */
    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backImage = findViewById(R.id.imgBack);
        toolbarText = findViewById(R.id.txtToolbar);
        from = getIntent().getStringExtra("from");

        if (from.equals("Telugu Literature")) {
            toolbarText.setText(getString(R.string.telugu_literature_));
            categoryId = "1";
        } else if (from.equals("English Literature")) {
            toolbarText.setText(getString(R.string.english_literature_));
            categoryId = "3";
        } else if (from.equals("Hindi Literature")) {
            toolbarText.setText(getString(R.string.hindi_literature_));
            categoryId = "2";
        }
    }

    /**
     * Closes the dialog and turns the Volley error subclass into a user message. The requestCode
     * is not checked.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo--;
        String message = "";
        if (error instanceof NetworkError) {
            message = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            message = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            message = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            message = getResources().getString(R.string.timeout_error);
        } else {
            message = getResources().getString(R.string.some_error);
        }
        Toast.makeText(TeluguLiteratureMainActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * On status "200", reads the total and the page's items. Page 1 replaces the list and later
     * pages are appended. A new adapter is then set over the whole list.
     */
    @Override
    public void SuccessResponse(String response, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        hideLoadingDialog();
        String status = "";
        String message = "";
        try {
            /* reset */
            totalRecords = 0;

            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getString("status");
            if (status.equals("200")) {

                totalRecords = jsonObject.getInt("total_no_of_records");

                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Clearing on page 1 keeps a reload from duplicating items. Later pages scroll to
                // (pageNo - 1) * pageCount, so page 3 with 100 per page scrolls to 200.
                if (pageNo == 1) {
                    items.clear();
                } else {
                    int currentPosition = (pageNo - 1) * pageCount;
                    recyclerView.scrollToPosition(currentPosition);
                }

                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);

                    String id = dataObject.getString("id");
                    String pdf = dataObject.getString("item_pdf");
                    String name = dataObject.getString("item_name");
                    String img = dataObject.getString("item_image");
                    String price = dataObject.getString("item_price");
                    String description = dataObject.getString("description");

                    // The id comparison ignores case. i counts within this page's data array,
                    // which lines up with items only on page 1, after the clear.
                    if (id.equalsIgnoreCase(folderId)) {
                        position = i;
                    }

                    items.add(new TeluguLiteratureMainPojo(id, name, img, price, pdf, description));
                }

                // Setting a fresh adapter each time makes the grid show the whole accumulated
                // list.
                adapter = new TeluguLiteratureMainAdapter(TeluguLiteratureMainActivity.this, items, this);
                recyclerView.setAdapter(adapter);

                // After a push notification, the named item opens once. Clearing fromPage stops
                // later pages from opening it again.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !items.isEmpty()) {
                    fromPage = "";
                    Intent in = new Intent(TeluguLiteratureMainActivity.this, TeluguliteratureActivityInner.class);
                    in.putExtra("id", items.get(position).id);
                    in.putExtra("name", items.get(position).name);
                    in.putExtra("image", items.get(position).img);
                    in.putExtra("description", items.get(position).description);
                    in.putExtra("pdf", items.get(position).pdf);
                    in.putExtra("from", from);
                    in.putExtra("price", items.get(position).price);
                    navigateActivity(in, false);
                }
            } else {
                // A non-200 reply for the first page shows the empty-state text and hides the
                // grid. For later pages, the list already shown stays as it is.
                if (pageNo == 1) {
                    message = jsonObject.getString("message");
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telugu_literature_main);

        initViews();
    }

    /**
     * The download icon saves the PDF, and any other tap opens the detail screen. The price comes
     * from the adapter's argument, not from item.price.
     */
    @Override
    public void onItemClick(TeluguLiteratureMainPojo item, View view, String price) {
        if (view.getId() == R.id.imgDownload) {
            download(item.name, item.pdf);
        } else {
            Intent intent = new Intent(TeluguLiteratureMainActivity.this, TeluguliteratureActivityInner.class);
            intent.putExtra("id", item.id);
            intent.putExtra("name", item.name);
            intent.putExtra("image", item.img);
            intent.putExtra("description", item.description);
            intent.putExtra("pdf", item.pdf);
            intent.putExtra("from", from);
            intent.putExtra("price", price);
            navigateActivity(intent, false);
        }
    }

    /**
     * Runs only when StaticUtils reports storage permission. The file is named from the item name
     * and category id, so "Stories" in category "2" becomes "Stories2.pdf".
     */
    public void download(String name, String url) {
        if (StaticUtils.isStoragePermissionGranted(TeluguLiteratureMainActivity.this)) {
            Toast.makeText(TeluguLiteratureMainActivity.this, "Downloading pdf...", Toast.LENGTH_SHORT).show();
            new DownloadFile().execute(url, name + categoryId + ".pdf");
            Log.d("Download complete", "----------");
            Toast.makeText(TeluguLiteratureMainActivity.this, "Download " + name + " complete, please check your Storage", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Takes the URL and then the file name. It writes the file into Aumaujaya/pdfs under external
     * storage, and FileDownloader fetches the content off the main thread.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];

            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Aumaujaya");
            // The mkdir results are ignored, so a folder that already exists is simply reused.
            folder.mkdir();

            File pdfFolder = new File(folder, "pdfs");
            pdfFolder.mkdir();

            File pdfFile = new File(pdfFolder, fileName);

            try {
                // If creating the file fails, the error is printed and FileDownloader is still
                // called with the same file.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }
    }

    /**
     * Only logs the grant. The download is not restarted here, so the user must tap the icon
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

}
