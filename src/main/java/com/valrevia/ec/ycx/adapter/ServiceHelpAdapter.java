/*
 * Lists help-centre titles in a RecyclerView and reports taps by position. Each MyViewHolder
 * installs its click listener once, in its constructor. onBindViewHolder writes the bound position
 * into the holder's position field, so the listener reports whichever row the holder currently
 * shows. The outer listener is read at click time, so setting it after rows exist still takes
 * effect.
 */
package com.valrevia.ec.ycx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.HelpObj;

import java.util.ArrayList;

/**
 * 帮助中心
 */
public class ServiceHelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;
    private Context mContext;
    private ArrayList<HelpObj> mHelpInfos;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ServiceHelpAdapter(Context context, ArrayList<HelpObj> helpList) {
        mContext = context;
        mHelpInfos = helpList;
    }

    public void updateData(ArrayList<HelpObj> helpList) {
        mHelpInfos = helpList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, so the casts to MyViewHolder in onBindViewHolder
        // always hold.
        return super.getItemViewType(position);
    }

    /**
     * Returns the concrete MyViewHolder; onBindViewHolder still receives it as the base type and
     * casts it back.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_helpdata, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's position field must be rewritten on every bind, because a recycled holder
        // would otherwise report its old row.
        HelpObj info = mHelpInfos.get(position);
        ((MyViewHolder) holder).tv_helpInfo.setText(info.getTitle());
        ((MyViewHolder) holder).position = position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mHelpInfos == null ? 0 : mHelpInfos.size();
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_helpInfo;
        int position;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_helpInfo = (TextView) itemView.findViewById(R.id.tv_helpInfo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        }
    }
}
