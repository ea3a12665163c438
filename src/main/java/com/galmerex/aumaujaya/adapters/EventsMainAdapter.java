/*
 * Lists events from EventsMainPojo objects, showing the name, description, date and a remote image
 * in each item_events_main row. onBindViewHolder first rebinds click handling, then sets the text,
 * then decides whether the date shows a location icon, and finally starts the image load. A tap on
 * the row layout and a tap on the date both reach the same OnItemClickListener, which can tell
 * them apart by the view it receives.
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
import com.galmerex.aumaujaya.models.EventsMainPojo;

import java.util.ArrayList;

public class EventsMainAdapter extends RecyclerView.Adapter<EventsMainAdapter.MyHolder> {
    ArrayList<EventsMainPojo> events;
    Context context;
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        void onItemClick(EventsMainPojo obj, View view);
    }

    public EventsMainAdapter(Context context, ArrayList<EventsMainPojo> events, OnItemClickListener clickListener) {
        this.context = context;
        this.events = events;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_events_main, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final EventsMainPojo pojo = events.get(position);

        holder.bind(pojo, listener);

        holder.eventNameView.setText(pojo.event_name);
        holder.eventDescriptionView.setText(pojo.event_description);
        holder.dateView.setText(pojo.event_date);

        // The icon is hidden only when latitude and longitude are both empty. For example, "" and
        // "" clear it, while a non-empty longitude alone still shows location1_icon. A null
        // latitude throws here.
        if ((pojo.latitude.equalsIgnoreCase("") && pojo.longitude.equalsIgnoreCase(""))) {
            // The icon is cleared explicitly because holders are recycled and may still show it
            // from a previous event.
            holder.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location1_icon, 0);
        }

        // Picasso shows placeholder_articles until the download finishes. Loading into the same
        // ImageView replaces any request still pending from the holder's previous row.
        Picasso.with(context).load(pojo.event_img).placeholder(R.drawable.placeholder_articles).into(holder.eventImageView);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView eventNameView, eventDescriptionView, dateView;
        ImageView eventImageView;
        LinearLayout itemLayout;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            eventNameView = itemView.findViewById(R.id.txtEventName);
            eventDescriptionView = itemView.findViewById(R.id.txtEventDescription);
            dateView = itemView.findViewById(R.id.txtDate);
            TextView readMoreView = itemView.findViewById(R.id.txtReadMore);
            eventImageView = itemView.findViewById(R.id.imgEvent);
            // The click target for the row is this llView layout rather than itemView, so taps
            // outside it are not reported.
            itemLayout = itemView.findViewById(R.id.llView);
        }

        public void bind(final EventsMainPojo pojo, final OnItemClickListener listener) {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v);
                }
            });

            // The date gets its own listener so the caller can tell a date tap from a row tap by
            // the view it receives.
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v);
                }
            });
        }
    }
}
