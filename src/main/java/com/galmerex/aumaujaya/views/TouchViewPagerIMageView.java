/*
 * An AppCompatImageView with no added behaviour, so layouts can name this type while it acts as a
 * plain image view.
 */
package com.galmerex.aumaujaya.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of a pager page (layout gallery_item); Picasso loads into it.
 */
public class TouchViewPagerIMageView extends AppCompatImageView {

    public TouchViewPagerIMageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls the two-argument constructor with the XML attributes.
     */
    public TouchViewPagerIMageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchViewPagerIMageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
