/*
 * Shows a list of image URL strings, one image per row, each loaded with Picasso into the row's
 * ImageView. The ViewHolder forwards clicks and long clicks on a row to the ClickListener set with
 * setOnItemClickListener, along with the row's adapter position, so callers look up the URL in
 * their own list. The listener must be set before rows are tapped, because the holder calls it
 * directly.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.R;

import java.util.ArrayList;

public class QuotationAdapter extends RecyclerView.Adapter<QuotationAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, so the adapter always shows the
     * caller's list.
     */
    ArrayList<String> quotes = new ArrayList<>();
    private Context context;
    private ClickListener clickListener;

    public QuotationAdapter(Context context, ArrayList<String> quotes) {
        this.context = context;
        this.quotes = quotes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.item_quotation, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each string is used as an image URL, and the placeholder covers the view while loading
        // and while a recycled row waits for its new picture.
        Picasso.with(context).load(quotes.get(position)).placeholder(R.drawable.shaktipeetam).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView imageView  ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) if the row is being removed.
            clickListener.onItemClick(getAdapterPosition(),view);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onItemLongClick(getAdapterPosition(),view);
            // Returning false leaves the long press unconsumed, so lifting the finger also fires
            // onClick and the listener sees both calls.
            return false;
        }
    }

    public interface ClickListener{
        void onItemClick(int position, View view);
        void onItemLongClick(int position, View view);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener =clickListener;

    }
}
