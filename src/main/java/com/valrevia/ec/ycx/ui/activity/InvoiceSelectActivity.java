/*
 * Shows a vertical list of three fixed name strings for the user to pick an invoice title from.
 * init sets up the RecyclerView's layout and animator and builds the adapter. loadDatas fills
 * mDatas and only then attaches the adapter. The inner adapter reads mDatas directly for both the
 * item count and each row's text.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

import java.util.ArrayList;

public class InvoiceSelectActivity extends BaseActivity {
    /**
     * The RecyclerView that shows the name list; init gives it a vertical LinearLayoutManager and
     * a DefaultItemAnimator.
     */
    RecyclerView mInvoiceRecycler;
    private ArrayList<String> mDatas;
    private InvoiceSelectAdapter mAdapter;
    @Override
    protected void init() {
        super.init();
        mInvoiceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mInvoiceRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new InvoiceSelectAdapter();
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        mDatas = new ArrayList<>();
        mDatas.add("深圳腾讯计算机有限公司");
        mDatas.add("杭州阿里巴巴有限公司");
        mDatas.add("深圳华为有限公司");
        // The adapter is attached only after mDatas exists, because getItemCount calls
        // mDatas.size() and would throw on a null list if attached earlier.
        mInvoiceRecycler.setAdapter(mAdapter);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_invoice_select;
    }

    private  class InvoiceSelectAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // and leaves adding the view to the RecyclerView.
            View view = LayoutInflater.from(InvoiceSelectActivity.this).inflate(R.layout.item_invoice_select,parent,false);
            return new InvoiceItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           // The cast holds because onCreateViewHolder only ever returns an InvoiceItemViewHolder.
           InvoiceItemViewHolder invoiceItemViewHolder = (InvoiceItemViewHolder)holder;
            invoiceItemViewHolder.mTvName.setText(mDatas.get(position));
            invoiceItemViewHolder.position=position;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
        private class InvoiceItemViewHolder extends RecyclerView.ViewHolder{
            private TextView mTvName;
            private int position;
            public InvoiceItemViewHolder(View itemView) {
                super(itemView);
                mTvName = (TextView) itemView.findViewById(R.id.item_name);
            }
        }
    }
}
