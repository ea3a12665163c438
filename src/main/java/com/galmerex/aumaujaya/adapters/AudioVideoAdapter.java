/*
 * Binds CD_DVDMainPojo items into item_cds rows showing a CD or DVD label, a title, a cover image
 * and a price badge. Free items with audio tracks also show a download icon. A row tap and a
 * download tap both reach the same OnItemClickListener method, and the listener tells them apart
 * by the View it receives.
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
import com.galmerex.aumaujaya.models.CD_DVDMainPojo;

import java.util.ArrayList;

public class AudioVideoAdapter extends RecyclerView.Adapter<AudioVideoAdapter.MyHolder> {

    Context context;
    ArrayList<CD_DVDMainPojo> items;
    private OnItemClickListener listener;

    public AudioVideoAdapter(Context context, ArrayList<CD_DVDMainPojo> items, OnItemClickListener listener) {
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
        CD_DVDMainPojo item = items.get(position);
        holder.bind(item, listener);

        // Type "1" shows CD; any other value shows DVD.
        if(item.type.equals("1")){
            holder.typeText.setText("CD");
        }else{
            holder.typeText.setText("DVD");
        }

        holder.titleText.setText(item.title);
        Picasso picasso = Picasso.with(context);
        picasso.load(item.folder_img).
                placeholder(R.drawable.placeholder_articles).
                into(holder.cdImage);


        // Only the exact, case-sensitive string "free" counts as free; the price text itself is
        // shown in both branches.
        if(item.price.equals("free")){
            holder.priceText.setBackgroundResource(R.drawable.free_bg_icon);
            holder.priceText.setText(item.price);
            // The icon appears only when the item has audio entries; INVISIBLE keeps its space so
            // the row layout does not shift.
            if (item.audioArraylist.size()!=0){
                holder.downloadImage.setVisibility(View.VISIBLE);
            }else{
                holder.downloadImage.setVisibility(View.INVISIBLE);
            }

        }else{
            holder.priceText.setBackgroundResource(R.drawable.price_bg_icon);
            holder.priceText.setText(item.price);
            // Removes any compound drawables from the title for paid items.
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.downloadImage.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CD_DVDMainPojo item, View v, String price);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cds, parent, false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView typeText,titleText,priceText;
        ImageView cdImage;
        ImageView downloadImage;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            typeText = itemView.findViewById(R.id.txtType);
            titleText = itemView.findViewById(R.id.txtCdName);
            cdImage = itemView.findViewById(R.id.imgCD);
            priceText = itemView.findViewById(R.id.txtFree);
            downloadImage = itemView.findViewById(R.id.imgDownload);
        }

        /**
         * In both branches the third argument carries item.price, and the view passed is either
         * itemView or downloadImage.
         */
        public void bind(final CD_DVDMainPojo item, final AudioVideoAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item.price.equals("free")){
                        listener.onItemClick(item, view, "free");
                    }else{
                        listener.onItemClick(item, view, item.price);
                    }

                }
            });

            downloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.price.equals("free")){
                        listener.onItemClick(item, v, "free");
                    }else{
                        listener.onItemClick(item, v, item.price);
                    }
                }
            });
        }
    }
}
