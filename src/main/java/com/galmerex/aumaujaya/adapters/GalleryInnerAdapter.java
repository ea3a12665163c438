/*
 * Shows gallery images in a RecyclerView, one ImageView per GalleryInnerPojo, with each picture
 * fetched from its image_link by Picasso. Tapping an image sends the pojo, the tapped view and the
 * holder's current adapter position to the caller's OnItemClickListener.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.models.GalleryInnerPojo;

import java.util.ArrayList;

public class GalleryInnerAdapter extends RecyclerView.Adapter<GalleryInnerAdapter.MyHolder> {
    ArrayList<GalleryInnerPojo> images;
    Context context;
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        void onItemClick(GalleryInnerPojo obj, View view, int position);
    }

    public GalleryInnerAdapter(Context context, ArrayList<GalleryInnerPojo> images, OnItemClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_inner, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final GalleryInnerPojo pojo = images.get(position);

        holder.bind(pojo, listener);

        // placeholder_big fills the view until the download finishes, and the new request replaces
        // any request still pending from the recycled holder.
        Picasso.with(context).load(pojo.image_link).placeholder(R.drawable.placeholder_big).into(holder.galleryImageView);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView galleryImageView;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            galleryImageView = itemView.findViewById(R.id.imgGalleryInner);
        }

        public void bind(final GalleryInnerPojo pojo, final OnItemClickListener listener) {
            galleryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than at bind time, so it follows
                    // later moves and removals. It is RecyclerView.NO_POSITION (-1) if the item
                    // has been removed while its view is still on screen.
                    int position = getAdapterPosition();
                    listener.onItemClick(pojo, v, position);
                }
            });
        }
    }
}
