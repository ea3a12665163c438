/*
 * Lists Panchayutaas items in a two-column grid, loads them page by page from the server, and
 * opens a detail screen for a tapped item. onCreate runs initViews, which binds the views, reads
 * the launch extras, asks for page 1 and installs a scroll listener. That listener asks for the
 * next page once the last row is in view and fewer items are held than the server's total. Replies
 * arrive through SuccessResponse and ErrorResponse, which share pageNo, items and totalRecords
 * with the listener. When the screen is launched with from_page PUSHNOTIFICATION, the first
 * successful reply also opens the item whose id matches folder_id.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.content.res.Resources;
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
import com.galmerex.aumaujaya.adapters.TeluguLiteratureMainAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.models.TeluguLiteratureMainPojo;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanchayutaasMainActivity extends BaseActivity implements View.OnClickListener, TeluguLiteratureMainAdapter.OnItemClickListener, IParseListener {
    private static String TAG = PanchayutaasMainActivity.class.getSimpleName();


    RecyclerView recyclerView;
    TeluguLiteratureMainAdapter adapter;
    GridLayoutManager layoutManager;
    public TextView tvNoItems;
    TextView toolbarTitle;
    ArrayList<TeluguLiteratureMainPojo> items=new ArrayList<>();
    ImageView backButton;
    /**
     * Value of the "from" extra, forwarded unchanged to every detail screen opened here.
     */
    String fromSource;

    /**
     * Pagination Variables
     **/
    private int pageNo = 1;
    /**
     * Records asked for per page; also used to compute the scroll target when a later page
     * arrives.
     */
    private int pageCount = 10;
    /**
     * Total count reported by the server. It is reset to 0 at the start of each reply, so a
     * non-200 or unparsable reply stops further paging.
     */
    private int totalRecords = 0;
    /**
     * Index, within the latest page's data array, of the item whose id matched folder_id; stays 0
     * when none matched.
     */
    private int position = 0;

    /**
     * Sends the current pageNo and pageCount as strings under the "panchayuta" action. The answer
     * comes back through SuccessResponse or ErrorResponse with REQ_PANCHAYUTAS. Without a
     * connection only a toast is shown and no request is made.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(this)) {
            showLoadingDialog("Please wait...", true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "panchayuta");
                jsonObject.put("page", pageNo+"");
                jsonObject.put("no_of_records", pageCount+"");
                new ServerResponse().serviceRequestJsonObject(this, Config.Base, jsonObject, this, RequestCodes.REQ_PANCHAYUTAS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Both default to empty so the equalsIgnoreCase check and the folder id comparison in
     * SuccessResponse work when the extras are absent.
     */
    private String fromPage="";
    private String folderId="";
    private void getBundleData() {
        if (getIntent() != null && getIntent().hasExtra("from_page")) {
            fromPage = getIntent().getStringExtra("from_page");
        }
        if (getIntent() != null && getIntent().hasExtra("folder_id")) {
            folderId = getIntent().getStringExtra("folder_id");
        }
    }

    @Override
    public void onItemClick(TeluguLiteratureMainPojo pojo, View view, String price) {
        Intent intent = new Intent(this, TeluguliteratureActivityInner.class);
        intent.putExtra("id", pojo.id);
        intent.putExtra("name", pojo.name);
        intent.putExtra("image", pojo.img);
        intent.putExtra("description" , pojo.description);
        intent.putExtra("pdf",pojo.pdf);
        intent.putExtra("from",fromSource);
        intent.putExtra("price",price);
        navigateActivity(intent, false);
    }
    /**
     * setReferences runs first so the views exist before any later step touches them.
     */
    private void initViews() {
        setReferences();
        getBundleData();
        callServices();
        setPagination();
        setClickListeners();

    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
    }

    private void setPagination() {
        layoutManager = new GridLayoutManager(this, 2);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Fires when scrolling stops with the last item in view. For example, first
                // visible 8 with 4 children shown and 12 items held gives 12 >= 12. While the grid
                // is empty firstVisibleItemPosition is -1, which the last check excludes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (childCount + firstVisibleItemPosition) >= itemCount && firstVisibleItemPosition >= 0) {


                        // Asks for more only while fewer items are held than the server's total.
                        // pageNo is advanced before the call so callServices sends the next page.
                        if (items.size() < totalRecords) {
                            pageNo++;
                            callServices();
                        }



                }
            }
        });
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backButton = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
        fromSource = getIntent().getStringExtra("from");
        toolbarTitle.setText(getString(R.string.panchayatas_));
    }

    /**
     * Hides the loader and shows a toast chosen by the Volley error subclass, with a general
     * message as the fallback.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideLoadingDialog();
        // The failed page is asked for again at the next scroll to the end.
        if (pageNo > 1) pageNo--;
        if (error instanceof NetworkError) {
            Toast.makeText(PanchayutaasMainActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(PanchayutaasMainActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(PanchayutaasMainActivity.this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(PanchayutaasMainActivity.this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PanchayutaasMainActivity.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void SuccessResponse(String result, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + result);
        hideLoadingDialog();
        try {
            // Cleared before parsing, so any parse failure or non-200 reply leaves paging stopped
            // until a later success sets it again.
            totalRecords = 0;
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("200")) {
                totalRecords = jsonObject.getInt("total_no_of_records");
                tvNoItems.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (pageNo == 1) {
                    items.clear();
                } else {
                    // Scrolls to just past the previous pages: with pageNo 2 and pageCount 10 the
                    // target is 11.
                    int scrollPosition = ((pageNo - 1) * (pageCount) + 1);

                    recyclerView.scrollToPosition(scrollPosition);
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    String id = data.getString("id");
                    String name = data.getString("title");
                    String image = data.getString("image");
                    String price=data.getString("price");
                    String description=data.getString("description");
                    // position is the index within this page's array. It matches the list index on
                    // page 1, because the list is cleared then.
                    if(id.equalsIgnoreCase(folderId)){
                        position=i;
                    }
                    items.add(new TeluguLiteratureMainPojo(id, name, image, price,"",description));

                }
                // A new adapter is built over the whole accumulated list on every success,
                // replacing the previous one.
                adapter = new TeluguLiteratureMainAdapter(this, items, this);
                recyclerView.setAdapter(adapter);
                // Runs after the list is set, opening the item at position, which is the matched
                // folder item or the first when none matched. Cleared so later pages do not open
                // it again.
                if (fromPage.equalsIgnoreCase("PUSHNOTIFICATION") && !items.isEmpty()) {
                    fromPage = "";
                    Intent intent = new Intent(this, TeluguliteratureActivityInner.class);
                    intent.putExtra("id", items.get(position).id);
                    intent.putExtra("name", items.get(position).name);
                    intent.putExtra("image", items.get(position).img);
                    intent.putExtra("description" , items.get(position).description);
                    intent.putExtra("pdf",items.get(position).pdf);
                    intent.putExtra("from", fromSource);
                    intent.putExtra("price",items.get(position).price);
                    navigateActivity(intent, false);
                }
            } else {
                // A non-200 reply shows the empty-state text only on page 1; on later pages the
                // loaded items stay as they are. The message lookup throws JSONException if the
                // key is absent, which skips the empty state.
                if (pageNo == 1) {
                    jsonObject.getString("message");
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
        overridePendingTransition( R.anim.enter_from_left, R.anim.exit_to_right);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
}
