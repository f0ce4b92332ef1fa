/*
 * Shows a bottom recharge dialog: it displays the amount to pay, lets the user pick one of two
 * payment types and optionally a coupon, and reports the choice through onClickListener. onCreate
 * builds the views and fetches the user's coupons. Coupons that are unused and whose minimum spend
 * the recharge amount meets are stored in the static CouponList. Picking a coupon opens
 * SelectCouponActivity, and the chosen index comes back as a broadcast caught by an inner
 * receiver, registered on demand and unregistered on dismissal. setShowAmount writes to a view
 * found in onCreate, so it must follow show().
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.CouponObj;
import com.valrevia.ec.ycx.request.QueryCouponsRequest;
import com.valrevia.ec.ycx.response.QueryCouponsResponse;
import com.valrevia.ec.ycx.ui.activity.SelectCouponActivity;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;

/**
 * 充值对话框
 */
public class RechargeDialog extends Dialog implements View.OnClickListener {
    private Button mBtnRecharge;
    private ImageView mImgWx;
    private ImageView mImgZfb;
    private ImageView mImgClose;

    private TextView mTvAmount;
    private TextView mTvCount;
    private TextView mTvCouponAmount;

    private View mWxView;
    private View mZfbView;
    private View mCouponView;
    private View mCouponTip;

    /**
     * Receives the final pay type and coupon id; while it is null, the recharge button does
     * nothing and the dialog stays open.
     */
    private  onClickListener listener;
    /**
     * Uses the 0/1 codes documented on onClickListener; stays 0 until the user taps the other
     * option.
     */
    private int payType = 0;
    /**
     * -1 means no coupon; otherwise an index into CouponList, set only by SelectResultReceiver.
     */
    private int selectedIndex = -1;  //选择的优惠券


    /**
     * Set by setShowAmount; both the coupon filter and the discount check on recharge compare
     * against it, so it is 0 until that call.
     */
    private float rechargeAmount;
    private Context context;

    /**
     * Static, so every instance shares it and other classes can reach it; each coupon query clears
     * it and refills it.
     */
    public static ArrayList<CouponObj> CouponList = new ArrayList<>();

    /**
     * Non-null only between the first coupon tap and dismissal; the dismiss listener uses it to
     * decide whether to unregister.
     */
    private SelectResultReceiver mReceiver;

    public RechargeDialog(Context context) {
        super(context, R.style.BottomRechargeDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_recharge);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // Widens the window to the full display width, e.g. 1080 px on a 1080×1920 screen, so the
        // dialog spans the bottom edge.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = size.x;
        window.setAttributes(params);

        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mImgWx = (ImageView) findViewById(R.id.wx_check);
        mImgZfb = (ImageView) findViewById(R.id.zfb_check);
        mImgClose = (ImageView) findViewById(R.id.img_close);

        mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
        mWxView = findViewById(R.id.wx_view);
        mZfbView = findViewById(R.id.zfb_view);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mCouponView = findViewById(R.id.select_coupon);
        mCouponTip = findViewById(R.id.coupon_tip);
        mTvCouponAmount = (TextView) findViewById(R.id.coupon_amount);

        // Hidden until the coupon query finds at least one usable coupon.
        mCouponView.setVisibility(View.GONE);
        mCouponView.setOnClickListener(this);
        mWxView.setOnClickListener(this);
        mZfbView.setOnClickListener(this);
        mBtnRecharge.setOnClickListener(this);
        mImgClose.setOnClickListener(this);

        // Runs however the dialog closes, by img_close or after a recharge, so a later coupon tap
        // registers a fresh receiver.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               if(mReceiver != null){
                   context.unregisterReceiver(mReceiver);
                   mReceiver = null;
               }
            }
        });

        // Runs on every creation; the response arrives asynchronously, and only then is the coupon
        // row's visibility decided.
        queryCouponList();
    }

    private void queryCouponList(){
        // Cleared first so a repeated query does not append duplicates.
        if(CouponList.size() > 0){
            CouponList.clear();
        }

        QueryCouponsRequest request = new QueryCouponsRequest();
        // Needs MyApplication.mUserInfo to be set already; the query is keyed on the user's mobile
        // number.
        request.setMobile(MyApplication.mUserInfo.getMobile());

        HttpCenter.queryCoupons(request, new HttpCenter.ActionListener<QueryCouponsResponse>() {
            @Override
            public void onSuccess(QueryCouponsResponse response) {
                if(response.getData() != null && response.getData().size() > 0) {
                    for (CouponObj item : response.getData()){
                        // Keeps a coupon only when its status is 0 and the recharge amount reaches
                        // its minimum spend. For example, an amount of 100 keeps a coupon with
                        // minimum 100 but drops one with 150. A non-numeric minimum throws
                        // NumberFormatException.
                        float minAmount = Float.valueOf(item.getConsumption_amount());
                        if(item.getStatus() == 0 && rechargeAmount >= minAmount)
                            CouponList.add(item);
                    }
                }

                if(CouponList.size() > 0){
                    // View changes are posted so they run on the UI thread, whichever thread
                    // delivers the callback.
                    mTvCount.post(new Runnable() {
                        @Override
                        public void run() {
                            mCouponView.setVisibility(View.VISIBLE);
                            // For example, three kept coupons show "3张可用".
                            mTvCount.setText(CouponList.size() + "张可用");
                        }
                    });
                }else{
                    mCouponView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCouponView.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                // A failed query hides the coupon row, so no coupon can be chosen.
                mCouponView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCouponView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Parses the amount string (a non-numeric one throws NumberFormatException) and shows it to
     * two decimals, e.g. "50" becomes 50.00.
     */
    public void setShowAmount(String rechargeAmount){
        this.rechargeAmount = Float.valueOf(rechargeAmount);
        mTvAmount.setText(String.format("%.2f", this.rechargeAmount));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_view: {
                // Both icons are reset first so exactly one pay type shows as selected.
                resetSelectView();
                mImgWx.setImageResource(R.mipmap.icon_select);
                payType = 0;
                break;
            }
            case R.id.zfb_view: {
                resetSelectView();
                mImgZfb.setImageResource(R.mipmap.icon_select);
                payType = 1;
                break;
            }
            case R.id.btn_recharge: {
                // A coupon whose discount is at least the recharge amount is refused and the
                // dialog stays open. For example, a 10.00 discount on a 10.00 recharge is blocked,
                // while the same discount on 10.01 passes.
                if (selectedIndex != -1) {
                    float discount = Float.valueOf(CouponList.get(selectedIndex).getSubtract_amount());
                    if (discount >= rechargeAmount) {
                        Toast.makeText(context, "充值额度必须大于优惠额度，才可使用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (listener != null) {
                    // -1 tells the listener that no coupon was chosen.
                    int couponId = selectedIndex != -1? CouponList.get(selectedIndex).getCoupon_id() : -1;
                    listener.onClick(payType, couponId);
                    // Closes only after the listener has the choice; closing also triggers the
                    // receiver's unregistration.
                    dismiss();
                }
                break;
            }
            case R.id.img_close:
                dismiss();
                break;
            case R.id.select_coupon:
                // Registered on the first tap after the dialog is shown, and kept until it is dismissed.
                if(mReceiver == null){
                    mReceiver = new SelectResultReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("COUPON_RESULT_ACTION");
                    context.registerReceiver(mReceiver, filter);
                }

                Intent intent = new Intent(context, SelectCouponActivity.class);
                // Passes the current index so the selection screen can start from it; it is -1
                // when nothing is chosen.
                intent.putExtra("current", selectedIndex);
                context.startActivity(intent);
                break;
            default:

                break;
        }
    }

    private void resetSelectView() {
        mImgWx.setImageResource(R.mipmap.icon_unselected);
        mImgZfb.setImageResource(R.mipmap.icon_unselected);
    }

    /**
     * With a coupon chosen, replaces the count with the coupon tip and shows its discount to two
     * decimals; with none, shows the usable-coupon count again.
     */
    private void updateCouponView(){
        if(selectedIndex != -1){
            mTvCount.setVisibility(View.GONE);
            mCouponTip.setVisibility(View.VISIBLE);
            CouponObj item = CouponList.get(selectedIndex);
            mTvCouponAmount.setText(String.format("%.2f", Float.valueOf(item.getSubtract_amount())));
        }else{
            mCouponTip.setVisibility(View.GONE);
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText(CouponList.size() + "张可用");
        }
    }

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {
        /**
         * @param payType  0 微信 1 支付宝
         * @param couponId 优惠券Id
         */
        void onClick(int payType, int couponId);
    }

    /**
     * Accepts -1, which clears the choice, and any valid CouponList index; other values are
     * ignored, so selectedIndex is in range at the moment it is set.
     */
    class SelectResultReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = intent.getIntExtra("current", -1);
            if (index < -1 || index >= CouponList.size()) {
                return;
            }
            selectedIndex = index;
            updateCouponView();
        }
    }
}
