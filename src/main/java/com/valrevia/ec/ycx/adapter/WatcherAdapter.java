/*
 * Binds each string to the tv_watcher text of a caller-chosen layout and keeps at most one entry
 * selected when selectable. A tap records the position as selected, redraws all rows so the
 * previous highlight clears, then tells the listener. An mSelected of -1 means nothing is
 * selected.
 */
package com.valrevia.ec.ycx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

import java.util.List;

/**
 * Grid of watch brands or models. A tap reports the position; when selectable, the tapped entry
 * also stays shown as selected.
 */
public class WatcherAdapter extends RecyclerView.Adapter<WatcherAdapter.WatcherViewHolder> {
    private Context mContext;
    private List<String> mDatas;
    private int mRes;
    private boolean mSelectable;
    private int mSelected = -1;
    private ItemOnClickListener mListener;

    public WatcherAdapter(Context context, List<String> datas, int res, boolean selectable) {
        this.mContext = context;
        this.mDatas = datas;
        this.mRes = res;
        this.mSelectable = selectable;
    }

    public void updateDatas(List<String> datas) {
        this.mDatas = datas;
        // Selection is reset because the old index would point at an unrelated entry in the new
        // list.
        mSelected = -1;
        notifyDataSetChanged();
    }

    public void setListener(ItemOnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public WatcherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WatcherViewHolder(LayoutInflater.from(mContext).inflate(mRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final WatcherViewHolder holder, int position) {
        holder.tvName.setText(mDatas.get(position));
        // When the adapter is not selectable, every row is bound unselected.
        holder.itemView.setSelected(mSelectable && position == mSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, which can be stale
                // after inserts or removals; NO_POSITION means the row is leaving the list, so the
                // tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Example: entry 0 is selected and entry 2 is tapped, so mSelected becomes 2, the
                // full rebind clears entry 0, and the listener then gets 2. With a null listener
                // the selection still changes.
                if (mSelectable) {
                    mSelected = pos;
                    notifyDataSetChanged();
                }
                if (mListener != null) {
                    mListener.onClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface ItemOnClickListener {
        void onClick(int position);
    }

    static class WatcherViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        WatcherViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_watcher);
        }
    }
}
