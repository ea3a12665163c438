/*
 * Lists the tracks of a bhajan collection in item_bhajans_inner rows, each with a track name and a
 * formatted duration. The play and download icons both call the same listener method with the
 * item, the tapped view and the row position. A single about_price value given to the constructor
 * decides whether every row shows the download icon.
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
import com.galmerex.aumaujaya.models.BhajansInnerPojo;
import com.galmerex.aumaujaya.utils.Utilities;

import java.util.ArrayList;

public class BhajansInnerAdapter extends RecyclerView.Adapter<BhajansInnerAdapter.MyHolder> {

    Context context;
    ArrayList<BhajansInnerPojo> items;
    private  Utilities utils = new Utilities();
    private OnItemClickListener listener;
    /**
     * Expected to be "free" or "cost"; it applies to every row.
     */
    private String about_price;

    public BhajansInnerAdapter(Context context, ArrayList<BhajansInnerPojo> items, String about_price, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.about_price=about_price;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        BhajansInnerPojo item = items.get(position);
        // The position given to the listener is the one at bind time.
        holder.bind(item, listener,position);
        holder.nameText.setText(item.track_name);
        // duration is a count of seconds as a string; for example "95" becomes 95000 ms before
        // formatting, and a non-numeric value throws NumberFormatException.
        String time = utils.milliSecondsToTimer(Long.parseLong(item.duration)*1000);
        holder.durationText.setText(time);

        // Any value other than "free" or "cost" leaves the icon's visibility as the layout or an
        // earlier bind of the reused holder set it.
        if(about_price.equals("free")){
            holder.downloadImage.setVisibility(View.VISIBLE);
        }else if(about_price.equals("cost")){
            holder.downloadImage.setVisibility(View.GONE);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(BhajansInnerPojo item, View v, int pos);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bhajans_inner, parent, false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView nameText, durationText;
        ImageView playImage;
        ImageView downloadImage;
        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            nameText = itemView.findViewById(R.id.txtBhajanName);
            durationText = itemView.findViewById(R.id.txtBhajanDuration);
            playImage = itemView.findViewById(R.id.imgPlay);
            downloadImage = itemView.findViewById(R.id.imgDownloadTrack);
        }

        /**
         * Both icons report through the same callback, so the listener has to check the view to
         * tell play from download.
         */
        public void bind(final BhajansInnerPojo item, final BhajansInnerAdapter.OnItemClickListener listener, final int pos) {
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item, view,pos);
                }
            });
            downloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item, view,pos);
                }
            });
        }
    }
}
