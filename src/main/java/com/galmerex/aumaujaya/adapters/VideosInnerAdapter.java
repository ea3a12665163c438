/*
 * Shows VideosInnerPojo entries as rows with the video name, a thumbnail loaded with Picasso and a
 * play icon. onCreateViewHolder inflates the row, and MyHolder finds its views once.
 * onBindViewHolder fills those views and calls bind, so a tap anywhere on the row reports the
 * bound video and the tapped view to the OnItemClickListener given at construction.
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
import com.galmerex.aumaujaya.models.VideosInnerPojo;

import java.util.ArrayList;

public class VideosInnerAdapter extends RecyclerView.Adapter<VideosInnerAdapter.MyHolder> {

    Context context;
    /**
     * The caller's list is kept by reference, and the item count and every bind read it.
     */
    ArrayList<VideosInnerPojo> videos;
    private VideosInnerAdapter.OnItemClickListener listener;

    public VideosInnerAdapter(Context context, ArrayList<VideosInnerPojo> videos, VideosInnerAdapter.OnItemClickListener listener) {
        this.context=context;
        this.videos = videos;
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(VideosInnerAdapter.MyHolder holder, int position) {
        VideosInnerPojo pojo = videos.get(position);
        // bind is redone on each bind so a recycled holder reports the video now at this position.
        holder.bind(pojo,listener);
        holder.nameView.setText(pojo.video_name);

        // The placeholder covers the view while the thumbnail loads and while a recycled row waits
        // for its new image.
        Picasso.with(context).load(pojo.thumbnail_img).
                placeholder(R.drawable.placeholder_articles)
                .into(holder.thumbnailView);

        // The play icon is made visible on every bind, and nothing in this class hides it.
        holder.playIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public VideosInnerAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_videos_inner, parent, false);
        return new VideosInnerAdapter.MyHolder(v);

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {


        TextView nameView;

        ImageView thumbnailView;
        ImageView playIcon;

        public MyHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);

            nameView = itemView.findViewById(R.id.txtVideoNameInner);
            thumbnailView = itemView.findViewById(R.id.imgVideoInner);
            playIcon = itemView.findViewById(R.id.imgPlayVideo);


        }

        public void bind(final VideosInnerPojo video, final VideosInnerAdapter.OnItemClickListener clickListener) {

            // The whole itemView is the click target, so a tap on the name, the thumbnail or the
            // icon all reach the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    clickListener.onItemClick(video, v);
                }
            });

        }

    }

    /**
     * Receives the bound video and the clicked row view.
     */
    public interface OnItemClickListener {
        void onItemClick(VideosInnerPojo video, View view);
    }
}
