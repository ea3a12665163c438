/*
 * Hosts two swipeable tabs, one for quotations and one for wallpapers, each backed by its own
 * fragment. The TabLayout is linked to the ViewPager before the adapter exists and picks up its
 * tabs once setupViewPager sets the adapter.
 */
package com.galmerex.aumaujaya.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galmerex.aumaujaya.BaseActivity;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.adapters.ViewPagerAdapter;
import com.galmerex.aumaujaya.fragments.QuotationFragment;
import com.galmerex.aumaujaya.fragments.WallpaperFragment;

public class QuotationAndWallpaperActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    QuotationFragment quotationFragment;
    WallpaperFragment wallpaperFragment;
    ImageView backButton;

    /**
     * Both fragments are created here and added in tab order, Quotation first, each with its
     * label.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        quotationFragment = new QuotationFragment();
        wallpaperFragment = new WallpaperFragment();

        adapter.addFragment(quotationFragment, "Quotation");
        adapter.addFragment(wallpaperFragment, "Wallpaper");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_and_wallpaper);


        backButton = findViewById(R.id.btnBack);

        viewPager = findViewById(R.id.viewpager);
        // Keeps up to three pages on each side alive, so both fragments stay created while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Jumps to the selected page without the smooth-scroll animation.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupViewPager(viewPager);
    }
}
