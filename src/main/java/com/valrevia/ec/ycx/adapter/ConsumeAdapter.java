/*
 * Fills list rows with spending records. getView inflates the constructor's layout id once per row
 * view, caches its four child views in a ViewHolder stored as the view's tag, and reuses them when
 * the list hands back a recycled view. Each bind reads the record through getItem and writes the
 * amount, time, description and an icon picked from the record's type code.
 */
package com.valrevia.ec.ycx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.ConsumeObj;

import java.util.List;

public class ConsumeAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<ConsumeObj> mList;
    private int res;

    public ConsumeAdapter(Context context,List<ConsumeObj> list,int res) {
        mInflater = LayoutInflater.from(context);
        this.mList=list;
        this.res=res;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ConsumeObj getItem(int position) {
        // Returns null when the list is null or empty; otherwise the position goes straight to
        // List.get.
        if(mList!=null && mList.size()>0){
            return mList.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(res, parent, false);
            holder = new ViewHolder();
            holder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
            holder.consumeAmount = (TextView) convertView.findViewById(R.id.consume_amount);
            holder.consumeTime = (TextView) convertView.findViewById(R.id.consume_time);
            holder.consumeContent = (TextView) convertView.findViewById(R.id.consume_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConsumeObj item = getItem(position);
        // Always two decimals with a leading minus, e.g. an amount of 12.5 is shown as "-12.50".
        holder.consumeAmount.setText(String.format("-%.2f",item.getAmount()));
        holder.consumeTime.setText(item.getTime());
        holder.consumeContent.setText(item.getType_desc());
        // Every branch sets an image, so a recycled row never keeps the previous record's icon:
        // "22" picks the subway icon, "31" the bus icon, and anything else the generic consume
        // icon.
        if(item.getType().equals("22")){
            holder.typeImage.setImageResource(R.mipmap.type_subway);
        }else if(item.getType().equals("31")){
            holder.typeImage.setImageResource(R.mipmap.type_bus);
        }else{
            holder.typeImage.setImageResource(R.mipmap.type_consume);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView consumeAmount;
        public TextView consumeTime;
        public TextView consumeContent;
        public ImageView typeImage;
    }
}
