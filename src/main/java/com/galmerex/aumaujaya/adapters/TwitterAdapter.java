/*
 * Shows tweets (TwitterPojo) as rows with a date, a text whose hashtags and mentions become
 * coloured clickable spans, and an optional image. The image is matched by id from a separate list
 * of Twitter2Pojo media entries. setTags scans the text once, marking each token that starts with
 * '#' or '@' up to the next space, newline or end of text, then enables link movement and
 * linkifies web URLs. onBindViewHolder searches the whole media list for entries with the tweet's
 * id, loads each match's URL with Picasso, and hides the image view when there is no match.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.models.Twitter2Pojo;
import com.galmerex.aumaujaya.models.TwitterPojo;

import java.util.ArrayList;

public class TwitterAdapter extends RecyclerView.Adapter<TwitterAdapter.ViewHolder> {

    /**
     * Both empty lists are replaced by the constructor arguments.
     */
    ArrayList<TwitterPojo> tweets = new ArrayList<>();
    ArrayList<Twitter2Pojo> mediaPojos = new ArrayList<>();
    private Context context;

    public TwitterAdapter(Context context, ArrayList<TwitterPojo> tweets, ArrayList<Twitter2Pojo> mediaPojos) {
        this.context = context;
        this.tweets = tweets;
        this.mediaPojos = mediaPojos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_twitter, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    private void setTags(TextView pTextView, String pTagString) {
        SpannableString string = new SpannableString(pTagString);


        // Index of the current '#' or '@', or -1 when the scan is not inside a tag.
        int start = -1;
        for (int i = 0; i < pTagString.length(); i++) {
            // A second '#' or '@' before a separator restarts the tag, so in "#a#b " only "#b" is
            // marked.
            if (pTagString.charAt(i) == '#' || pTagString.charAt(i) == '@') {
                start = i;
            } else if (pTagString.charAt(i) == ' ' || pTagString.charAt(i) == '\n' || (i == (pTagString.length() - 1) && start != -1)) {
                // A separator outside a tag does nothing, so plain words and repeated spaces
                // create no spans.
                if (start != -1) {
                    if (i == pTagString.length() - 1) {
                        // Example: in "hi #om" (length 6), i reaches 5 with start 3, becomes 6,
                        // and the span covers "#om". The loop's own i++ then ends the scan.
                        i++; // case for if hash is last word and there is no
                        // space after word
                    }

                    // The end index is exclusive, so a tag closed by a space excludes it; in "#om
                    // hi" the span is 0 to 3.
                    final String tag = pTagString.substring(start, i);
                    string.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            // Tapping a tag only writes it to the debug log under the tag "Hash".
                            Log.d("Hash", String.format("Clicked %s!", tag));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Underlining is turned off, so tags differ from plain text by colour
                            // alone.
                            ds.setColor(Color.parseColor("#490024"));// specific
                            // color this
                            // part
                            ds.setUnderlineText(false);
                        }
                    }, start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = -1;
                }
            }
        }

        // LinkMovementMethod makes the ClickableSpans respond to taps, and Linkify runs after
        // setText so web URLs get link spans alongside the tag spans.
        pTextView.setMovementMethod(LinkMovementMethod.getInstance());
        pTextView.setText(string);
        Linkify.addLinks(pTextView, Linkify.WEB_URLS);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        TwitterPojo pojo = tweets.get(position);
        holder.dateView.setText(pojo.getDate());
        setTags(holder.textView, pojo.getText());

        // The loop does not stop at the first match. When several media entries share the tweet's
        // id, each starts a load into the same view and the last one requested is kept.
        boolean isUriAvailable = false;
        for (int i = 0; i < mediaPojos.size(); ++i) {
           if (pojo.getId().equals(mediaPojos.get(i).getId())){
               Picasso.with(context).load(mediaPojos.get(i).getUrl()).placeholder(R.drawable.shaktipeetam).into(holder.imageView);
               isUriAvailable = true;
           }
        }

        // Visibility is set on every bind because rows are recycled, and a row that once hid its
        // image must show it again for a tweet with media.
        if (!isUriAvailable)
            holder.imageView.setVisibility(View.GONE);
        else
            holder.imageView.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return tweets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView dateView;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvDesc);
            dateView = itemView.findViewById(R.id.tvDateTime);
            imageView = itemView.findViewById(R.id.img);

        }
    }


}
