/*
 * Pages through a list of image URLs in a ViewPager, one page per URL. instantiateItem inflates
 * gallery_item, loads the URL into its TouchViewPagerIMageView with Picasso, adds the page to the
 * container and returns the page view as its key. isViewFromObject matches on that same view, and
 * destroyItem removes it from the container.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.views.TouchViewPagerIMageView;

import java.util.ArrayList;

public class MyCustomPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<String> imageUrls;

    public MyCustomPagerAdapter(Context context, ArrayList<String> imageUrls, String imageLink, String imageId, String fromPage){
        this.context = context;
        this.imageUrls = imageUrls;

        // The inflater is fetched once here and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, so gallery_item's root must be a LinearLayout,
        // or this cast and the one in destroyItem throw ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.gallery_item, container, false);

        TouchViewPagerIMageView pageImageView = itemView.findViewById(R.id.imageView);
        // The ViewPager only asks for positions from 0 to getCount() - 1, so this get stays within
        // the list.
        Picasso.with(context).load(imageUrls.get(position)).placeholder(R.drawable.placeholder_folder).into(pageImageView);

        ((ViewPager) container).addView(itemView);

        return itemView;
    }
}
