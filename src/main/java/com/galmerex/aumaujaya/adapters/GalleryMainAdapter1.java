/*
 * Supplies a fixed number of placeholder pages. Each request for a page builds a new, empty
 * Fragment, and the count is whatever the caller passes.
 */
package com.galmerex.aumaujaya.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager for GalleryMainActivity.setTabs, one page per tab. Nothing calls setTabs, and no fragment
 * for the images or videos tab exists, so each page is an empty Fragment.
 */
public class GalleryMainAdapter1 extends FragmentStatePagerAdapter {
    private final int tabCount;

    public GalleryMainAdapter1(FragmentManager manager, int tabCount) {
        // With this behaviour only the shown page is resumed, and the others stop at STARTED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
