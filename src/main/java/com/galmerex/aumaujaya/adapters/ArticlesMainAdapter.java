/*
 * Binds ArticlesMainPojo items into item_articles_main rows with a name, a description and an
 * image loaded by Picasso. A tap on the row's llView container is sent to OnItemClickListener
 * together with the bound item. The item list is held by reference, so items the caller appends
 * show up after the caller notifies or rebuilds the adapter.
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
import com.galmerex.aumaujaya.models.ArticlesMainPojo;

import java.util.ArrayList;

public class ArticlesMainAdapter extends RecyclerView.Adapter<ArticlesMainAdapter.MyHolder> {

    Context context;
    ArrayList<ArticlesMainPojo> items;
    private OnItemClickListener listener;

    public ArticlesMainAdapter(Context context, ArrayList<ArticlesMainPojo> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        ArticlesMainPojo item = items.get(position);
        // The click listener is set again on every bind because holders are reused for other
        // positions and the handler captures the item.
        holder.bind(item, listener);

        holder.nameText.setText(item.name);
        holder.descriptionText.setText(item.description);
        Picasso picasso = Picasso.with(context);
        // The placeholder shows until the image loads; Picasso drops any earlier request on a
        // reused ImageView.
        picasso.load(item.img).
                placeholder(R.drawable.placeholder_articles)
                .into(holder.articleImage);

    }

    public interface OnItemClickListener {
        void onItemClick(ArticlesMainPojo item, View v);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_articles_main, parent, false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView nameText, descriptionText;
        ImageView articleImage;
        LinearLayout container;

        public MyHolder(View itemView) {
            super(itemView);
            // Only the llView container gets a click handler in bind, so taps outside it do not
            // reach the listener.
            itemView.setClickable(true);
            nameText = itemView.findViewById(R.id.txtArticleName);
            descriptionText = itemView.findViewById(R.id.txtArticleDescription);
            TextView readMoreText = itemView.findViewById(R.id.txtReadMore);
            articleImage = itemView.findViewById(R.id.imgArticle);
            container = itemView.findViewById(R.id.llView);
        }

        public void bind(final ArticlesMainPojo item, final ArticlesMainAdapter.OnItemClickListener listener) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item, view);
                }
            });
        }
    }
}
