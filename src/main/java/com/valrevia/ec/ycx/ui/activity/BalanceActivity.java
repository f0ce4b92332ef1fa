/*
 * Shows the card balance and runs a top-up: the user picks an amount, pays through WeChat or
 * Alipay, and for card types 0 and 2 the paid order is then written onto the card. An amount
 * button stores currentChooseMoney and opens RechargeDialog, which returns payType and couponId.
 * Card types 0 and 2 first make sure the Bluetooth link and card applet are ready, while type 1
 * asks for payment parameters directly. The payment result comes back through payHandler (Alipay)
 * or WxPayResultReceiver (WeChat). Success goes to waitRecharge and failure returns the coupon, so
 * orderNum, payType and couponId must be set before those callbacks fire.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.business.DataSender;
import com.valrevia.ec.ycx.datasender.MyDataSender;
import com.valrevia.ec.ycx.request.GetPayParamRequest;
import com.valrevia.ec.ycx.request.QueryOrderStatusRequest;
import com.valrevia.ec.ycx.request.QuerySmsBalanceRequest;
import com.valrevia.ec.ycx.request.QuerySztCardInfoRequest;
import com.valrevia.ec.ycx.request.ReturnCouponRequest;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.response.GetPayParamResponse;
import com.valrevia.ec.ycx.response.GetWxPayParamResponse;
import com.valrevia.ec.ycx.response.QuerOrderStatusResponse;
import com.valrevia.ec.ycx.response.QuerySmsBalanceResponse;
import com.valrevia.ec.ycx.response.QuerySztCardInfoResponse;
import com.valrevia.ec.ycx.response.result.WxSignParamInfo;
import com.valrevia.ec.ycx.ui.dialog.RechargeDialog;
import com.valrevia.ec.ycx.util.AmountUtils;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.ec.ycx.util.PayResult;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import rx.functions.Action1;

/**
 * 代充值页面
 */
public class BalanceActivity extends BaseActivity {
    /**
     * Created on first use from MyApplication.mValreviaSim, in either checkOpenSZT or recharge,
     * and then reused for every later card operation on this screen.
     */
    private DataSender mSender;
    /**
     * Amount in yuan sent as the request amount. Each amount button overwrites it before the
     * dialog opens, so the default of 50 is only what is held until a button is pressed.
     */
    private float currentChooseMoney = 50;
    /**
     * Counts order-status polls. waitRecharge resets it to 0, and prepareRecharge gives up once it
     * reaches 3.
     */
    private int queryCount;
    /**
     * Set from the dialog: 0 selects WeChat (request pay_type 4) and 1 selects Alipay (pay_type
     * 1). Any other value starts no payment.
     */
    private int payType;
    /**
     * -1 means no coupon. Any other value is sent with is_coupon=1 and is handed back by
     * restoreCoupon when a payment does not complete.
     */
    private int couponId = -1;
    /**
     * True when the screen was opened with the "notifier" extra; the back button then opens
     * MainActivity before finishing.
     */
    private boolean notifier = false;

    ImageView mImgBack;
    TextView tv_balance;
    TextView tv_moneyItem1;
    TextView tv_moneyItem2;
    TextView tv_moneyItem3;
    TextView tv_moneyItem4;
    TextView tv_moneyItem5;
    TextView tv_moneyItem6;
    TextView tv_cardNum;

    /**
     * Order number from the latest pay-parameter response. It must be set before waitRecharge,
     * because both the status poll and the card write use it.
     */
    private String orderNum;
    /**
     * Filled only from the server's Bluetooth info response and copied into MyApplication.bleName
     * and bleCode.
     */
    private String connectCode;
    private String connectName;

    /**
     * Registered lazily by the first wxPay call and unregistered in onDestroy only if it was ever
     * created.
     */
    private WxPayResultReceiver mReceiver;

    /**
     * Added to MyApplication.readBalanceCallbacks in init and removed in onDestroy, so card
     * balance reads started anywhere in the app update this screen while it exists.
     */
    private CardManager.ReadBalanceCallback callback = new CardManager.ReadBalanceCallback() {
        @Override
        public void onSuccess(int money) {
            try {
                // Converts the raw reading with AmountUtils.changeF2Y and caches the text in
                // MyApplication.balance before showing it. If the conversion throws, the label
                // keeps its old text.
                String s = MyApplication.balance = AmountUtils.changeF2Y(Long.valueOf(money));
                tv_balance.setText(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            tv_balance.setText("--");
        }
    };

    //支付宝支付结果的处理
    private Handler payHandler = new Handler() {
        // Receives the result status string that pay() posts from its worker thread, and runs on
        // the thread that built the activity. Only "9000" counts as success. "8000", "6001" and
        // "6002" get their own messages, and any other value is shown as a failure.
        public void handleMessage(Message message) {
            String resultStatus = (String) message.obj;
            if ("9000".equals(resultStatus)) {
                waitRecharge();
            } else {
                if ("8000".equals(resultStatus)) {
                    toast("支付失败");
                } else if ("6001".equals(resultStatus)) {
                    toast("支付取消");
                } else if ("6002".equals(resultStatus)) {
                    toast("网络连接出错");
                } else {
                    toast("支付失败");
                }
                //取消和失败都需要返还优惠券
                restoreCoupon();

            }
        }
    };

    /**
     * Listens for the "WXPAY_RESULT_ACTION" broadcast. A missing "errcode" extra defaults to -3
     * and is handled like a failure. Only 0 proceeds to waitRecharge, -1, -2 and -3 return the
     * coupon, and any other code does nothing.
     */
    private class WxPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int wxPayErrorCode = intent.getIntExtra("errcode", -3);
            switch (wxPayErrorCode) {
                case 0:
                    waitRecharge();
                    break;
                case -1:
                case -3:
                    toast("支付失败");
                    //取消和失败都需要返还优惠券
                    restoreCoupon();
                    break;
                case -2:
                    toast("支付取消");
                    //取消和失败都需要返还优惠券
                    restoreCoupon();
                    break;
            }
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_balance;
    }

    /**
     * //初始化，数据请求之类的
     */
    @Override
    protected void init() {
        super.init();

        // The card number is stored in preferences under the user's mobile number. An empty value
        // or the literal text "null" both show "--".
        if (MyApplication.mUserInfo != null) {
            String mobile = MyApplication.mUserInfo.getMobile();
            String cardNum = PreferencesUtil.get(mobile, "");
            if (!(TextUtils.isEmpty(cardNum) || cardNum.equals("null"))) {
                tv_cardNum.setText("深圳通卡号：" +cardNum);
            } else {
                tv_cardNum.setText("深圳通卡号：" +"--");
            }
        }
        //深圳通卡或者扩展卡可以读到余额
        if (MyApplication.cardType == 0 || MyApplication.cardType == 2) {
            // The callback is registered before queryBalance starts the read, so the result
            // reaches this screen. Card types other than 0 and 2 get their balance from the server
            // instead.
            MyApplication.readBalanceCallbacks.add(callback);
            MyApplication.queryBalance();
        } else {
            querySmsBalance();
        }
        notifier = getIntent().getBooleanExtra("notifier", false);
    }

    /**
     * UD余额
     */
    private void querySmsBalance() {
        // The listener may run off the main thread, so the label update is posted to tv_balance. A
        // response without data leaves the balance unchanged.
        QuerySmsBalanceRequest request = new QuerySmsBalanceRequest();
        request.setMobile(MyApplication.mUserInfo.getMobile());
        HttpCenter.querySmsCardBalance(request, new HttpCenter.ActionListener<QuerySmsBalanceResponse>() {
            @Override
            public void onSuccess(final QuerySmsBalanceResponse response) {
                //更新余额
                if (response.getData() != null) {
                    tv_balance.post(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.balance = response.getData().getBalance();
                            tv_balance.setText(response.getData().getBalance());
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                toast(msg);
            }
        });
    }

    /**
     * 停止读卡
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops later card reads from touching this destroyed activity's
        // views.
        MyApplication.readBalanceCallbacks.remove(callback);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * 显示弹窗
     */
    private void showPopWindow() {
        // Cleared before the dialog opens so a coupon chosen in an earlier attempt is not reused.
        // The dialog then supplies a new value through its listener.
        couponId = -1;
        RechargeDialog rechargeDialog = new RechargeDialog(this);
        rechargeDialog.show();
        rechargeDialog.setShowAmount(String.valueOf(currentChooseMoney));
        rechargeDialog.setListener(new RechargeDialog.onClickListener() {
            @Override
            public void onClick(int payType, int couponId) {
                BalanceActivity.this.payType = payType;
                BalanceActivity.this.couponId = couponId;
                // Types 0 and 2 go through the Bluetooth and applet checks, type 1 pays at once,
                // and any other card type does nothing.
                if (MyApplication.cardType == 0 || MyApplication.cardType == 2) {
                    checkReadyRecharge();
                } else if (MyApplication.cardType == 1) { //UD卡走单独的充值流程
                    SmsCardRecharge();
                }
            }
        });
    }

    /**
     * Card type 1 path: no Bluetooth or applet step, only the payment parameter request matching
     * payType.
     */
    private void SmsCardRecharge() {
        if (payType == 0) {
        getWxPayParams();
        } else if (payType == 1) {
            getPayParams();
        }
    }


    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // When the screen was opened from a notification there may be nothing behind it,
                // so MainActivity is started before finishing.
                if (!notifier) { //如果不是来自通知栏
                    finish();
                } else {
                    startActivity(new Intent(BalanceActivity.this, MainActivity.class));
                    finish();
                }
                break;
            case R.id.view_order:
                startActivity(new Intent(BalanceActivity.this, QueryOrderActivity.class));
                break;
            case R.id.money_item1:
                // Each amount button maps to a fixed value: items 1 to 6 are 20, 50, 100, 200, 250
                // and 300.
                currentChooseMoney = 20;
                showPopWindow();
                break;
            case R.id.money_item2:
                currentChooseMoney = 50;
                showPopWindow();
                break;
            case R.id.money_item3:
                currentChooseMoney = 100;
                showPopWindow();
                break;
            case R.id.money_item4:
                currentChooseMoney = 200;
                showPopWindow();
                break;
            case R.id.money_item5:
                currentChooseMoney = 250;
                showPopWindow();
                break;
            case R.id.money_item6:
                currentChooseMoney = 300;
                showPopWindow();
                break;
        }
    }

    /**
     * 检查是否准备好充值
     */
    private void checkReadyRecharge() {
        // The loading dialog shown here stays up across the whole chain, and every failure branch
        // below dismisses it. Bluetooth details are taken from MyApplication when both name and
        // code are cached; otherwise they are fetched from the server.
        showLoadingDialog("正在创建订单中");
        if (!MyApplication.isConnect) {
            if (!TextUtils.isEmpty(MyApplication.bleName) && !TextUtils.isEmpty(MyApplication.bleCode)) {
                connectBle();
            } else {
                // On success the seid and Bluetooth parameters are saved before connecting, so
                // later attempts skip this request. An empty Bluetooth name stops the flow with a
                // toast.
                HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888", MyApplication.mUserInfo.getToken(), new HttpCenter.ActionListener<GetBleInfoResponse>() {
                    @Override
                    public void onSuccess(GetBleInfoResponse response) {
                        connectName = response.getData().getBluetooth_name();
                        connectCode = response.getData().getBluetooth_match_code();
                        MyApplication.bleName = connectName;
                        MyApplication.bleCode = connectCode;
                        MyApplication.saveSeid(response.getData().getSeid());

                        if (TextUtils.isEmpty(connectName)) {
                            dismissLoadingDialog();
                            toast("未检测到手机深圳通SIM卡，请重试。");
                        } else {
                            //获取到蓝牙信息本地保存后，去连接蓝牙
                            MyApplication.saveBleParams(MyApplication.bleName, MyApplication.bleCode);
                            connectBle();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        dismissLoadingDialog();
                        //token过期
                        if (code == 301100) {
                            checkTheTokenOutOfDate();
                        } else {
                            toast("未检测到手机深圳通SIM卡，请重试。");
                        }
                    }
                });
            }
        } else {
            checkOpenSZT();
        }
    }

    /**
     * 连接蓝牙
     */
    private void connectBle() {
        // Location permission is requested before connecting; if it is denied, the flow stops and
        // the loading dialog is dismissed. A successful connection continues to checkOpenSZT, and
        // a failed one shows the SIM-card toast.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (!aBoolean) {
                    dismissLoadingDialog();
                    toast("蓝牙连接失败,请授权应用获取位置信息权限");
                } else {
                    MyApplication.connect(new Runnable() {
                        @Override
                        public void run() {
                            checkOpenSZT();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            toast("未检测到手机深圳通SIM卡，请重试。");
                        }
                    });
                }
            }
        });
    }

    /**
     * 对深圳通小程序对象进行初始化
     */
    private void checkOpenSZT() {
        // When no card number is stored yet, the card applet is opened first. After that, the
        // payment request and the card-info lookup run side by side, and the card-info lookup
        // saves the number so later attempts skip the applet. With a stored number, payment starts
        // straight away.
        String mobile = MyApplication.mUserInfo.getMobile();
        String cardNum = PreferencesUtil.get(mobile, "");
        if (TextUtils.isEmpty(cardNum) || cardNum.equals("null")) {
            //对深圳通小程序初始化
            if (mSender == null) {
                mSender = new MyDataSender(MyApplication.mValreviaSim);
            }
            CardManager.openSztApplet(mSender, MyApplication.mUserInfo.getMobile(), new CardManager.OperationCallback() {
                @Override
                public void onSuccess() {
                    if (payType == 0) {
                        getWxPayParams();
                    } else if (payType == 1) {
                        getPayParams();
                    }
                    getSztCardInfo(MyApplication.mUserInfo.getMobile());
                }

                @Override
                public void onFailed(int code, String msg) {
                    dismissLoadingDialog();
                    toast("未检测到手机深圳通SIM卡，请重试。");
                }
            });
        } else {
            if (payType == 0) {
                getWxPayParams();
            } else if (payType == 1) {
                getPayParams();
            }
        }
    }

    /**
     * 获取微信支付参数
     */
    private void getWxPayParams() {
        // Builds a WeChat order with pay_type 4 and order_type set to the current card type.
        // orderNum is saved before wxPay runs, so the later status poll and card write refer to
        // this order.
        showLoadingDialog("准备支付中");
        GetPayParamRequest request = new GetPayParamRequest();
        request.setOrder_type(MyApplication.cardType);
        request.setPay_type(4);
        request.setMobile(MyApplication.mUserInfo.getMobile());
        request.setAmount(currentChooseMoney);
        if (couponId != -1) {
            request.setCoupon_id(couponId);
            request.setIs_coupon(1);
        } else {
            request.setIs_coupon(0);
        }
        request.setVersion("v1.0.0");
        HttpCenter.getWxPayParam(request, new HttpCenter.ActionListener<GetWxPayParamResponse>() {
            @Override
            public void onSuccess(GetWxPayParamResponse response) {
                dismissLoadingDialog();
                if (response.getData() != null && response.getData().getPay_param() != null && !TextUtils.isEmpty(response.getData().getOrder_num())) {
                    orderNum = response.getData().getOrder_num();
                    // Proceeds only when the response has pay_param data and a non-empty order
                    // number.
                    wxPay(response.getData().getPay_param());
                } else {
                    showMessageDialog("获取支付信息失败", "确定");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoadingDialog();
                // Code 301100 goes to checkTheTokenOutOfDate; any other failure shows the server
                // message.
                if (code == 301100) {
                    checkTheTokenOutOfDate();
                } else {
                    showMessageDialog(msg, "确定");
                }
            }
        });
    }

    /**
     * 微信支付
     *
     * @param param
     */
    private void wxPay(final WxSignParamInfo param) {
        // Without the WeChat app no payment can start, so the coupon reserved for this order is
        // returned at once.
        if (!MyApplication.mWxApi.isWXAppInstalled()) {
            toast("您还未安装微信客户端");
            restoreCoupon();
            return;
        }
        // 注册广播监听微信支付结果
        if (mReceiver == null) {
            mReceiver = new WxPayResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("WXPAY_RESULT_ACTION");
            registerReceiver(mReceiver, filter);
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies the server-signed fields one to one into PayReq. The result arrives later
                // through WxPayResultReceiver, not from sendReq.
                PayReq req = new PayReq();
                //商户注册的应用id
                req.appId = param.getAppid();
                //商户的微信id
                req.partnerId = param.getPartnerid();
                req.prepayId = param.getPrepayid();
                req.packageValue = param.getPackageValue();
                //随机字符串
                req.nonceStr = param.getNoncestr();
                //时间戳
                req.timeStamp = param.getTimestamp();
                req.sign = param.getSign();
                //发送支付请求，结果通过广播返回
                MyApplication.mWxApi.sendReq(req);
            }
        });
        thread.start();
    }

    private void getSztCardInfo(String mobile) {
        QuerySztCardInfoRequest request = new QuerySztCardInfoRequest();
        request.setMobile(mobile);
        HttpCenter.querySztCardInfo(request, new HttpCenter.ActionListener<QuerySztCardInfoResponse>() {
            @Override
            public void onSuccess(QuerySztCardInfoResponse response) {
                // Saves the card number and broadcasts the update only while a user is logged in.
                // Failures are ignored because payment continues regardless.
                String cardNum = response.data.getCard_num();
                if (MyApplication.isLogin && MyApplication.mUserInfo != null) {
                    MyApplication.saveCardNum(cardNum);
                    MyApplication.sendUpdateCardNumBroad();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 获取充值参数
     */
    private void getPayParams() {
        // Same request as getWxPayParams but with pay_type 1. pay_param here is a string that must
        // be non-empty.
        showLoadingDialog("准备支付中");
        GetPayParamRequest request = new GetPayParamRequest();
        request.setOrder_type(MyApplication.cardType);
        request.setPay_type(1);
        request.setMobile(MyApplication.mUserInfo.getMobile());
        request.setAmount(currentChooseMoney);
        if (couponId != -1) {
            request.setCoupon_id(couponId);
            request.setIs_coupon(1);
        } else {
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
            public void onFailed(int code, String msg) {
                dismissLoadingDialog();
                if (code == 301100) {
                    checkTheTokenOutOfDate();
                } else {
                    showMessageDialog(msg, "确定");
                }
            }
        });
    }




    private void pay(final String payParams) {
        //调起支付宝支付
        if (isWAlipayAvilible()) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate thread. Only
            // the result status string is passed back to payHandler.
            final PayTask alipay = new PayTask(this);
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = alipay.pay(payParams, true);
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    Message msg = payHandler.obtainMessage();
                    msg.obj = resultStatus;
                    payHandler.sendMessage(msg);
                }
            });
            th.start();
        } else {
            // Alipay is detected by its package name. When it is missing, the coupon is returned
            // because no payment will happen.
            toast("未安装支付宝或者支付宝版本过低");
            restoreCoupon();
        }
    }

    /**
     * 退还优惠券
     */
    private void restoreCoupon() {
        //没有使用优惠券
        if (couponId == -1) {
            // Orders without a coupon have nothing to return. The outcome of the return request is
            // only logged and does not change this screen.
            return;
        }
        ReturnCouponRequest request = new ReturnCouponRequest();
        request.setCoupon_id(couponId);
        HttpCenter.returnCoupon(request, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                Log.e("Recharge:", "退还优惠券成功");
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("Recharge:", "退还优惠券失败");
            }
        });
    }

    private void waitRecharge() {
        //UD卡查询余额显示，2秒后跳转到充值成功页面
        if (MyApplication.cardType == 1) {
            querySmsBalance();
            tv_balance.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(BalanceActivity.this, RechargeResultActivity.class));
                }
            }, 2000);
       } else {
            // The counter is reset so each paid order gets a full set of polls.
            queryCount = 0;
            prepareRecharge();
        }
    }

    /**
     * 检查支付成功状态并扣款
     */
    private void prepareRecharge() {

        // Each failed or unpaid check waits 1000 ms and then increments the count. For example,
        // three unpaid answers push the count from 0 to 3, and the fourth call stops about three
        // seconds after the first and points the user to order management.
        if (queryCount >= 3) {
            //不等待了，直接弹框，让用户知道，然后返回
            dismissLoadingDialog();
            showDialogAskToOrderManager("请稍后");
            return;
        }

        QueryOrderStatusRequest request = new QueryOrderStatusRequest();
        request.setMobile(MyApplication.mUserInfo.getMobile());
        request.setOrder_num(orderNum);
        HttpCenter.queryOrderStatus(request, new HttpCenter.ActionListener<QuerOrderStatusResponse>() {
            @Override
            public void onSuccess(QuerOrderStatusResponse response) {
                //判断支付是否成功，如果成功则进行深圳通充值
                if (response.getData().getStatus().equals("1")) {
                    //支付成功后主动扣款
                    recharge();

                } else {
                    //未支付成功则延迟1秒后重试
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryCount++;
                            prepareRecharge();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                //1秒后再次查询
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryCount++;
                        prepareRecharge();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 充值
     */
    private void recharge() {
        // mSender may still be null when the applet step was skipped, so it is created here before
        // writing.
        if (mSender == null) {
            mSender = new MyDataSender(MyApplication.mValreviaSim);
        }
        showLoadingDialog("正在充值,请勿操作手机");
        // Writes the paid order onto the card. On success, queryBalance refreshes the balance
        // through the registered callback before the result screen opens. On failure, the message
        // is shown with a pointer to order management.
        CardManager.recharge(
                mSender, MyApplication.mUserInfo.getMobile(), orderNum, new CardManager.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        dismissLoadingDialog();
                        MyApplication.queryBalance();
                        //跳转到充值成功界面
                        startActivity(new Intent(BalanceActivity.this, RechargeResultActivity.class));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        dismissLoadingDialog();
                        showDialogAskToOrderManager(msg);
                    }
                });
    }

    /**
     * 判断支付宝是否已经安装
     *
     * @return
     */
    private boolean isWAlipayAvilible() {
        // Checks for the installed Alipay package by name.
        return appIsAvilible("com.eg.android.AlipayGphone");
    }

    /**
     * app是否安装
     *
     * @param packageName
     * @return
     */
    private boolean appIsAvilible(String packageName) {
        boolean isInstalled = false;
        final PackageManager packageManager = this.getPackageManager();
        // Scans every installed package and returns true at the first exact package-name match. A
        // null list or no match gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return isInstalled;
    }

}
