/*
 * Hosts a two-tab home screen and runs the card balance query whose result the tabs display.
 * queryCardBalance runs from init, unless the intent carries the Login flag, and whenever a
 * QUERY_BALANCE_ACTION broadcast arrives. It sets isQuerying, tells each registered
 * updateBalanceListener that a query has started, then asks the server over HTTP for card type 1
 * or goes through bleReady for types 0 and 2. The Bluetooth path fetches missing BLE params, asks
 * for location permission and connects. connectAction then triggers the read through
 * MyApplication, and the CardManager callback clears isQuerying and passes the result to the
 * listeners. Touch events are also handed to registered MainTouchListener objects before normal
 * dispatch.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.request.QuerySmsBalanceRequest;
import com.valrevia.ec.ycx.request.VisitRequest;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.response.QuerySmsBalanceResponse;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.ui.fragment.FragmentFactory;
import com.valrevia.ec.ycx.ui.view.TabLayoutView;
import com.valrevia.ec.ycx.util.AmountUtils;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.ec.ycx.util.MobileInfoUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MainActivity extends BaseActivity implements TabLayoutView.TabItemClickListener{
    public static class MessageEvent{};
    TabLayoutView mTableLayout;

    private MainQueryBalanceReceiver mReceiver;

    //存储触摸监听（防重复添加），onStop时清空
    private ArrayList<MainTouchListener> mMainTouchListeners = new ArrayList<>();
    /**
     * Set true when a query starts and cleared on each success and failure path below.
     * connectAction reads it to decide whether a new BLE connection should go on to read the
     * balance, and onStart uses it to end a query that was left running after logout.
     */
    public boolean isQuerying = false;

    //存储余额监听（防重复添加），onDestroy时清空
    private ArrayList<updateBalanceListener> mUpdateBalanceListerners = new ArrayList<>();
    /**
     * Set by the first back press and reset by handler after interruptTimeForExit milliseconds
     * (5000, so 5 s). Only a second press inside that window sends the task to the background.
     */
    private boolean flag_exit = false;
    private int interruptTimeForExit = 5000;
    private Handler handler = new Handler();
    public static String cardNum ="";
    @Override
    protected void init() {
        // Permissions and the visit report are requested only for a logged-in user.
        if(MyApplication.isLogin){
            rxPermissions();
        }
        //TODO 方法和属性等整理
        int gray33 = getResources().getColor(R.color.gray33);
        int gray66 = getResources().getColor(R.color.gray66);
        mTableLayout.setTabItemClickListener(this);
        mTableLayout.addTabItem(mTableLayout.newTabItemView(getResources().getString(R.string.home), gray66, gray33, R.mipmap.homedefault, R.mipmap.homeselected, true));
        mTableLayout.addTabItem(mTableLayout.newTabItemView(getResources().getString(R.string.mine), gray66, gray33,R.mipmap.minedefault, R.mipmap.mineselected, false));
        // Selects the home tab at startup and loads fragment 0 into R.id.frame.
        onItemClick(0);
        // These registrations put this activity's runnables and callback into MyApplication's
        // shared lists so BLE connect/disconnect events and balance reads reach it. Each one is
        // paired with a removal in onDestroy.
        MyApplication.bleConnectActions.add(connectAction);
        MyApplication.bleDisconnectActions.add(disconnectAction);
        MyApplication.readBalanceCallbacks.add(callback);
        if(mReceiver==null){//首次进入时注册
            mReceiver = new MainQueryBalanceReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("QUERY_BALANCE_ACTION");
            // Any broadcast with action QUERY_BALANCE_ACTION restarts queryCardBalance through
            // MainQueryBalanceReceiver. It is unregistered in onDestroy.
            registerReceiver(mReceiver, intentFilter);
            Log.e("Main","注册通知");
        }
        if(!getIntent().getBooleanExtra("Login",false)){//带Login标记进入时此处不查询余额
                queryCardBalance();
        }
    }

    private void rxPermissions() {
      // RxPermissions emits a single true only when all four permissions are granted. Only then is
      // a visit report sent with the MAC, OS version, IMEI, model and app version. If any
      // permission is denied, nothing is sent.
      RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean)
                        {
                            VisitRequest request = new VisitRequest();
                            request.setMac(AppUtil.getPhoneMac(MainActivity.this));
                            request.setOs("Android" + AppUtil.getSystemVersion());
                            request.setImei(AppUtil.getIMEI(MainActivity.this));
                            request.setDevice_name(AppUtil.getPhoneModel());
                            request.setApp_version(AppUtil.getAppVersionName(MainActivity.this));
                            // The null listener means the visit result is not handled here.
                            HttpCenter.visit(request,MyApplication.token,null);
                        }
                    }
                });
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
    }

    /**
     * Shows a yes/no dialog that neither the back key nor an outside touch can cancel. "Yes"
     * dismisses it and calls MobileInfoUtils.jumpStartInterface; "no" only dismisses it.
     */
    private void guideUserStartInterface() {
        final MyDialog1 dialog = new MyDialog1(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("是否接受推送通知");
        dialog.setBtnText("是", "否");
        dialog.setPositiveOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MobileInfoUtils.jumpStartInterface(MainActivity.this);
            }
        });
        dialog.setNegativeOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(!TextUtils.isEmpty(cardNum)){
            cardNum.equals("null");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void onItemClick(int position) {
        // Updates the tab highlight, then swaps in the fragment for that index, tagged with the
        // position as a string; for example, position 1 gets tag "1".
        mTableLayout.onItemChoose(position);
        fragmentManager(R.id.frame, FragmentFactory.getInstace().getFragment(position), position + "");
    }

    @Override
    public void onBackPressed() {
        if (flag_exit) {
            // moveTaskToBack keeps the activity alive instead of finishing it, so the receiver and
            // callbacks registered in init stay in place.
            moveTaskToBack(true);
        } else {
            flag_exit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flag_exit = false;
                }
            }, interruptTimeForExit);
        }
    }

    public void registerTouchListener(MainTouchListener listener) {
        // A duplicate registration is ignored, so each listener receives each event once.
        if(mMainTouchListeners.contains(listener)) return;
        mMainTouchListeners.add(listener);
    }

    public void unRegisterTouchListener(MainTouchListener listener) {
        if(mMainTouchListeners.contains(listener)) mMainTouchListeners.remove(listener);
        Log.e("Bar","移除: "+mMainTouchListeners.size());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees the event first. Its boolean return is ignored, and the
        // event always continues to super.dispatchTouchEvent.
        for (MainTouchListener listener : mMainTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!MyApplication.isLogin&&isQuerying){//未登录时结束查询中状态
            isQuerying = false;
            // Code 1 with an empty message is the same failure signal sent when BLE params or the
            // location permission are missing.
            queryFailCallback(1,"");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Touch listeners do not survive a stop; each one must register again to receive events
        // after the activity returns.
        mMainTouchListeners.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除回调，防止实例销毁后仍被引用
        mUpdateBalanceListerners.clear();
        MyApplication.bleConnectActions.remove(connectAction);
        MyApplication.bleDisconnectActions.remove(disconnectAction);
        MyApplication.readBalanceCallbacks.remove(callback);
        unregisterReceiver(mReceiver);
    }
    //回调接口规划
    public interface MainTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }
    /**
     * Callbacks a screen registers through addUpdateBalanceListener. showQuerying comes when a
     * query starts, then either updateBalance with the converted balance string or queryFail with
     * a code and message.
     */
    public interface updateBalanceListener {
        void updateBalance(String balance);
        void queryFail(int code,String msg);
        void showQuerying();
    }
    /**
     * 通知回调
     */
    private Runnable connectAction = new Runnable() {
        // After a BLE connection the balance query continues here. This is how the connect path in
        // bleReady ends in a query; a link made for another screen's card commands reads nothing
        // here, so the two command runs do not interleave on the card.
        @Override
        public void run() {
            if (isQuerying) MyApplication.queryBalance();
        }
    };
    /**
     * Left empty, so a disconnect changes no state here.
     */
    private Runnable disconnectAction = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Receives the result of a BLE balance read. The integer balance is turned into a string by
     * AmountUtils.changeF2Y before it is stored and passed on.
     */
    private CardManager.ReadBalanceCallback callback = new CardManager.ReadBalanceCallback() {
        @Override
        public void onSuccess(int balance) {
            isQuerying = false;
            try {
                String balanceStr = AmountUtils.changeF2Y((long)balance);
                updateBalanceCallback(balanceStr);
            } catch (Exception e) {
                // If the conversion throws, the stack trace is printed and listeners get neither
                // updateBalance nor queryFail, although isQuerying is already false.
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int code, String msg) {
            isQuerying = false;
            queryFailCallback(code,msg);
        }
    };

    private void updateBalanceCallback(String balance) {
        // Keeps the latest balance in MyApplication.balance, then passes the same string to each
        // listener in registration order.
        MyApplication.balance = balance;
        for (updateBalanceListener listener : mUpdateBalanceListerners) {
            listener.updateBalance(balance);
        }
    }

    private void queryFailCallback(int code,String msg) {
        for (updateBalanceListener listener : mUpdateBalanceListerners) {
            listener.queryFail(code,msg);
        }
    }
    private void showQueryingCallback() {
        for (updateBalanceListener listener : mUpdateBalanceListerners) {
            listener.showQuerying();
        }
    }
    public void addUpdateBalanceListener(updateBalanceListener listener) {
        // A duplicate add is ignored, so one listener never gets the same result twice.
        if(mUpdateBalanceListerners.contains(listener)) return;
        mUpdateBalanceListerners.add(listener);
    }

    public void removeUpdateBalanceListener(updateBalanceListener listener) {
        if(mUpdateBalanceListerners.contains(listener)) mUpdateBalanceListerners.remove(listener);
    }

    /**
     * 按卡类型查询余额
     */
    public void queryCardBalance() {
        //卡类型为0或2时需已登录且蓝牙已开启
        if((MyApplication.cardType == 0 || MyApplication.cardType == 2)&&(!MyApplication.isLogin||!BluetoothAdapter.getDefaultAdapter().isEnabled())){
            return;
        }
        // Execution reaches here for type 1, where no login or Bluetooth check applies, or for a
        // logged-in type 0/2 user with Bluetooth on. For example, type 2 with Bluetooth off has
        // already returned without notifying any listener.
        Log.e("Main","开始查询");
        isQuerying = true;
        showQueryingCallback();
        //手机卡卡类型为1
        if(MyApplication.cardType == 1){
            querySmsBalance();
            //卡类型为0或2时走蓝牙查询
        }else if(MyApplication.cardType == 0||MyApplication.cardType == 2) {
            bleReady();
        }
    }
    private class MainQueryBalanceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Main","收到通知查询余额");
            queryCardBalance();
        }
    }
    /**
     * Queries the phone card balance over HTTP by the logged-in user's mobile number, so
     * MyApplication.mUserInfo must already be set.
     */
    private void querySmsBalance() {
        QuerySmsBalanceRequest request = new QuerySmsBalanceRequest();
        String mobile = MyApplication.mUserInfo.getMobile();
        request.setMobile(mobile);
        HttpCenter.querySmsCardBalance(request, new HttpCenter.ActionListener<QuerySmsBalanceResponse>() {
            @Override
            public void onSuccess(QuerySmsBalanceResponse response) {
                isQuerying = false;
                // A success response with no data clears isQuerying but calls no listener.
                if(response.getData()!=null){
                    updateBalanceCallback(response.getData().getBalance());
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                isQuerying = false;
                queryFailCallback(code,errorMsg);
                // After the listeners hear of the failure, code 301100 additionally calls
                // checkTheTokenOutOfDate.
                if(code == 301100){
                    checkTheTokenOutOfDate();
                }
            }
        });
    }
    private void bleReady() {
        // When already connected, the balance is read at once. Otherwise the card is connected
        // first, and the read happens later in connectAction when MyApplication reports the
        // connection, provided isQuerying is still true.
        if(!MyApplication.isConnect){
            getBleParamsAndConnect();
        }else {
            MyApplication.queryBalance();
        }
    }
    private void getBleParamsAndConnect() {
        // Params are fetched from the server only when the name or the code is missing in
        // MyApplication. With both present, the code goes straight to the permission check and
        // connect in the else branch.
        if (TextUtils.isEmpty(MyApplication.bleName)||TextUtils.isEmpty(MyApplication.bleCode)) {
            HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888", MyApplication.mUserInfo.getToken(), new HttpCenter.ActionListener<GetBleInfoResponse>() {
                @Override
                public void onSuccess(GetBleInfoResponse response) {
                    MyApplication.bleName = response.getData().getBluetooth_name();
                    MyApplication.bleCode = response.getData().getBluetooth_match_code();
                    MyApplication.saveSeid(response.getData().getSeid());
                    // The fetched values and seid are stored even when the name is empty, but only
                    // a non-empty name is saved as BLE params and leads to a connect; without one
                    // the query ends.
                    if (!TextUtils.isEmpty(MyApplication.bleName)) {
                        MyApplication.saveBleParams(MyApplication.bleName,MyApplication.bleCode);
                        RxPermissions.getInstance(MainActivity.this)
                                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        // Coarse location permission must be granted before
                                        // connecting. If it is denied, the query ends and a dialog
                                        // is shown instead.
                                        if(aBoolean)MyApplication.connect();
                                        else {
                                            isQuerying = false;
                                            queryFailCallback(1,"");
                                            MainActivity.this.showMessageDialog("蓝牙权限未开启，请手动设置","知道了");
                                        }
                                    }
                                });
                    } else {
                        isQuerying = false;
                        queryFailCallback(1,"");
                    }
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    isQuerying = false;
                    queryFailCallback(code,errorMsg);
                    if(code == 301100){
                        checkTheTokenOutOfDate();
                    }
                }
            });
        }else {
            // Same permission check and failure handling as in the fetch path above, used when the
            // BLE params are already known.
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if(aBoolean)MyApplication.connect();
                            else {
                                isQuerying = false;
                                queryFailCallback(1,"");
                                MainActivity.this.showMessageDialog("蓝牙权限未开启，请手动设置","知道了");
                            }
                        }
                    });
        }
    }
}
