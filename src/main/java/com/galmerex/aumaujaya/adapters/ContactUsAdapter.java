/*
 * Shows one row per ContactUsPojo with address title, ashram name, address, phone and email taken
 * from the caller's list. onCreateViewHolder inflates item_contact_us and MyHolder finds its five
 * text views once, and then onBindViewHolder calls bind and fills in the text for the row's
 * position. A tap on the address title goes to the caller's OnItemClickListener with that row's
 * pojo. bind also points the social icons that ContactUs keeps in static fields at this row's
 * links.
 */
package com.galmerex.aumaujaya.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.activities.ContactUs;
import com.galmerex.aumaujaya.models.ContactUsPojo;

import java.util.ArrayList;

public class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.MyHolder> {
    /**
     * Held by reference and not copied, so getItemCount follows the caller's list once the adapter
     * is notified of changes.
     */
    ArrayList<ContactUsPojo> contacts;
    Context context;
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        /**
         * The view passed here is always the address title, because that is the only view this
         * adapter wires to the listener.
         */
        void onItemClick(ContactUsPojo obj, View view);
    }

    public ContactUsAdapter(Context context, ArrayList<ContactUsPojo> contacts, OnItemClickListener clickListener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact_us, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final ContactUsPojo pojo = contacts.get(position);

        // bind runs on every bind, so a recycled holder drops the listeners of its previous row
        // and gets new ones for this pojo.
        holder.bind(pojo, listener);

        holder.addressTitleView.setText(pojo.address_title);
        holder.ashramNameView.setText(pojo.ashram_name);
        holder.addressView.setText(pojo.address);
        // The labels are joined here, so the layout's text views hold the whole string, and a null
        // contact_no or email_id shows as "null".
        holder.contactNoView.setText("Contact No: " + pojo.contact_no);
        holder.emailIdView.setText("Email Id: " + pojo.email_id);

        // The icon is dropped only when both coordinates are empty. For example, latitude "" with
        // longitude "" gives no icon, while a non-empty latitude alone still shows it. A null
        // latitude throws, and so does a null longitude when latitude is empty.
        if ((pojo.latitude.equalsIgnoreCase("") && pojo.longitude.equalsIgnoreCase(""))) {
            // Clearing the drawable matters because a recycled holder may still carry the icon
            // from an earlier row.
            holder.addressTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.addressTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location, 0);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView addressTitleView, ashramNameView, addressView, contactNoView, emailIdView;
        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            addressTitleView = itemView.findViewById(R.id.txtAddressTitle);
            ashramNameView = itemView.findViewById(R.id.txtAshramName);
            addressView = itemView.findViewById(R.id.txtAddress);
            contactNoView = itemView.findViewById(R.id.txtContactNo);
            emailIdView = itemView.findViewById(R.id.txtEmailId);
        }

        public void bind(final ContactUsPojo pojo, final OnItemClickListener listener) {
            addressTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v);
                }
            });

            // These icon views belong to the ContactUs screen rather than to the row, so each bind
            // replaces their listeners, and the row bound last decides which links every icon
            // opens.
            ContactUs.imgWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String website_link = pojo.website_link;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Uri.parse does not validate its input, so any link string still builds the
                    // intent. startActivity throws ActivityNotFoundException if no app can handle
                    // the resulting URI.
                    i.setData(Uri.parse(website_link));
                    context.startActivity(i);
                }
            });

            ContactUs.imgYoutube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String youtube_link = pojo.youtube_link;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(youtube_link));
                    context.startActivity(i);
                }
            });

            ContactUs.imgFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String facebook_link = pojo.facebook_link;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(facebook_link));
                    context.startActivity(i);
                }
            });

            ContactUs.imgInsta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String insta_link = pojo.insta_link;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(insta_link));
                    context.startActivity(i);
                }
            });

            ContactUs.imgTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String twitter_link = pojo.twitter_link;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(twitter_link));
                    context.startActivity(i);
                }
            });
        }
    }
}
