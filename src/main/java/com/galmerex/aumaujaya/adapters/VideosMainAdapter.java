/*
 * Binds VideosMainPojo folders to the item_gallery_main row. Each bind sets the name, picks a
 * cover and attaches a click handler that captures that row's pojo. The adapter keeps the caller's
 * list reference, so its row count follows whatever that list holds.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.models.VideosMainPojo;

import java.util.ArrayList;

/**
 * Lists video folders, each shown by its name and first thumbnail, in the gallery folder row.
 * Tapping a row reports the folder. Twin of GalleryMainAdapter.
 */
public class VideosMainAdapter extends RecyclerView.Adapter<VideosMainAdapter.MyHolder> {
    /**
     * The caller's list; getItemCount reads its size on every call.
     */
    ArrayList<VideosMainPojo> folders;
    Context context;
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        void onItemClick(VideosMainPojo item, View view);
    }

    public VideosMainAdapter(Context context, ArrayList<VideosMainPojo> folders, OnItemClickListener clickListener) {
        this.context = context;
        this.folders = folders;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        // folders must be non-null, and an empty list shows no rows.
        return folders.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_main, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // As in GalleryMainAdapter, a failure while binding is only printed.
        try {
            final VideosMainPojo pojo = folders.get(position);

            // bind runs on every rebind and replaces the previous click handler, so a recycled row
            // reports its current folder.
            holder.bind(pojo, listener);

            holder.folderNameView.setText(pojo.folder_name);

            // A folder with no videos gets the bundled drawable; otherwise the first thumbnail is
            // the cover.
            if (pojo.thumbnail_imgList.size() == 0) {
                // Example: a folder whose "videos" array was empty or absent has size 0 here and
                // shows the bundled drawable.
                Picasso.with(context).load(R.drawable.adcy_image_8).placeholder(R.drawable.placeholder_folder).into(holder.folderImageView);
            } else {
                String imageURL = pojo.thumbnail_imgList.get(0);
                // The placeholder shows while Picasso fetches the thumbnail.
                Picasso.with(context).load(imageURL).placeholder(R.drawable.placeholder_folder).into(holder.folderImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView folderNameView;
        ImageView folderImageView;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            folderNameView = itemView.findViewById(R.id.txtGalleryNameMain);
            folderImageView = itemView.findViewById(R.id.imgGalleryMain);
        }

        public void bind(final VideosMainPojo pojo, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the pojo captured at bind time together with the tapped view.
                    listener.onItemClick(pojo, v);
                }
            });
        }
    }
}
