/*
 * Shows the magazines of one folder as a three-column grid, built from four parallel string lists
 * carried in the launching intent, and opens a tapped magazine's link through a view intent.
 * onCreate inflates the layout, then initViews runs setReferences, setAdapter and
 * setClickListeners in that order, because setAdapter writes into the views that setReferences
 * looks up. Leaving, whether by the system back action or the toolbar image, finishes with a
 * slide-out animation.
 */
package com.galmerex.aumaujaya.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.MagazineInnerAdapter;
import com.galmerex.aumaujaya.models.MagazinesInnerPojo;

import java.util.ArrayList;

public class MagazinesActivityInner extends BaseActivity implements View.OnClickListener, MagazineInnerAdapter.OnItemClickListener {

    private static String TAG = MagazinesActivityInner.class.getSimpleName();
    RecyclerView recyclerView;
    ArrayList<MagazinesInnerPojo> pojoList;
    MagazineInnerAdapter adapter;
    TextView toolbarTitle;
    ImageView backImage;
    public TextView tvNoItems;

    private String folderId;
    private String folderName;
    /**
     * The initial empty lists are replaced in setAdapter. The four lists are parallel: index i of
     * each describes the same magazine.
     */
    private ArrayList<String> magazineIdArraylist = new ArrayList<>();
    private ArrayList<String> magazinePdfArraylist = new ArrayList<>();
    private ArrayList<String> magazineimageArraylist = new ArrayList<>();
    private ArrayList<String> magazineTitleArraylist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazines_main);
        initViews();
    }

    private void initViews() {
        setReferences();
        setAdapter();
        setClickListeners();
    }

    /**
     * Reads the folder data that MagazinesMainActivity puts under these exact keys. The id list
     * decides between the empty view and the grid, and the other three lists must be at least as
     * long as the id list.
     */
    private void setAdapter() {
        Intent intent = getIntent();
        folderId = intent.getStringExtra("folderId");
        folderName = intent.getStringExtra("folderName");
        magazineIdArraylist = intent.getStringArrayListExtra("magazineIdArraylist");
        magazinePdfArraylist = intent.getStringArrayListExtra("magazinePdfArraylist");
        magazineimageArraylist = intent.getStringArrayListExtra("magazineImageArraylist");
        magazineTitleArraylist = intent.getStringArrayListExtra("magazineTitleArraylist");

        toolbarTitle.setText(folderName);

        // With no magazines, only the no-items text is shown and no adapter is attached.
        if (magazineIdArraylist.size()==0){
            tvNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            pojoList = new ArrayList<>();
            // Zips the lists by index. For example, two ids give two pojos, built from elements 0
            // and 1 of every list.
            for (int i = 0; i < magazineIdArraylist.size(); i++) {
                pojoList.add(new MagazinesInnerPojo(magazineIdArraylist.get(i),magazinePdfArraylist.get(i),magazineimageArraylist.get(i),magazineTitleArraylist.get(i)));
            }

            adapter = new MagazineInnerAdapter(this, pojoList, this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(adapter);
        }

    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
    }

    private void setReferences() {
        recyclerView = findViewById(R.id.recyclerView);
        tvNoItems = findViewById(R.id.tvNoItems);
        backImage = findViewById(R.id.imgBack);
        toolbarTitle = findViewById(R.id.txtToolbar);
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
        }
    }

    @Override
    public void onItemClick(MagazinesInnerPojo items, View v) {
        // magazine_pdf is parsed as a Uri, and ACTION_VIEW lets the system pick whichever
        // installed app handles that link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.magazine_pdf));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.some_error, Toast.LENGTH_SHORT).show();
        }
    }
}
