/*
 * Lists gallery folders, each row showing the folder name and a cover image. The cover is the
 * first URL in the folder's imageArraylist, or a bundled drawable when that list is empty, and
 * Picasso loads either one into the row's ImageView. A tap anywhere on the row passes the folder
 * pojo to the OnItemClickListener.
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
import com.galmerex.aumaujaya.models.GalleryMainPojo;

import java.util.ArrayList;

public class GalleryMainAdapter extends RecyclerView.Adapter<GalleryMainAdapter.MyHolder> {
    ArrayList<GalleryMainPojo> folders;
    Context context;
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        void onItemClick(GalleryMainPojo obj, View view);
    }

    public GalleryMainAdapter(Context context, ArrayList<GalleryMainPojo> folders, OnItemClickListener clickListener) {
        this.context = context;
        this.folders = folders;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_main, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Any exception while binding, such as one from a null image list, is printed and
        // swallowed. The list keeps running, but the row may be left partly showing its previous
        // folder.
        try {
            final GalleryMainPojo pojo = folders.get(position);

            holder.bind(pojo, listener);

            holder.folderNameView.setText(pojo.folder_name);

            // An empty list falls back to the bundled adcy_image_8. A folder whose list holds URLs
            // a and b uses a as its cover.
            if (pojo.imageArraylist.size() == 0) {
                Picasso.with(context).load(R.drawable.adcy_image_8).placeholder(R.drawable.placeholder_folder).into(holder.folderImageView);
            } else {
                String imageURL = pojo.imageArraylist.get(0);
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

        public void bind(final GalleryMainPojo pojo, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v);
                }
            });
        }
    }
}
