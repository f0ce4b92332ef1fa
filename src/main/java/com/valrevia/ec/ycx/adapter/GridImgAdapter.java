/*
 * Shows each URL of a list as one center-cropped image cell, loaded by Glide into the ImageView
 * that each holder looks up once. The list is held by reference, and a null list yields zero
 * cells, so binding never reads a null list.
 */
package com.valrevia.ec.ycx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrevia.ec.ycx.R;

import java.util.List;

/**
 * Grid of pictures loaded from their URLs (the photos of a feedback and of its reply).
 */
public class GridImgAdapter extends RecyclerView.Adapter<GridImgAdapter.ImgViewHolder> {
    private Context mContext;
    private List<String> mUrls;

    public GridImgAdapter(Context context, List<String> urls) {
        this.mContext = context;
        this.mUrls = urls;
    }

    /**
     * Replaces the whole list and rebinds every cell, including cells whose URL did not change.
     */
    public void updateData(List<String> urls) {
        this.mUrls = urls;
        notifyDataSetChanged();
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position) {
        // Glide ties the load to mContext; centerCrop fills the cell and crops the overflow rather
        // than leaving empty bands.
        Glide.with(mContext).load(mUrls.get(position)).centerCrop().into(holder.img);
    }

    @Override
    public int getItemCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ImgViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_item);
        }
    }
}
