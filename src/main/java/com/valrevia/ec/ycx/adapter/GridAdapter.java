/*
 * Grid adapter for app entries that picks between two holder types by position: getItemViewType
 * returns 1 only for position 2, which creates MyViewHolder2. Every other position uses
 * MyViewHolder, which loads getIcon_url through Glide. The adapter itself is the click and
 * long-click listener of every item view. onBindViewHolder stores the row position as the view's
 * tag, and the handlers read it back to report the position to the
 * OnRecyclerViewItemClickListener.
 */
package com.valrevia.ec.ycx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.MyAppObj;

import java.util.List;

/**
 * 我的应用/可添加的应用adapter
 */
public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {

    private Context mContext;
    private int res;
    private List<MyAppObj> datas;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public GridAdapter(Context context, List<MyAppObj> list, int res){
        mContext=context;
        this.datas = list;
        this.res=res;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateDatas(List<MyAppObj> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both view types inflate the same layout id and register this adapter as listener. They
        // differ only in how onBindViewHolder fills the icon.
        if (viewType == 0) {
            View v = LayoutInflater.from(mContext).inflate(res,parent,false);
            viewHolder = new MyViewHolder(v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        } else {
            View v = LayoutInflater.from(mContext).inflate(res,parent,false);
            viewHolder = new MyViewHolder2(v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Re-tagged on every bind so a recycled view reports its current position; onClick and
        // onLongClick cast this tag back to int.
        holder.itemView.setTag(position);
        // Dispatches on the holder class created in onCreateViewHolder. For MyViewHolder2, getSeq
        // is passed directly as a drawable resource id rather than loading a URL.
        if (holder instanceof MyViewHolder) {
            // Glide ties the request to the ImageView, so a later bind on the same recycled view
            // replaces the earlier load.
            DrawableTypeRequest<String> request = Glide.with(mContext).load(datas.get(position).getIcon_url());
            request.into(((MyViewHolder) holder).iv_icon);
            ((MyViewHolder) holder).tv_appName.setText(datas.get(position).getName());
        } else if (holder instanceof MyViewHolder2) {
            ((MyViewHolder2) holder).iv_icon.setImageResource(datas.get(position).getSeq());
            ((MyViewHolder2) holder).tv_appName.setText(datas.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View view) {
        if(mOnItemClickListener!=null){
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if(mOnItemClickListener!=null){
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemLongClick(view,(int)view.getTag());
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Only index 2 gets view type 1, whatever the list length; in a list shorter than three
        // items, every row is type 0.
        if (2 == position){
            return 1;
        }
        return 0;
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView tv_appName;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView)itemView.findViewById(R.id.iv_icon);
            tv_appName = (TextView)itemView.findViewById(R.id.tv_appName);
        }
    }

    class MyViewHolder2 extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView tv_appName;
        public MyViewHolder2(View itemView) {
            super(itemView);
            iv_icon = (ImageView)itemView.findViewById(R.id.iv_icon);
            tv_appName = (TextView)itemView.findViewById(R.id.tv_appName);
        }
    }
}
