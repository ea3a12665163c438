/*
 * Shows an article menu whose three entries each open ArticlesMainActivity with a different "from"
 * extra ("adcy", "auysa" or "avms"), plus a back image. onCreate inflates the layout before
 * binding the views and attaching this activity as the click listener.
 */
package com.galmerex.aumaujaya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;

public class HomeArticlesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reassigned with a new Intent on each menu click rather than reused.
     */
    private Intent intent;
    private TextView mTxtWorkshopAdcy,mTxtAuysa,mTxtAvms,mTxtToolBar;
    private ImageView mImgBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_articles);
        initComponents();
    }

    private void initComponents() {
        setReferences();
        setClickListeners();
    }

    private void setClickListeners() {
        mTxtWorkshopAdcy.setOnClickListener(this);
        mTxtAuysa.setOnClickListener(this);
        mTxtAvms.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
    }

    private void setReferences() {
        mTxtWorkshopAdcy = findViewById(R.id.txtWorkshopAdcy);
        mTxtAuysa = findViewById(R.id.txtAuysa);
        mTxtAvms = findViewById(R.id.txtAvms);
        mTxtToolBar = findViewById(R.id.txtToolbar);
        // The toolbar title is a fixed literal here, not a string resource.
        mTxtToolBar.setText("Articles");
        mImgBack = findViewById(R.id.imgBack);
    }

    @Override
    public void onClick(View v) {
        // Each menu case differs only in its "from" value, which tells ArticlesMainActivity which
        // list to show.
        switch (v.getId())
        {
            case R.id.txtWorkshopAdcy:
                intent=new Intent(this,ArticlesMainActivity.class);
                intent.putExtra("from","adcy");
                navigateActivity(intent,false);
                break;
            case R.id.txtAuysa:
                intent=new Intent(this,ArticlesMainActivity.class);
                intent.putExtra("from","auysa");
                navigateActivity(intent,false);
                break;
            case R.id.txtAvms:
                intent=new Intent(this,ArticlesMainActivity.class);
                intent.putExtra("from","avms");
                navigateActivity(intent,false);
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }

    }

    /**
     * Finishes with the left/right transition; the back image calls this too.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
