/*
 * Top-up screen. Entering an 11-digit phone number enables six fixed amount buttons, and picking
 * an amount opens RechargeDialog to choose a payment type and an optional coupon. Type 0 asks the
 * server for WeChat pay parameters and hands them to the WeChat SDK; the result comes back later
 * as a "WXPAY_RESULT_ACTION" broadcast. Type 1 asks for an Alipay order string and runs PayTask on
 * a worker thread, which posts the status to payHandler. Failed or cancelled payments and a
 * missing payment app call restoreCoupon, which reads the shared couponId field.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.GetPayParamRequest;
import com.valrevia.ec.ycx.request.ReturnCouponRequest;
import com.valrevia.ec.ycx.response.GetPayParamResponse;
import com.valrevia.ec.ycx.response.GetWxPayParamResponse;
import com.valrevia.ec.ycx.response.result.WxSignParamInfo;
import com.valrevia.ec.ycx.ui.dialog.RechargeDialog;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.ec.ycx.util.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

public class RechargeActivity extends BaseActivity implements TextWatcher{

    /**
     * Phone number input; init registers this activity as its TextWatcher.
     */
    EditText mEdtPhone;

    ImageView mImgClear;

    TextView mTvTips;

    /**
     * The six amount buttons are always enabled or disabled together by enableSelectView and
     * disableSelectView.
     */
    TextView tv_moneyItem1;
    TextView tv_moneyItem2;
    TextView tv_moneyItem3;
    TextView tv_moneyItem4;
    TextView tv_moneyItem5;
    TextView tv_moneyItem6;

    private int payType;//0 微信 1 支付宝

    private String orderNum;//订单号

    /**
     * -1 means no coupon; the pay requests and restoreCoupon both check for this value.
     */
    private int couponId=-1;//优惠券id

    /**
     * Each amount button overwrites this before opening the dialog. It is sent as the request
     * amount and shown through String.valueOf, so choosing 10 displays "10.0".
     */
    private float currentChooseMoney=50.00f;//当前选择的充值金额

    /**
     * Created and registered on the first WeChat payment that passes the install check; onDestroy
     * unregisters it.
     */
    private WxPayResultReceiver mReceiver;

    /**
     * msg.obj carries the Alipay resultStatus string from the worker thread in pay(). The Handler
     * is created with the activity, so the toasts below run on that thread rather than the worker.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStatus = (String) msg.obj;
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功时不做处理
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败
                if (TextUtils.equals(resultStatus, "8000")) {
                    toast("支付失败");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    toast("支付取消");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    toast("网络连接出错");
                } else {
                    toast("支付失败");
                }
                // Every status other than 9000, including unknown ones, returns the coupon.
                restoreCoupon();
            }
        }
    };

    /**
     * Does nothing when couponId is -1. Otherwise it sends a return request and only logs the
     * outcome; couponId itself is left unchanged.
     */
    private void restoreCoupon() {
        if(couponId==-1){
            return;
        }
        ReturnCouponRequest request=new ReturnCouponRequest();
        request.setCoupon_id(couponId);
        HttpCenter.returnCoupon(request,new HttpCenter.Listener(){
            @Override
            public void onSuccess() {
                Log.e("Recharge:","退还优惠券成功");
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e("Recharge:","退还优惠券失败");
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void init() {
        super.init();
        // Changes to the phone field drive the clear icon and button state in afterTextChanged.
        mEdtPhone.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReceiver exists only if a WeChat payment got past the install check, and unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.icon_clear:
                mEdtPhone.setText("");
                // Clearing the text also triggers afterTextChanged, which hides the clear icon and
                // disables the amount buttons.
                mTvTips.setVisibility(View.GONE);
                break;
            case R.id.money_item1:
                currentChooseMoney=10;
                showPopWindow();
                break;
            case R.id.money_item2:
                currentChooseMoney=20;
                showPopWindow();
                break;
            case R.id.money_item3:
                currentChooseMoney=50;
                showPopWindow();
                break;
            case R.id.money_item4:
                currentChooseMoney=100;
                showPopWindow();
                break;
            case R.id.money_item5:
                currentChooseMoney=200;
                showPopWindow();
                break;
            case R.id.money_item6:
                currentChooseMoney=300;
                showPopWindow();
                break;
        }
    }

    /**
     * couponId is reset first so that a coupon from an earlier dialog is not reused; the listener
     * then sets it from the dialog's choice. A type other than 0 or 1 starts no payment.
     */
    private void showPopWindow() {
        couponId=-1;
        RechargeDialog mChooseDialog=new RechargeDialog(this);
        mChooseDialog.show();
        mChooseDialog.setShowAmount(String.valueOf(currentChooseMoney));
        mChooseDialog.setListener(new RechargeDialog.onClickListener() {
            @Override
            public void onClick(int type, int couponId) {
                payType=type;
                // The qualifier is needed because the callback parameter has the same name as the
                // field.
                RechargeActivity.this.couponId=couponId;
                if (payType == 0) {
                    getWxPayParams();
                } else if (payType == 1) {
                    getPayParams();
                }
            }
        });
    }

    /**
     * Enabled style: green text on the selectable background, and clickable.
     */
    private void enableSelectView() {
        tv_moneyItem1.setBackgroundResource(R.drawable.shape_onmoneychoose);
        tv_moneyItem1.setTextColor(getResources().getColor(R.color.app_green));
        tv_moneyItem1.setClickable(true);
        tv_moneyItem2.setBackgroundResource(R.drawable.shape_onmoneychoose);
        tv_moneyItem2.setTextColor(getResources().getColor(R.color.app_green));
        tv_moneyItem2.setClickable(true);
        tv_moneyItem3.setBackgroundResource(R.drawable.shape_onmoneychoose);
        tv_moneyItem3.setTextColor(getResources().getColor(R.color.app_green));
        tv_moneyItem3.setClickable(true);
        tv_moneyItem4.setBackgroundResource(R.drawable.shape_onmoneychoose);
        tv_moneyItem4.setTextColor(getResources().getColor(R.color.app_green));
        tv_moneyItem4.setClickable(true);
        tv_moneyItem5.setBackgroundResource(R.drawable.shape_onmoneychoose);
        tv_moneyItem5.setTextColor(getResources().getColor(R.color.app_green));
        tv_moneyItem5.setClickable(true);
        tv_moneyItem6.setBackgroundResource(R.drawable.shape_onmoneychoose);
        tv_moneyItem6.setTextColor(getResources().getColor(R.color.app_green));
        tv_moneyItem6.setClickable(true);
    }
    /**
     * Disabled style: gray text on the default background, and not clickable.
     */
    private void disableSelectView(){
        tv_moneyItem1.setBackgroundResource(R.drawable.shape_moneydefault);
        tv_moneyItem1.setTextColor(getResources().getColor(R.color.gray6C));
        tv_moneyItem1.setClickable(false);
        tv_moneyItem2.setBackgroundResource(R.drawable.shape_moneydefault);
        tv_moneyItem2.setTextColor(getResources().getColor(R.color.gray6C));
        tv_moneyItem2.setClickable(false);
        tv_moneyItem3.setBackgroundResource(R.drawable.shape_moneydefault);
        tv_moneyItem3.setTextColor(getResources().getColor(R.color.gray6C));
        tv_moneyItem3.setClickable(false);
        tv_moneyItem4.setBackgroundResource(R.drawable.shape_moneydefault);
        tv_moneyItem4.setTextColor(getResources().getColor(R.color.gray6C));
        tv_moneyItem4.setClickable(false);
        tv_moneyItem5.setBackgroundResource(R.drawable.shape_moneydefault);
        tv_moneyItem5.setTextColor(getResources().getColor(R.color.gray6C));
        tv_moneyItem5.setClickable(false);
        tv_moneyItem6.setBackgroundResource(R.drawable.shape_moneydefault);
        tv_moneyItem6.setTextColor(getResources().getColor(R.color.gray6C));
        tv_moneyItem6.setClickable(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The clear icon shows for any non-empty text. Buttons are enabled only at exactly 11
     * characters with checkAccountValid passing. At 11 characters with a failed check, the tips
     * show and the buttons keep their current state. Any other length, such as 10 or 12, disables
     * them.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mEdtPhone.getText().toString().length()>0) {
            mImgClear.setVisibility(View.VISIBLE);
        } else {
            mImgClear.setVisibility(View.GONE);
        }

        if(mEdtPhone.getText().toString().length()==11){
            if(checkAccountValid()){
                enableSelectView();
                mTvTips.setVisibility(View.GONE);
            }else{
                mTvTips.setVisibility(View.VISIBLE);
            }
        }else{
            disableSelectView();
        }
    }

    //验证账号是否有效
    private boolean checkAccountValid() {
        return false;
    }

    /**
     * WeChat path. It sends pay_type 4 with the card type, mobile and amount; a chosen coupon adds
     * coupon_id with is_coupon 1, otherwise is_coupon is 0 and no id is sent.
     */
    private void getWxPayParams() {
        showLoadingDialog("准备支付中");
        GetPayParamRequest request = new GetPayParamRequest();
        request.setOrder_type(MyApplication.cardType);
        request.setPay_type(4);
        request.setMobile(MyApplication.mUserInfo.getMobile());
        request.setAmount(currentChooseMoney);
        if(couponId!=-1){
            request.setCoupon_id(couponId);
            request.setIs_coupon(1);
        }else{
            request.setIs_coupon(0);
        }
        request.setVersion("v1.0.0");
        HttpCenter.getWxPayParam(request, new HttpCenter.ActionListener<GetWxPayParamResponse>() {
            @Override
            public void onSuccess(GetWxPayParamResponse response) {
                dismissLoadingDialog();
                // Payment starts only when data, pay_param and order_num are all present;
                // otherwise an error dialog is shown.
                if (response.getData() != null && response.getData().getPay_param() != null && !TextUtils.isEmpty(response.getData().getOrder_num())) {
                    orderNum = response.getData().getOrder_num();
                    wxPay(response.getData().getPay_param());
                } else {
                    showMessageDialog("获取支付信息失败", "确定");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissLoadingDialog();
                // Code 301100 goes to checkTheTokenOutOfDate instead of showing the server
                // message.
                if (code == 301100) {
                    checkTheTokenOutOfDate();
                }else{
                    showMessageDialog(message, "确定");
                }
            }
        });
    }

    private void wxPay(final WxSignParamInfo param) {
        // Without the WeChat client the coupon is returned and the method stops before any
        // receiver is registered.
        if (!MyApplication.mWxApi.isWXAppInstalled()) {
            toast("您还未安装微信客户端");
            restoreCoupon();
            return;
        }
        // The receiver is registered once and reused by later payments in this activity.
        if (mReceiver == null) {
            mReceiver = new WxPayResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("WXPAY_RESULT_ACTION");
            registerReceiver(mReceiver, filter);
        }
        // Copies the server-signed fields into PayReq and sends it off the main thread; the
        // payment result arrives later through WxPayResultReceiver, not here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = param.getAppid();
                request.partnerId = param.getPartnerid();
                request.prepayId = param.getPrepayid();
                request.packageValue = param.getPackageValue();
                request.nonceStr = param.getNoncestr();
                request.timeStamp = param.getTimestamp();
                request.sign = param.getSign();
                MyApplication.mWxApi.sendReq(request);
            }
        }).start();
    }

    /**
     * Alipay path. It builds the same request as getWxPayParams with pay_type 1, and expects
     * pay_param as a non-empty string.
     */
    private void getPayParams() {
        showLoadingDialog("准备支付中");
        GetPayParamRequest request = new GetPayParamRequest();
        request.setPay_type(1);//支付宝
        request.setOrder_type(MyApplication.cardType);
        request.setMobile(MyApplication.mUserInfo.getMobile());
        request.setAmount(currentChooseMoney);
        if(couponId!=-1){
            request.setCoupon_id(couponId);
            request.setIs_coupon(1);
        }else{
            request.setIs_coupon(0);
        }
        request.setVersion("v1.0.0");
        HttpCenter.getPayParam(request, new HttpCenter.ActionListener<GetPayParamResponse>() {
            @Override
            public void onSuccess(GetPayParamResponse response) {
                dismissLoadingDialog();
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getPay_param()) && !TextUtils.isEmpty(response.getData().getOrder_num())) {
                    orderNum = response.getData().getOrder_num();
                    pay(response.getData().getPay_param());
                } else {
                    showMessageDialog("获取支付信息失败", "确定");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissLoadingDialog();
                if (code == 301100) {
                    checkTheTokenOutOfDate();
                }else{
                    showMessageDialog(message, "确定");
                }
            }
        });
    }

    private void pay(final String payParams) {
        if (isWAlipayAvilible()) {
            // PayTask.pay blocks until the payment flow ends, so it runs on a new thread and
            // passes only the parsed resultStatus to payHandler.
            final PayTask task = new PayTask(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = task.pay(payParams, true);
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();

                    Message msg = payHandler.obtainMessage();
                    msg.obj = resultStatus;
                    payHandler.sendMessage(msg);
                }
            }).start();
        } else {
            // As in wxPay, a missing app returns the coupon right away.
            toast("未安装支付宝或者支付宝版本过低");
            restoreCoupon();
        }
    }

    private boolean isWAlipayAvilible() {
        return appIsAvilible("com.eg.android.AlipayGphone");
    }

    /**
     * Scans the installed packages for an exact package-name match; it returns false when the list
     * is null or has no match.
     */
    private boolean appIsAvilible(String isDetect) {
        List<PackageInfo> packInfos = getPackageManager().getInstalledPackages(0);
        if (packInfos != null) {
            for (int i = 0; i < packInfos.size(); i++) {
                String string = packInfos.get(i).packageName;
                if (string.equals(isDetect)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * errcode 0 does nothing. -1 and -3 are treated alike as failure, and -2 as cancellation. Any
     * other code is ignored, with no toast and no coupon return.
     */
    private class WxPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("errcode", -3);//默认-3代表支付失败
            switch (code) {
                case 0:
                    break;
                case -1:
                case -3:
                    toast("支付失败");
                    restoreCoupon();
                    break;
                case -2:
                    toast("支付取消");
                    restoreCoupon();
                    break;
            }
        }
    }

}
