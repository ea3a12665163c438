/*
 * Binds ProgrammesAndActivities entries into item_activity rows that show a title and an image. A
 * tap or long press on a row is passed, with its adapter position, to the ClickListener given
 * through setOnItemClickListener. The image comes either from a local drawable or from a URL
 * loaded by Picasso.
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

public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ViewHolder> {

    public int selectedPosition = -1;
    ArrayList<ProgrammesAndActivities> items;
    private ClickListener clickListener;
    private Context context;

    /**
     * The list is kept by reference, so callers that change it must notify the adapter.
     */
    public ActivitiesAdapter(Context context, String fromPage, ArrayList<ProgrammesAndActivities> list) {
        this.context = context;
        this.items = list;
    }

    @NonNull
    @Override
    public ActivitiesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
        return new ActivitiesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivitiesAdapter.ViewHolder holder, int position) {

        ProgrammesAndActivities obj = items.get(position);
        holder.titleText.setText(obj.getTitle());

        // An image value of "A" marks a local picture, drawn from the resource id in getImage1();
        // any other value is loaded as a URL with the shaktipeetam placeholder.
        if (obj.getImage().equals("A")) {
            holder.itemImage.setImageResource(obj.getImage1());
        } else {
            Picasso.with(context)
                    .load(obj.getImage())
                    .placeholder(R.drawable.shaktipeetam)
                    .into(holder.itemImage);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Must be called before a row can be tapped, because ViewHolder calls clickListener directly.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView titleText;
        ImageView itemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv);
            itemImage = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return -1 when the item was removed before layout ran; the
            // value is passed on as it is.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning false leaves the long press unconsumed, so the view's normal click can
            // still fire when the finger lifts.
            return false;
        }
    }
}
