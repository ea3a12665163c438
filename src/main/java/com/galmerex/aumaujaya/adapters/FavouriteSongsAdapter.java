/*
 * Lists favourite tracks from BhajansInnerPojo items, each row showing a name, a duration and
 * play, download and remove-favourite buttons. onBindViewHolder wires the buttons through bind,
 * converts the stored duration to display text with Utilities, and shows the download button only
 * for free tracks. All three buttons report to one OnItemClickListener with the pojo, the tapped
 * view and the position, so the caller picks the action by the view.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.models.BhajansInnerPojo;
import com.galmerex.aumaujaya.utils.Utilities;

import java.util.ArrayList;

public class FavouriteSongsAdapter extends RecyclerView.Adapter<FavouriteSongsAdapter.MyHolder> {
    ArrayList<BhajansInnerPojo> songs;
    Context context;
    /**
     * One Utilities instance per adapter, used here only to format durations.
     */
    private Utilities utils = new Utilities();
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        /**
         * The position is the value handed to bind at bind time and is not re-read when the button
         * is clicked.
         */
        void onItemClick(BhajansInnerPojo obj, View view, int position);
    }

    public FavouriteSongsAdapter(Context context, ArrayList<BhajansInnerPojo> songs, OnItemClickListener clickListener) {
        this.context = context;
        this.songs = songs;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fav_songs, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final BhajansInnerPojo pojo = songs.get(position);

        holder.bind(pojo, listener, position);

        holder.songNameView.setText(pojo.track_name);

        // duration is parsed as a whole number and scaled by 1000 before formatting, so "245" is
        // passed on as 245000. A null or non-numeric value throws NumberFormatException and stops
        // this bind.
        String convertedDuration = utils.milliSecondsToTimer(Long.parseLong(pojo.duration) * 1000);
        holder.songDurationView.setText(convertedDuration);

        String aboutPriceOfTrack = songs.get(position).aboutPrice;
        // Only "free", matched in any letter case, shows the download button. Any other value,
        // such as "paid", sets it to GONE so it takes no space in the row. A null aboutPrice
        // throws.
        if (aboutPriceOfTrack.equalsIgnoreCase("free")) {
            holder.downloadButton.setVisibility(View.VISIBLE);
        } else {
            holder.downloadButton.setVisibility(View.GONE);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView songNameView, songDurationView;
        ImageButton playButton, downloadButton, removeFavButton;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            songNameView = itemView.findViewById(R.id.txtBhajanName);
            songDurationView = itemView.findViewById(R.id.txtBhajanDuration);
            playButton = itemView.findViewById(R.id.btnPlay);
            downloadButton = itemView.findViewById(R.id.btnDownloadTrack);
            removeFavButton = itemView.findViewById(R.id.btnRemoveFav);
        }

        public void bind(final BhajansInnerPojo pojo, final OnItemClickListener listener, final int position) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v, position);
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v, position);
                }
            });

            removeFavButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v, position);
                }
            });
        }
    }
}
