/*
 * Fills a RecyclerView with HomePojo entries, each made of a text label and a local drawable, in
 * rows inflated from item_home. A tap anywhere on a row sends the pojo and its current adapter
 * position to OnItemClickListener.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.models.HomePojo;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyHolder> {
    ArrayList<HomePojo> items;
    Context context;
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        /**
         * No view is passed, so the caller tells taps apart only by the pojo or the position.
         */
        void onItemClick(HomePojo obj, int position);
    }

    public HomeAdapter(Context context, ArrayList<HomePojo> items, OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final HomePojo pojo = items.get(position);

        holder.bind(pojo, listener);

        holder.textView.setText(pojo.text);
        // image is used as a drawable resource id and set directly, with no network load.
        holder.imageView.setImageResource(pojo.image);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        public void bind(final HomePojo pojo, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so it reflects moves and removals.
                    // It is RecyclerView.NO_POSITION (-1) once the item has been removed.
                    listener.onItemClick(pojo, getAdapterPosition());
                }
            });
        }
    }
}
