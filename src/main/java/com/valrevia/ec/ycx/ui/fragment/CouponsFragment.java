/*
 * Lists the current user's coupons that have one chosen status, and lets the user redeem a code
 * for a new coupon. loadDatas first asks for the coupon campaign id, which it stores in cam_id,
 * and then reloads the list. Both requests run asynchronously, so a redemption sent before the
 * campaign reply arrives carries cam_id as -1. queryCouponList clears the shared mCoupons list,
 * fetches all of the user's coupons by mobile number and keeps only those whose status equals
 * type. It then switches the empty-state view on or off. A successful redemption triggers the same
 * reload.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.CouponObj;
import com.valrevia.ec.ycx.request.GetCouponsRequest;
import com.valrevia.ec.ycx.request.QueryCouponsRequest;
import com.valrevia.ec.ycx.response.QueryActivityResponse;
import com.valrevia.ec.ycx.response.QueryCouponsResponse;
import com.valrevia.ec.ycx.ui.activity.BaseActivity;
import com.valrevia.ec.ycx.ui.view.MultiImageView;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

public class CouponsFragment extends BaseFragment {

    @BindView(R.id.no_record)
    View mNoRecord;
    @BindView(R.id.coupons_view)
    View mCouponsView;
    @BindView(R.id.recyclerview_coupons)
    RecyclerView mRecycler;
    @BindView(R.id.edt_code)
    EditText mEdtCode;

    private CouponsAdapter mAdapter;
    /**
     * Backing list for CouponsAdapter. It is cleared and refilled in place, so the adapter always
     * reads this same instance.
     */
    private ArrayList<CouponObj> mCoupons = new ArrayList<>();
    /**
     * Holds -1 until queryActivityNumber receives a campaign. Its current value is sent with every
     * redemption request.
     */
    private int cam_id = -1;
    /**
     * Status filter for the list, 0 by default. It must be set through setType before initView
     * runs, because that method reads it once to decide whether to hide the redemption panel.
     */
    public int type; // 只显示此状态的优惠券，3 过期券

    public CouponsFragment() {
        this.type = 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initView(View view) {
        // The expired-coupon list (type 3) has no redemption panel, so the code entry area is
        // hidden.
        if (type == 3) mCouponsView.setVisibility(View.GONE);
        mAdapter = new CouponsAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_coupons;
    }

    @Override
    protected void loadDatas() {
        queryActivityNumber();
        queryCouponList();
    }

    /**
     * 查询优惠券活动ID
     */
    private void queryActivityNumber() {
        HttpCenter.queryActivityId(new HttpCenter.ActionListener<QueryActivityResponse>() {
            @Override
            public void onSuccess(QueryActivityResponse response) {
                if (response.getData() != null) {
                    // A reply with null data leaves cam_id at its previous value.
                    cam_id = response.getData().getCam_id();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // The null check on getActivity skips the toast when the reply arrives after the
                // fragment has been detached.
                if (getActivity() != null) ((BaseActivity) getActivity()).toast("查询优惠券活动失败");
            }
        });
    }

    @OnClick(R.id.tv_exchange)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange:
                exchangeCoupons();
                break;
        }
    }

    //查询优惠券列表
    private void queryCouponList() {
        // Clearing and notifying before the request means the list never shows stale rows while
        // the reload is pending. It also stops a repeat call from appending duplicates.
        if (mCoupons.size() > 0) {
            mCoupons.clear();
            mAdapter.notifyDataSetChanged();
        }
        QueryCouponsRequest request = new QueryCouponsRequest();
        request.setMobile(MyApplication.mUserInfo.getMobile());
        HttpCenter.queryCoupons(request, new HttpCenter.ActionListener<QueryCouponsResponse>() {
            @Override
            public void onSuccess(QueryCouponsResponse response) {
                // Filtering happens on the client. For example, with type 3 and a response whose
                // statuses are 0, 3 and 3, only the two expired coupons are added. A null or empty
                // response skips the notify but still reaches the empty-state check below.
                if (response.getData() != null && response.getData().size() > 0) {
                    for (CouponObj coupon : response.getData()) {
                        if (coupon.getStatus() == type) {
                            mCoupons.add(coupon);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }

                if (mCoupons.size() > 0) {
                    mNoRecord.setVisibility(View.GONE);
                } else {
                    mNoRecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getActivity() != null) ((BaseActivity) getActivity()).toast("查询优惠券失败：" + msg);
                // mCoupons was already cleared at the start of the reload, so showing the empty
                // view matches what the list displays.
                mNoRecord.setVisibility(View.VISIBLE);
            }
        });
    }

    //兑换优惠券
    private void exchangeCoupons() {
        // A blank code is rejected with a toast, and no request is sent.
        if (TextUtils.isEmpty(mEdtCode.getText().toString())) {
            ((BaseActivity) getActivity()).toast("请输入兑换码");
            return;
        }

        GetCouponsRequest request = new GetCouponsRequest();
        request.setMobile(MyApplication.mUserInfo.getMobile());
        request.setShare_code(mEdtCode.getText().toString());
        request.setCam_id(cam_id);
        HttpCenter.getCoupons(request, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                if (getActivity() != null) ((BaseActivity) getActivity()).toast("领取优惠劵成功");
                // Reloading after a successful redemption makes the new coupon appear, provided
                // its status matches type.
                queryCouponList();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getActivity() != null) ((BaseActivity) getActivity()).toast("领取优惠劵失败，" + msg);
            }
        });
    }

    /**
     * 优惠券列表Adapter
     */
    private class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CouponViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_coupon
                    , parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CouponViewHolder holder = (CouponViewHolder) viewHolder;
            // Each row reads mCoupons directly, so getItemCount and this method always agree on
            // the list size.
            CouponObj obj = mCoupons.get(position);
            holder.mTvName.setText(obj.getTitle());
            holder.mTvAmount.setText(obj.getSubtract_amount());
            holder.mTvContent.setText(obj.getRemark());
            holder.mTvValid.setText("有效期：" + obj.getStart_use_time() + "~" + obj.getExpire_time());

            // Only type 3 sets the expired background. Other types keep the image defined in the
            // item layout.
            if (type == 3)
                holder.mImgCoupon.setImageResource(R.mipmap.coupon_expire);
        }

        @Override
        public int getItemCount() {
            return mCoupons.size();
        }

        /**
         * 优惠券Holder
         */
        private class CouponViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvAmount;
            private TextView mTvName;
            private TextView mTvContent;
            private TextView mTvValid;
            private MultiImageView mImgCoupon;

            public CouponViewHolder(View itemView) {
                super(itemView);
                mTvAmount = (TextView) itemView.findViewById(R.id.coupon_amount);
                mTvName = (TextView) itemView.findViewById(R.id.coupon_name);
                mTvContent = (TextView) itemView.findViewById(R.id.coupon_content);
                mTvValid = (TextView) itemView.findViewById(R.id.coupon_valid);
                mImgCoupon = (MultiImageView) itemView.findViewById(R.id.bg_coupon);
            }
        }
    }
}
