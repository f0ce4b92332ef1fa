/*
 * Fills list rows with recharge orders, using a ViewHolder cached as each row view's tag. For each
 * order it writes the number, amount and time. It derives a status text and colour from the
 * order's status and load_status together with the static MyApplication.cardType, and sets a
 * payment icon and label from pay_type. Colours and the Glide animation go through the static
 * MyApplication.sContext, not the context given to the constructor.
 */
package com.valrevia.ec.ycx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.OrderInfo;

import java.util.List;

public class OrderAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<OrderInfo> mList;
    private int res;

    public OrderAdapter(Context context,List<OrderInfo> list,int res) {
        mInflater = LayoutInflater.from(context);
        this.mList=list;
        this.res=res;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public OrderInfo getItem(int position) {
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
            holder.payImage = (ImageView) convertView.findViewById(R.id.pay_logo);
            holder.orderType = (TextView) convertView.findViewById(R.id.pay_text);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.pay_status);
            holder.orderAmt = (TextView) convertView.findViewById(R.id.orderAmt);
            holder.loadView = convertView.findViewById(R.id.load_view);
            holder.loadImage = (ImageView) convertView.findViewById(R.id.load_gif);
            holder.orderTime = (TextView) convertView.findViewById(R.id.orderTime);
            holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderInfo item = getItem(position);
        holder.orderNum.setText("订单编号："+item.getOrder_num());
        // The amount is concatenated as-is after a plus sign, so its text comes from the value's
        // own string form.
        holder.orderAmt.setText("+"+item.getAmount());
        holder.orderTime.setText(item.getTrantime());

        // The order of checks matters. Status "4" wins over any load_status, then load_status "00"
        // counts as success, and everything else falls into the failure branch.
        if (item.getStatus().equals("4")) {
            holder.orderStatus.setText("退款成功");
            holder.orderStatus.setTextColor(MyApplication.sContext.getResources().getColor(R.color.gray63));
            // Hiding the reload view in both success branches clears a VISIBLE state left on a
            // recycled row by an earlier failed order.
            holder.loadView.setVisibility(View.GONE);
        }else if (item.getLoad_status().equals("00")) {
            holder.orderStatus.setText("充值成功");
            holder.orderStatus.setTextColor(MyApplication.sContext.getResources().getColor(R.color.gray63));
            holder.loadView.setVisibility(View.GONE);
        }
        else{
            holder.orderStatus.setText("充值失败");
            // For card types 0 and 2, a failed order shows the reload view in the failure colour.
            // That view holds an animated drawable loaded by Glide and cached with
            // DiskCacheStrategy.ALL.
            if (MyApplication.cardType == 0 || MyApplication.cardType == 2) {
                Glide.with(MyApplication.sContext).load(R.drawable.reload_anim)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.loadImage);
                holder.orderStatus.setTextColor(MyApplication.sContext.getResources().getColor(R.color.colorFail));
                holder.loadView.setVisibility(View.VISIBLE);
            }

            // For card type 1, a load_status of "30" or "11" overwrites the failure text set above
            // with the in-progress text.
            if (MyApplication.cardType == 1 && (item.getLoad_status().equals("30") || item.getLoad_status().equals("11"))) {
                holder.orderStatus.setText("充值中");
            }
        }

        int pay_type = item.getPay_type();
        // Pay types 3 and 4 share the same icon and differ only in their label.
        if (pay_type == 1) {
            holder.payImage.setImageResource(R.mipmap.pay_zfb);
            holder.orderType.setText("支付宝-");
        } else if (pay_type == 2) {
            holder.payImage.setImageResource(R.mipmap.pay_union);
            holder.orderType.setText("银联支付-");
        } else if (pay_type == 3) {
            holder.payImage.setImageResource(R.mipmap.pay_wx);
            holder.orderType.setText("小程序-");
        } else if (pay_type == 4) {
            holder.payImage.setImageResource(R.mipmap.pay_wx);
            holder.orderType.setText("微信支付-");
        }
        return convertView;
    }

    class ViewHolder {
        public TextView orderNum;
        public ImageView payImage;
        public TextView orderAmt;
        public TextView orderTime;
        public TextView orderType;
        public TextView orderStatus;
        public View loadView;
        public ImageView loadImage;
    }
}
