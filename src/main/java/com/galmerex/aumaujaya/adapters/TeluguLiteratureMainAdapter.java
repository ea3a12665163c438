/*
 * Shows TeluguLiteratureMainPojo entries as rows with a name, an image and a price badge, and
 * styles each row as free or paid from its price string. A price equal to "free" gets the free
 * background and a visible download icon. Any other value gets the paid background, has the name's
 * compound drawables cleared and has the download icon hidden. MyHolder.bind wires both the whole
 * row and the download icon to the OnItemClickListener, passing the entry, the clicked view and
 * the price, so the caller can tell a row tap from a download tap by the view.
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
import com.galmerex.aumaujaya.models.TeluguLiteratureMainPojo;

import java.util.ArrayList;

public class TeluguLiteratureMainAdapter extends RecyclerView.Adapter<TeluguLiteratureMainAdapter.MyHolder> {

    Context context;
    ArrayList<TeluguLiteratureMainPojo> pojos;
    private OnItemClickListener listener;

    public TeluguLiteratureMainAdapter(Context context, ArrayList<TeluguLiteratureMainPojo> pojos, OnItemClickListener listener) {
        this.context=context;
        this.pojos =pojos;
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(TeluguLiteratureMainAdapter.MyHolder holder, int position) {
        TeluguLiteratureMainPojo pojo = pojos.get(position);
        // bind is redone on each bind so recycled holders report the entry now shown.
        holder.bind(pojo,listener);
        holder.nameView.setText(pojo.name);

        Picasso.with(context).load(pojo.img).
                placeholder(R.drawable.placeholder_articles)
                .into(holder.imageView);

        // The comparison is exact and case-sensitive, so "Free" or "FREE" takes the paid branch.
        // Both branches set the background, the text and the download visibility, because a
        // recycled row may have shown the other kind.
        if (pojo.price.equals("free")) {
            holder.priceView.setBackgroundResource(R.drawable.free_bg_icon);
            holder.priceView.setText(pojo.price);
            holder.downloadView.setVisibility(View.VISIBLE);
        } else {
            holder.priceView.setBackgroundResource(R.drawable.price_bg_icon);
            holder.priceView.setText(pojo.price);
            // For paid items this removes any icon drawn beside the name.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            holder.downloadView.setVisibility(View.GONE);
        }
    }

    @Override
    public TeluguLiteratureMainAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_telugu_literature_main, parent, false);
        return new TeluguLiteratureMainAdapter.MyHolder(v);

    }

    @Override
    public int getItemCount() {
        return pojos.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {


        TextView nameView;
        ImageView imageView;
        ImageView downloadView;
        TextView priceView;

        public MyHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);

            nameView = itemView.findViewById(R.id.txtLiteratureNameMain);
            imageView = itemView.findViewById(R.id.imgLiteratureMain);
            downloadView = itemView.findViewById(R.id.imgDownload);
            priceView = itemView.findViewById(R.id.txtFree);

        }

        public void bind(final TeluguLiteratureMainPojo item, final TeluguLiteratureMainAdapter.OnItemClickListener clickListener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Both branches pass a value equal to item.price, since "free" is passed only
                    // when the price equals "free", so the third argument is always the price
                    // string.
                    if (item.price.equals("free")){
                        clickListener.onItemClick(item, v,"free");
                    } else {
                        clickListener.onItemClick(item, v,item.price);
                    }
                }
            });

            // The icon gets the same handler but passes itself as the view. It is GONE for paid
            // items and cannot be tapped then, so download taps always carry "free".
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.price.equals("free")){
                        clickListener.onItemClick(item, v,"free");
                    } else {
                        clickListener.onItemClick(item, v,item.price);
                    }
                }
            });

        }

    }

    /**
     * value holds the item's price string, with "free" marking a free item.
     */
    public interface OnItemClickListener {
        void onItemClick(TeluguLiteratureMainPojo item, View view, String value);
    }
}
