/*
 * Lets the user pick orders from a list and see their summed amount before moving on to the
 * invoice form. loadDatas requests the order list for the card number stored in preferences under
 * the user's mobile, and attaches the adapter once a response arrives. Row taps and the select-all
 * control both edit the static mSelects list, and every change recomputes the total text. onStart
 * empties that selection each time the screen becomes visible. The next button opens
 * AddInvoiceActivity only when at least one order is selected.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.InvoiceOrderObj;
import com.valrevia.ec.ycx.request.QueryInvoiceOrderRequest;
import com.valrevia.ec.ycx.response.QueryInvoiceOrderResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;

public class InvoiceAmountActivity extends BaseActivity {

    /**
     * Public and static, so the selection belongs to the class rather than to one instance and can
     * be read from other classes; it holds references to elements of mDatas, which row taps and
     * select-all add and remove.
     */
    public static ArrayList<InvoiceOrderObj> mSelects = new ArrayList<>();
    ImageView mImgAllCheck;
    RecyclerView mRecrodRecycler;
    TextView mTvTotal;
    /**
     * Null until the first successful response that carries data; getItemCount treats null as zero
     * rows.
     */
    private ArrayList<InvoiceOrderObj> mDatas;
    private InvoiceAmountAdapter mAdapter;
    /**
     * Whether the select-all icon currently shows as selected; only the select-all click toggles
     * it, and onStart resets it.
     */
    private Boolean allCheck = false;

    @Override
    protected void init() {
        super.init();
        mRecrodRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecrodRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new InvoiceAmountAdapter();
        // Each row tap arrives here with the row's new checked state and is mirrored into
        // mSelects, using the row's bound position in mDatas.
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Boolean flag) {
                //true is select ,false is unselect
                if (flag) {
                    mSelects.add(mDatas.get(position));
                } else {
                    // remove drops only the first element equal to this order.
                    mSelects.remove(mDatas.get(position));
                }
                updateTotalAmount();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every return to this screen starts with nothing selected. Rebinding the rows makes their
        // icons follow the cleared selection.
        mSelects.clear();
        mImgAllCheck.setImageResource(R.mipmap.icon_unselected);
        allCheck = false;
        updateTotalAmount();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Stays empty when no user is logged in, and the request is still sent in that case.
        String cardNo = "";
        if (MyApplication.mUserInfo != null) {
            // The card number is stored in preferences under the user's mobile number, with an
            // empty string as the default when nothing is stored.
            cardNo =  PreferencesUtil.get(MyApplication.mUserInfo.getMobile(), "");
        }
        QueryInvoiceOrderRequest request = new QueryInvoiceOrderRequest();
        request.setCard_no(cardNo);
        HttpCenter.getInvoiceOrder(request, new HttpCenter.ActionListener<QueryInvoiceOrderResponse>() {
            @Override
            public void onSuccess(QueryInvoiceOrderResponse result) {
                // A response without data leaves mDatas as it was, which is null on a first load,
                // and the adapter then shows zero rows.
                if (result.getData() != null) {
                    mDatas = result.getData();
                }
                // The adapter is attached only here, after a response, so the list stays blank
                // until the first response comes back.
                mRecrodRecycler.setAdapter(mAdapter);
            }

            @Override
            public void onFailed(int code, String info) {
                toast("" + info);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_invoice_amount;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.invoice_record:
                Intent record = new Intent(this, InvoiceRecordActivity.class);
                startActivity(record);
                break;
            case R.id.item_all:
                // Select-all does nothing while the list is null or empty.
                if (mDatas != null && mDatas.size() != 0) {
                    if (allCheck) {
                        mImgAllCheck.setImageResource(R.mipmap.icon_unselected);
                        allCheck = false;
                        mSelects.clear();
                    } else {
                        mImgAllCheck.setImageResource(R.mipmap.icon_select);
                        allCheck = true;
                        // Clearing first keeps rows that were already picked one by one from being
                        // added twice.
                        mSelects.clear();
                        mSelects.addAll(mDatas);
                    }
                    updateTotalAmount();
                    // Rebinding every row makes each check icon follow mSelects again.
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_next:
                // The selection is not put into the intent; mSelects is static and remains set
                // when AddInvoiceActivity starts.
                if (mSelects.size() > 0) {
                    Intent intent = new Intent(this, AddInvoiceActivity.class);
                    startActivity(intent);
                } else {
                    toast("请选择发票金额");
                }
                break;
        }
    }

    /**
     * Sums tjamt over every selected order, treating it as cents divided by 100, and shows the
     * result with two decimals and the 元 suffix. For example, tjamt values "1250" and "300" give
     * 12.5 + 3.0, shown as 15.50元. An empty selection shows 0.00元, and a non-numeric tjamt makes
     * Float.valueOf throw NumberFormatException.
     */
    private void updateTotalAmount() {
        //累加已选订单金额（分转元）
        float total = 0;
        for (InvoiceOrderObj obj : mSelects) {
            double amount = Float.valueOf(obj.getTjamt()) / 100.0;
            total += amount;
        }
        mTvTotal.setText(String.format("%.2f元",total));
    }

    /**
     * Callback from a row, giving its adapter position and whether the row has just become
     * checked.
     */
    private interface OnItemClickListener {
        void onItemClick(int position, Boolean flag);
    }

    /**
     * Binds rows from mDatas and reads the current selection from mSelects at bind time; each
     * holder keeps its own check state and reports toggles through listener.
     */
    private class InvoiceAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener listener;

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InvoiceAmountActivity.this).inflate(R.layout.item_amount_record, parent, false);
            return new InvoiceAmountViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            InvoiceAmountViewHolder newHolder = (InvoiceAmountViewHolder) holder;
            InvoiceOrderObj obj = mDatas.get(position);
            // Uses the same cents-to-yuan conversion as updateTotalAmount, so "1250" shows as
            // 12.50.
            double amount = Float.valueOf(obj.getTjamt()) / 100.0;
            String s = String.format("%.2f", amount);
            newHolder.mTvAmount.setText(s);
            newHolder.mTvTime.setText(obj.getTradetime());
            // A row shows whether its order is in the selection, so a recycled row keeps its state.
            if (mSelects.contains(obj)) {
                newHolder.check = true;
                newHolder.mImgCheck.setImageResource(R.mipmap.icon_select);
            }
            else {
                newHolder.check = false;
                newHolder.mImgCheck.setImageResource(R.mipmap.icon_unselected);
            }
            newHolder.check = mSelects.contains(obj);
            // This stored position is what a later tap on the row reports to the listener.
            newHolder.position = position;
            // The divider is hidden only under the last row; recycled rows need the explicit
            // VISIBLE branch to get it back.
            if (position == mDatas.size() - 1){
                newHolder.mDivide.setVisibility(View.GONE);
            } else {
                newHolder.mDivide.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        private class InvoiceAmountViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImgCheck;
            private View mDivide;
            private TextView mTvAmount;
            private TextView mTvTime;
            private int position;
            /**
             * Set from mSelects on every bind; the click handler flips it and passes on the new
             * value.
             */
            private Boolean check;

            public InvoiceAmountViewHolder(View itemView) {
                super(itemView);
                mTvAmount = (TextView) itemView.findViewById(R.id.item_amount);
                mTvTime = (TextView) itemView.findViewById(R.id.item_time);
                mImgCheck = (ImageView) itemView.findViewById(R.id.item_check);
                mDivide = itemView.findViewById(R.id.item_divide);
                // A tap flips the holder's state and icon first, then tells the listener, which
                // updates mSelects and the total; with no listener, only the icon changes.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (check) {
                            mImgCheck.setImageResource(R.mipmap.icon_unselected);
                            check = false;
                        } else {
                            mImgCheck.setImageResource(R.mipmap.icon_select);
                            check = true;
                        }
                        if (listener != null) {
                            listener.onItemClick(position, check);
                        }
                    }
                });
            }
        }
    }
}
