/*
 * Fills a list view with untaken-invoice records using the caller's row layout, which must contain
 * the time, amount and place text views. Rows are recycled through a ViewHolder kept in the view
 * tag, so the three lookups run once per inflated row. A null list shows no rows.
 */
package com.valrevia.ec.ycx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.response.UnTakeOutInvoiceQueryResponse.UnInvoiceData.FinalUnInvoiceData;

import java.util.List;

/**
 * Card trades not yet invoiced: time, amount (tjamt in fen, shown in yuan) and place.
 */
public class UnInvoiceAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<FinalUnInvoiceData> mList;
    private int res;

    public UnInvoiceAdapter(Context context, List<FinalUnInvoiceData> list, int res) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.res = res;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FinalUnInvoiceData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only for a new row; a recycled row already carries its holder in the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(res, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_invoice_time);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_invoice_amount);
            holder.place = (TextView) convertView.findViewById(R.id.tv_invoice_place);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FinalUnInvoiceData item = getItem(position);
        // A null record blanks all three fields, so a recycled row never keeps the previous
        // record's text.
        if (item == null) {
            holder.time.setText("");
            holder.amount.setText("");
            holder.place.setText("");
            return convertView;
        }
        // tradeTime wins when it is non-empty; otherwise date and time are joined by a space, with
        // nulls as empty: date D and time T give "D T", and both null give a single space.
        holder.time.setText(!TextUtils.isEmpty(item.getTradeTime()) ? item.getTradeTime()
                : (item.getTjdate() == null ? "" : item.getTjdate()) + " " + (item.getTjtime() == null ? "" : item.getTjtime()));
        // tjamt is in whole fen: "1250" becomes 12.50元. Text that is not an integer, such as
        // "12.5", throws NumberFormatException and lands in the catch, which shows the raw text
        // instead.
        try {
            holder.amount.setText(String.format("%.2f元", Integer.valueOf(item.getTjamt()) / 100f));
        } catch (Exception e) {
            holder.amount.setText(item.getTjamt());
        }
        holder.place.setText(item.getUnitname());
        return convertView;
    }

    static class ViewHolder {
        TextView time;
        TextView amount;
        TextView place;
    }
}
