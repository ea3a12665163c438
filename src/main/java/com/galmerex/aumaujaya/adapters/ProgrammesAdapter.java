/*
 * Shows ProgrammesAndActivities items as rows with a title and an image. The image comes either
 * from a bundled drawable or from a URL loaded with Picasso. Each ViewHolder registers itself as
 * the row's click and long-click handler and forwards both events, with its current adapter
 * position, to the ClickListener set through setOnItemClickListener. That setter must be called
 * before rows can be tapped, because the holder calls the listener directly.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.models.ProgrammesAndActivities;

import java.util.ArrayList;

public class ProgrammesAdapter extends RecyclerView.Adapter<ProgrammesAdapter.ViewHolder> {

    ArrayList<ProgrammesAndActivities> items;
    public int selectedPosition = -1;
    private Context context;
    private  ClickListener clickListener;



    /**
     * Keeps the caller's list by reference; the item count and every bind read from it.
     */
    public ProgrammesAdapter(Context context, String item, ArrayList<ProgrammesAndActivities> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.item_programmes, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ProgrammesAndActivities pojo = items.get(position);
        holder.titleView.setText(pojo.getTitle());
        // "A" marks an item whose image is a bundled drawable resource
        if (pojo.getImage().equals("A")) {
            // getImage1 goes to setImageResource, so for these items it must hold a drawable
            // resource id.
            holder.imageView.setImageResource(pojo.getImage1());
        } else {
            // Any other image value is loaded as a URL, with the placeholder shown until it
            // arrives and covering a recycled row's old picture.
            Picasso.with(context).load(pojo.getImage()).placeholder(R.drawable.shaktipeetam).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView titleView;
        ImageView imageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv);
            imageView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }




        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being removed
            // or the data change is not yet laid out, and the listener receives that value
            // unchanged.
            clickListener.onItemClick(getAdapterPosition(),view);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onItemLongClick(getAdapterPosition(),view);
            // Returning false leaves the long press unconsumed, so when the finger lifts the row's
            // onClick also runs and the listener gets both onItemLongClick and onItemClick.
            return false;
        }
    }

    public interface ClickListener{
        void onItemClick(int position, View view);
        void onItemLongClick(int position, View view);
    }

    /**
     * Must be called before the first tap.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener =clickListener;

    }

}
