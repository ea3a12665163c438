/*
 * Lists the magazines inside one folder, each row showing a magazine_title and a cover fetched
 * from magazine_img. Rows come from item_magazines_inner, and bind replaces the row's click
 * listener on every bind so that a tap on the whole row sends that row's pojo and the tapped view
 * to OnItemClickListener.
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
import com.galmerex.aumaujaya.models.MagazinesInnerPojo;

import java.util.ArrayList;

public class MagazineInnerAdapter extends RecyclerView.Adapter<MagazineInnerAdapter.MyHolder> {
    ArrayList<MagazinesInnerPojo> magazines;
    Context context;
    private OnItemClickListener listener;

    //interface for click listener
    public interface OnItemClickListener {
        void onItemClick(MagazinesInnerPojo obj, View view);
    }

    public MagazineInnerAdapter(Context context, ArrayList<MagazinesInnerPojo> magazines, OnItemClickListener clickListener) {
        this.context = context;
        this.magazines = magazines;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return magazines.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_magazines_inner, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final MagazinesInnerPojo pojo = magazines.get(position);

        holder.bind(pojo, listener);

        holder.pdfNameView.setText(pojo.magazine_title);

        // pdf_icon_original stands in while Picasso downloads the cover, and a recycled holder's
        // pending request is replaced by this one.
        Picasso.with(context).load(pojo.magazine_img).placeholder(R.drawable.pdf_icon_original).into(holder.pdfImageView);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView pdfNameView;
        ImageView pdfImageView;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            pdfNameView = itemView.findViewById(R.id.txtPdfName);
            pdfImageView = itemView.findViewById(R.id.imgMagazinePdf);
        }

        public void bind(final MagazinesInnerPojo pojo, final OnItemClickListener listener) {
            // The listener is set on the whole row, so the view passed on is always itemView.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pojo, v);
                }
            });
        }
    }
}
