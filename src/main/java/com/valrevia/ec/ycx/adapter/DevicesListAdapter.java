/*
 * Shows BLE devices in a RecyclerView, one row per BleDevice with its name, its services text and
 * a divider line. The list passed to the constructor, or later to updateData, is stored by
 * reference and read directly on every bind and count, so it is shared with the caller rather than
 * copied.
 */
package com.valrevia.ec.ycx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.BleDevice;

import java.util.ArrayList;

public class DevicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<BleDevice> mDeviceList;

    public DevicesListAdapter(Context context, ArrayList<BleDevice> devices){
        mContext = context;
        mDeviceList = devices;
    }

    public void updateData(ArrayList<BleDevice> devices){
        mDeviceList = devices;
        // Refreshes every row at once, since no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BleDeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_other_ble, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BleDeviceViewHolder viewHolder = (BleDeviceViewHolder) holder;
        BleDevice bleDevice = mDeviceList.get(position);
        viewHolder.mTvBleName.setText(bleDevice.getBleName());
        viewHolder.mTvServices.setText(bleDevice.getServices());
        // The divider is hidden only on the last row and is set visible again otherwise. A
        // recycled holder may still carry GONE from an earlier last-row bind.
        if (position == mDeviceList.size() - 1){
            viewHolder.mDivideLine.setVisibility(View.GONE);
        }else {
            viewHolder.mDivideLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDeviceList == null? 0 : mDeviceList.size();
    }


    private class BleDeviceViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvBleName;
        private TextView mTvServices;
        private View mDivideLine;
        public BleDeviceViewHolder(View itemView) {
            super(itemView);
            mTvBleName = (TextView) itemView.findViewById(R.id.item_ble);
            mTvServices = (TextView) itemView.findViewById(R.id.item_service);
            mDivideLine = itemView.findViewById(R.id.item_divide);
        }
    }
}
