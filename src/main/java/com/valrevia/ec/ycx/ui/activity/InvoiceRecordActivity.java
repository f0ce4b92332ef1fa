/*
 * Lists the user's invoice records and lets each row either copy its download link or start
 * issuing the invoice again. queryInvoiceRecord fetches records for the card number stored in
 * preferences under the user's mobile, keeps those whose status is not "2", and switches the
 * empty-state view on or off. loadDatas and pull-to-refresh both call it. The adapter renders
 * statuses "1", "0" and "2" with different text and colours, and its copy button reports the row
 * position to the click listener set in init.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.InvoiceRecordObj;
import com.valrevia.ec.ycx.request.QueryInvoiceRecordRequest;
import com.valrevia.ec.ycx.response.QueryInvoiceRecordResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class InvoiceRecordActivity extends BaseActivity {

    View mNoRecord;
    RecyclerView mInvoiceRecycler;
    private InvoiceRecordAdapter mAdapter;
    /**
     * Created empty so getItemCount never sees null. Each successful query clears and refills it
     * in place, so the adapter keeps reading the same list object.
     */
    private ArrayList<InvoiceRecordObj> mDatas = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void init() {
        super.init();
        mInvoiceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mInvoiceRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new InvoiceRecordAdapter();
        // A record with status "2" is handed to AddInvoiceActivity through its static failedEntity
        // field before that screen starts. Any other status copies pdf_url to the clipboard as
        // plain text and confirms with a toast.
        mAdapter.setmListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                //开票失败时重新开票，否则复制pdf地址
                InvoiceRecordObj obj = mDatas.get(position);
                if (obj.getStatus().equals("2")) {
                    AddInvoiceActivity.failedEntity = obj;
                    Intent intent = new Intent(InvoiceRecordActivity.this, AddInvoiceActivity.class);
                    startActivity(intent);
                } else {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("copy", obj.getPdf_url()));
                    Toast.makeText(InvoiceRecordActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mInvoiceRecycler.setAdapter(mAdapter);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);

        // Ties the header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        // Horizontal drags do not start a pull, so sideways gestures are not taken for a refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a one-second delay the header closes first and only then does the query
                // start, so the header hides before new data arrives and the list updates later in
                // onSuccess.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        queryInvoiceRecord();
                    }
                }, 1000);
            }
        });

    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        queryInvoiceRecord();
    }

    private void queryInvoiceRecord() {
        String cardNo = "";
        if (MyApplication.mUserInfo != null) {
            cardNo = PreferencesUtil.get(MyApplication.mUserInfo.getMobile(), "");
        }
        // Without a stored card number, no request is sent and the list and empty view stay as
        // they were.
        if (TextUtils.isEmpty(cardNo)) return;
        QueryInvoiceRecordRequest request = new QueryInvoiceRecordRequest();
        request.setCard_no(cardNo);
        HttpCenter.queryInvoiceRecord(request, new HttpCenter.ActionListener<QueryInvoiceRecordResponse>() {
            @Override
            public void onSuccess(QueryInvoiceRecordResponse result) {
                // Clearing before refilling stops a refresh from appending copies of the previous
                // result.
                if (mDatas.size() > 0)
                    mDatas.clear();
                if (result.getData() != null) {
                    for (InvoiceRecordObj obj : result.getData()) {
                        // Records with status "2" are left out of the list.
                        if (!obj.getStatus().equals("2")){
                        mDatas.add(obj);
                        }
                    }
                }
                // The empty-state view shows whenever nothing is left after filtering, including
                // when the response data is null.
                if (mDatas.size() > 0) {
                    mNoRecord.setVisibility(View.GONE);
                } else {
                    mNoRecord.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String info) {
                // For code 301100 the error goes to checkTheTokenOutOfDate instead of being shown
                // as a toast.
                if (code == 301100) {
                    checkTheTokenOutOfDate();
                } else {
                    toast(info);
                }
            }
        });
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_invoice_record;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private interface ClickListener {
        void onClick(int position);
    }

    /**
     * Binds mDatas by position; each holder remembers its position so the copy button can report
     * it.
     */
    private class InvoiceRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ClickListener mListener;

        public void setmListener(ClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InvoiceRecordActivity.this).inflate(R.layout.item_invoice_new, parent, false);
            return new InvoiceRecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            InvoiceRecordViewHolder newHolder = (InvoiceRecordViewHolder) holder;
            InvoiceRecordObj obj = mDatas.get(position);
            newHolder.position = position;
            // A "0" is appended to the money text, so a value of "12.5" shows as 12.50.
            newHolder.mTvAmount.setText(obj.getMoney() + "0");
            newHolder.mTvTime.setText(obj.getOpen_invoice_time());
            // Each status branch sets both the texts and their colours, so a recycled row takes on
            // the new status; status "2" also replaces the amount text.
            if (obj.getStatus().equals("1")) {
                newHolder.mTvStatus.setTextColor(getResources().getColor(R.color.appColor));
                newHolder.mTvStatus.setText("已开票");
                newHolder.mTvCopy.setTextColor(getResources().getColor(R.color.appColor));
                newHolder.mTvCopy.setText("复制发票下载地址");
            } else if (obj.getStatus().equals("0")){
                newHolder.mTvStatus.setTextColor(getResources().getColor(R.color.gray63));
                newHolder.mTvStatus.setText("开票中");
                newHolder.mTvCopy.setTextColor(getResources().getColor(R.color.appColor));
                newHolder.mTvCopy.setText("复制发票下载地址");
            }else if (obj.getStatus().equals("2")){
                newHolder.mTvStatus.setTextColor(Color.RED);
                newHolder.mTvStatus.setText("开票失败");
                newHolder.mTvAmount.setText("0.00元");
                newHolder.mTvCopy.setTextColor(Color.RED);
                newHolder.mTvCopy.setText("重新开票");
            }
            if (!TextUtils.isEmpty(obj.getTitle())){
            newHolder.mTvTitle.setText(obj.getTitle());
            }
            newHolder.mTvEmail.setText(obj.getEmail());
            newHolder.mTvId.setText(obj.getFp_dm());

            // The divider is hidden only under the last row; recycled rows need the explicit
            // VISIBLE branch to get it back.
            if (position == mDatas.size() - 1){
                newHolder.mDivide.setVisibility(View.GONE);
            } else{
                newHolder.mDivide.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        private class InvoiceRecordViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvAmount;
            private TextView mTvStatus;
            private TextView mTvTime;
            private TextView mTvTitle;
            private TextView mTvEmail;
            private TextView mTvId;
            private TextView mTvCopy;
            private View mDivide;
            private int position;

            public InvoiceRecordViewHolder(View itemView) {
                super(itemView);
                mTvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
                mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
                mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_flag);
                mTvEmail = (TextView) itemView.findViewById(R.id.tv_email);
                mTvId = (TextView) itemView.findViewById(R.id.tv_id);
                mTvCopy = (TextView) itemView.findViewById(R.id.copy_down);
                // Only the copy label responds to taps, not the whole row; with no listener, a tap
                // does nothing.
                mTvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null){
                        mListener.onClick(position);
                        }
                    }
                });
                mDivide = itemView.findViewById(R.id.item_divide);
            }
        }
    }
}
