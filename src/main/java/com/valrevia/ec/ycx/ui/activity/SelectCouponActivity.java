/*
 * Lets the user pick one coupon from the static RechargeDialog.CouponList and reports the choice
 * by broadcast. The starting choice arrives in the "current" intent extra, and the adapter marks
 * that row. A row tap flips the row's own mark and passes (position, selected) to the activity's
 * listener. A newly selected row is broadcast under COUPON_RESULT_ACTION with its index in
 * "current", and the screen closes. Deselecting only resets the index to -1, which is sent when
 * the back or unused button is pressed.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.CouponObj;
import com.valrevia.ec.ycx.ui.dialog.RechargeDialog;

public class SelectCouponActivity extends BaseActivity{

    RecyclerView mRecycler;
    private SelectCouponAdapter mAdapter;
    /**
     * Index into RechargeDialog.CouponList of the chosen coupon, or -1 for none; onBindViewHolder
     * reads it and updateBroadCast sends it.
     */
    private int currentSelect;

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected void init() {
        super.init();
        // This is -1 when the caller passes no "current" extra, so no row starts marked.
        currentSelect = getIntent().getIntExtra("current",-1);
        mRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SelectCouponAdapter();
        mAdapter.setListener(new OnClickListener() {
            @Override
            public void onClick(int position,Boolean selected) {
                Log.e("Conpus","点击了 "+position);
                // Example: opened with current 2. Tapping row 0 arrives as (0, true), so 0 is
                // broadcast and the screen closes. Tapping row 2 arrives as (2, false) and only
                // clears the choice.
                if(selected){
                    currentSelect = position;
                    updateBroadCast();
                    finish();
                }else{
                    currentSelect = -1;
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Back sends whatever currentSelect holds, including a -1 left by deselecting a row. The
     * unused button always sends -1.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_back:
                updateBroadCast();
                finish();
                break;
            case R.id.btn_unused:
                currentSelect = -1;
                updateBroadCast();
                finish();
                break;
        }
    }

    private void updateBroadCast(){
        Intent intent = new Intent();
        intent.putExtra("current",currentSelect);
        intent.setAction("COUPON_RESULT_ACTION");
        sendBroadcast(intent);
    }

    private class SelectCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public OnClickListener listener;

        public void setListener(OnClickListener listener){
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectCouponViewHolder(LayoutInflater.from(SelectCouponActivity.this).inflate(R.layout.item_coupon,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectCouponViewHolder viewHolder = (SelectCouponViewHolder) holder;
            // Positions map one-to-one onto the shared static list, and the broadcast index refers
            // to that same list order.
            CouponObj obj = RechargeDialog.CouponList.get(position);
            viewHolder.mTvName.setText(obj.getTitle());
            viewHolder.mTvAmount.setText(obj.getSubtract_amount());
            viewHolder.mTvContent.setText(obj.getRemark());
            viewHolder.mTvExpire.setText("有效期："+obj.getStart_use_time()+"~"+obj.getExpire_time());
            viewHolder.mImgSelect.setVisibility(View.VISIBLE);
            viewHolder.position = position;
            // Recycled holders keep the state of their previous row, so the mark and isSelect are
            // reset before the current row is checked.
            viewHolder.isSelect=false;
            viewHolder.mImgSelect.setImageResource(R.mipmap.icon_unselected);
            if(currentSelect != -1 && currentSelect == position) {
                viewHolder.isSelect = true;
                viewHolder.mImgSelect.setImageResource(R.mipmap.icon_select);
            }
        }

        @Override
        public int getItemCount() {
            return RechargeDialog.CouponList.size();
        }

        class SelectCouponViewHolder extends RecyclerView.ViewHolder{
            private TextView mTvAmount,mTvName,mTvContent,mTvExpire;
            private ImageView mImgSelect;
            /**
             * These copies of the bound row's state let the click listener report its row without
             * asking the adapter.
             */
            private int position;
            private Boolean isSelect;
            public SelectCouponViewHolder(View itemView) {
                super(itemView);
                mTvAmount = itemView.findViewById(R.id.coupon_amount);
                mTvName = itemView.findViewById(R.id.coupon_name);
                mTvContent = itemView.findViewById(R.id.coupon_content);
                mImgSelect = itemView.findViewById(R.id.img_select);
                mTvExpire = itemView.findViewById(R.id.coupon_valid);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("Conpus","点击了item："+String.valueOf(isSelect));
                        // Only this holder's icon changes. Another marked row keeps its mark until
                        // it is rebound.
                        if(isSelect){
                            mImgSelect.setImageResource(R.mipmap.icon_unselected);
                            isSelect = false;
                        }else{
                            mImgSelect.setImageResource(R.mipmap.icon_select);
                            isSelect = true;
                        }
                        if(listener != null){
                            listener.onClick(position,isSelect);
                        }
                    }
                });
            }
        }
    }

    /**
     * Row-tap callback to the activity; selected is the row's state after the toggle.
     */
    public interface OnClickListener{
        void onClick(int position,Boolean selected);
    }
}
