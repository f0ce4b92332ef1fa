package com.valrevia.ec.ycx.ui.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over an array: each row is a centred TextView showing the item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array behaves as an empty list.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Any convert view that is not a TextView is ignored. A null element shows as empty text.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newTextView();
        tv.setText(items[index] == null ? "" : items[index].toString());
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newTextView();
        // Built like a real row, so the blank padding rows at the ends of WheelView have the same
        // height as the others.
        tv.setText("");
        return tv;
    }

    private TextView newTextView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setSingleLine(true);
        // The 8 dp padding above and below is part of the row height that WheelView measures from
        // item 0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
