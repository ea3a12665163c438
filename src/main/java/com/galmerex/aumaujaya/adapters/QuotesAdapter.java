/*
 * Shows quote strings as text rows, each with a share button that sends the quote plus a store
 * link through the system share chooser. onBindViewHolder sets the text and attaches a new share
 * handler every time, closing over the quote at that position so a recycled row shares its current
 * text.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.R;

import java.util.ArrayList;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.MyHolder> {

    Context context;
    ArrayList<String> quotes;
    /**
     * The link added to every shared quote, parsed once per adapter instance.
     */
    Uri playStoreUri = Uri
            .parse("https://play.google.com/store/apps/details?id=com.galmerex.aumaujaya&hl=en");

    public QuotesAdapter(Context context, ArrayList<String> quotes) {
        this.context=context;
        this.quotes=quotes;
    }

    @Override
    public void onBindViewHolder(QuotesAdapter.MyHolder holder, int position) {
        final String quote = quotes.get(position);
        holder.quoteView.setText(quote);
        // The listener is rebuilt on each bind because the captured quote must match the row's
        // current position.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The text sent is the quote, a blank line, "Please visit:" and the link. For
                // example, the quote "Be kind" gives "Be kind\n\nPlease visit:\n" followed by the
                // link.
                sendIntent.putExtra(Intent.EXTRA_TEXT, quote + "\n\nPlease visit:\n" + playStoreUri);
                sendIntent.setType("text/plain");
                // The chooser lets the user pick the target app, with "Quotes" as its title, and
                // is started from the context given to the constructor.
                context.startActivity(Intent.createChooser(sendIntent,"Quotes"));
            }
        });
    }

    @Override
    public QuotesAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quotes, parent, false);
        return new QuotesAdapter.MyHolder(v);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {


        TextView quoteView;
        ImageView shareButton;

        public MyHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);

            quoteView = itemView.findViewById(R.id.txtQuote);
            shareButton = itemView.findViewById(R.id.imgShare);

        }

    }
}
