/*
 * Binds a list of NotificationsMainPojo entries to RecyclerView rows that show a name, a
 * description, a date and an image loaded with Picasso. onCreateViewHolder inflates a row, and
 * MyHolder looks up its child views once. onBindViewHolder fills those views from the entry at the
 * given position and, through bind, attaches a click handler to the row's inner clickable layout.
 * Taps go to the OnItemClickListener passed to the constructor, along with the entry and the
 * tapped view, so the caller decides what a tap opens.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.models.NotificationsMainPojo;

import java.util.ArrayList;

public class NotificationsMainAdapter extends RecyclerView.Adapter<NotificationsMainAdapter.MyHolder> {

    Context context;
    /**
     * The caller's list is kept by reference, and getItemCount and every bind read it directly.
     */
    ArrayList<NotificationsMainPojo> pojos;
    private NotificationsMainAdapter.OnItemClickListener listener;

    public NotificationsMainAdapter(Context context, ArrayList<NotificationsMainPojo> pojos, NotificationsMainAdapter.OnItemClickListener listener) {
        this.context = context;
        this.pojos = pojos;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(NotificationsMainAdapter.MyHolder holder, int position) {
        NotificationsMainPojo pojo = pojos.get(position);
        // bind runs on every bind and replaces the click handler, so a recycled holder reports the
        // entry now at this position rather than the one it showed before.
        holder.bind(pojo, listener);
        holder.nameView.setText(pojo.name);
        holder.descriptionView.setText(pojo.description);
        holder.dateView.setText(pojo.date);
        // The placeholder shows while the image loads and hides any picture left over from a
        // recycled row until the new one arrives.
        Picasso.with(context).load(pojo.img).
                placeholder(R.drawable.placeholder_articles)
                .into(holder.imageView);
    }

    @Override
    public NotificationsMainAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_notifications_main, parent, false);
        return new NotificationsMainAdapter.MyHolder(v);
    }

    @Override
    public int getItemCount() {
        return pojos.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {


        TextView nameView;
        TextView descriptionView;
        TextView dateView;
        ImageView imageView;
        LinearLayout clickableLayout;

        public MyHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);

            nameView = itemView.findViewById(R.id.txtNotification);
            descriptionView = itemView.findViewById(R.id.txtNotificationDescription);
            dateView = itemView.findViewById(R.id.txtDate);
            TextView readMoreView = itemView.findViewById(R.id.txtReadMore);
            imageView = itemView.findViewById(R.id.imgNotification);
            clickableLayout = itemView.findViewById(R.id.llView);
        }

        /**
         * Clicks are taken on clickableLayout rather than on the whole itemView, so only taps
         * inside that layout reach the listener.
         */
        public void bind(final NotificationsMainPojo pojo, final OnItemClickListener clickListener) {

            clickableLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    clickListener.onItemClick(pojo, v);
                }
            });

        }

    }

    /**
     * Receives the bound entry and the clicked view, which is always clickableLayout.
     */
    public interface OnItemClickListener {
        void onItemClick(NotificationsMainPojo pojo, View view);
    }
}
