/*
 * Lists magazine folders, each row showing folder_name and a cover image. The cover is the first
 * URL in magazineimageArraylist, or the bundled adcy_image_8 when that list is empty, and Picasso
 * loads it behind placeholder_articles. A tap on the row sends the folder pojo and the row view to
 * OnItemClickListener. Binding is not wrapped in a try block, so a null list throws out of
 * onBindViewHolder.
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
import com.galmerex.aumaujaya.models.MagazinesMainPojo;

import java.util.ArrayList;

public class MagazinesMainAdapter extends RecyclerView.Adapter<MagazinesMainAdapter.MyHolder> {
    ArrayList<MagazinesMainPojo> magazines;
    Context context;
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        void onItemClick(MagazinesMainPojo obj, View view);
    }

    public MagazinesMainAdapter(Context context, ArrayList<MagazinesMainPojo> magazines, OnItemClickListener clickListener) {
        this.context = context;
        this.magazines = magazines;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return magazines.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_magazines_main, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final MagazinesMainPojo pojo = magazines.get(position);

        holder.bind(pojo, listener);

        holder.magazineNameView.setText(pojo.folder_name);

        // An empty list falls back to the bundled drawable, while a list holding URLs a and b
        // shows a as the cover.
        if (pojo.magazineimageArraylist.size() == 0) {
            Picasso.with(context).load(R.drawable.adcy_image_8).placeholder(R.drawable.placeholder_articles).into(holder.magazineImageView);
        } else {
            String imageURL = pojo.magazineimageArraylist.get(0);
            Picasso.with(context).load(imageURL).placeholder(R.drawable.placeholder_articles).into(holder.magazineImageView);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView magazineNameView;
        ImageView magazineImageView;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            magazineNameView = itemView.findViewById(R.id.txtMagazineNameMain);
            magazineImageView = itemView.findViewById(R.id.imgMagazineMain);
        }

        public void bind(final MagazinesMainPojo pojo, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v);
                }
            });
        }
    }
}
