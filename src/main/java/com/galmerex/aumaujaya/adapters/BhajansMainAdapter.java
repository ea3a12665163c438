/*
 * Binds BhajanasMainPojo folders into item_bhajans_main rows that show a folder name and an image
 * loaded by Picasso. A tap anywhere on a row sends that row's item to the OnItemClickListener
 * given to the constructor.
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
import com.galmerex.aumaujaya.models.BhajanasMainPojo;

import java.util.ArrayList;

public class BhajansMainAdapter extends RecyclerView.Adapter<BhajansMainAdapter.MyHolder> {

    Context context;
    ArrayList<BhajanasMainPojo> items;
    private OnItemClickListener listener;

    public BhajansMainAdapter(Context context, ArrayList<BhajanasMainPojo> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        BhajanasMainPojo item = items.get(position);
        // The row listener is set again on each bind, so a reused holder reports its current item
        // and not one from an earlier position.
        holder.bind(item, listener);

        holder.nameText.setText(item.folder_name);
        Picasso picasso = Picasso.with(context);
        // The placeholder shows while the image loads, or stays if loading fails.
        picasso.load(item.folder_img).
                placeholder(R.drawable.placeholder_articles).
                into(holder.folderImage);
    }

    public interface OnItemClickListener {
        void onItemClick(BhajanasMainPojo item, View v);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bhajans_main, parent, false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView folderImage;

        public MyHolder(View itemView) {
            super(itemView);
            // The whole row is tappable, unlike the article rows, where only an inner container
            // is.
            itemView.setClickable(true);
            nameText = itemView.findViewById(R.id.txtBhajanName);
            folderImage = itemView.findViewById(R.id.imgBhajan);
        }

        public void bind(final BhajanasMainPojo item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item, view);
                }
            });
        }
    }
}
