/*
 * Adds nothing to ViewPager. The one-argument constructor is for creation in code, and the
 * two-argument one is for the XML inflater, and both only pass through.
 */
package com.galmerex.aumaujaya;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The image pager of the gallery screens, inflated from XML. Only ViewPager's own methods are used.
 */
public class LockableViewPager extends ViewPager {

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
