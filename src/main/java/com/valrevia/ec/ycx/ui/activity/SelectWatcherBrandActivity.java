/*
 * Shows watch brands in a three-column grid loaded from the server. A named brand opens
 * StudentCardActivity, while the "其他" entry tries to identify the watch over Bluetooth. That path
 * queries the model list for the brand and keeps the first entry's brand-model string and APDU
 * data in fields. It then makes sure a BLE connection exists, asks the watch for its IMEI with
 * that APDU, and binds the IMEI, phone number, stored card number and model on the server. A
 * failed model query or bind opens ActiveStudentStateActivity with state false, and a successful
 * bind opens it with state true. An empty model list opens SelectWatcherModelActivity instead.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velrorix.util.PreferencesUtil;
import com.velrorix.util.ToastUtils;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.WatcherAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.WatchPhoneObj;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.request.MachineCardBindRequest;
import com.valrevia.ec.ycx.request.QueryPhoneWatchModelRequest;
import com.valrevia.ec.ycx.response.BasicResponse;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.response.GetWatchBrandResponse;
import com.valrevia.ec.ycx.response.GetWatchPhoneModelResponse;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import rx.functions.Action1;

public class SelectWatcherBrandActivity extends BaseActivity{

    /**
     * Assigned by SelectWatcherBrandActivity_ViewBinding from R.id.recycler_watcher.
     */
    RecyclerView mGridview;
    private WatcherAdapter mAdapter;
    /**
     * Brand names in grid order; click positions index into this list. It stays null until the
     * brand query succeeds.
     */
    private ArrayList<String> mDatas;
    /**
     * Built as "brand-model" from the first match, so brand A with model X1 gives "A-X1". It is
     * set in loadOther and read by machineCardBind after the asynchronous steps finish.
     */
    private String model;
    /**
     * APDU data of the first match, which telephoneWatchModel sends to the watch.
     */
    WatchPhoneObj.Apdu apdu;

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_brand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        mGridview.setLayoutManager(layoutManager);
        // Created with no data, so the grid stays empty until loadDatas hands it a list.
        mAdapter = new WatcherAdapter(this,null,R.layout.item_grid_watcher,false);
        mGridview.setAdapter(mAdapter);
        mAdapter.setListener(new WatcherAdapter.ItemOnClickListener() {
            @Override
            public void onClick(int position) {
                String brand = mDatas.get(position);
                // The check compares the name only; any other label goes to StudentCardActivity.
                if("其他".equals(brand)){
                    loadOther(brand);
                }else{
                    Intent intent = new Intent(SelectWatcherBrandActivity.this,StudentCardActivity.class);
                    intent.putExtra("brand",brand);
                    startActivity(intent);
                }
            }
        });
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        QueryPhoneWatchModelRequest request = new QueryPhoneWatchModelRequest();
        request.setAuth_key("YOUR_AUTH_KEY");
        HttpCenter.queryWatchBrand(request, new HttpCenter.ActionListener<GetWatchBrandResponse>() {
            @Override
            public void onFailed(int code, String msg) {
                toast(msg);
            }

            @Override
            public void onSuccess(GetWatchBrandResponse response) {
                // A null or empty reply becomes an empty list, so mDatas is non-null after any
                // successful reply.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    mDatas = response.getData();
                } else {
                    mDatas = new ArrayList<>();
                }
                mAdapter.updateDatas(mDatas);
            }
        });
    }

    private void loadOther(final String brand) {
        // The loading dialog stays open through the model match, BLE connect and model query. It
        // is closed in the telephoneWatchModel callbacks, by the 8-second connect timeout, or
        // when a step before the connect fails.
        showLoadingDialog(R.layout.view_tips_loading3, "手表型号匹配中...", true, true);
        QueryPhoneWatchModelRequest request = new QueryPhoneWatchModelRequest();
        request.setAuth_key("YOUR_AUTH_KEY");
        // Only the "其他" click calls loadOther, so brand here is always that label.
        request.setBrand(brand);
        HttpCenter.queryTelephoneWatchModelList(request, new HttpCenter.ActionListener<GetWatchPhoneModelResponse>() {
            @Override
            public void onFailed(int code, String msg) {
                dismissLoadingDialog();
                toast(msg);
            }

            @Override
            public void onSuccess(GetWatchPhoneModelResponse response) {
                if (response == null || response.getData() == null || response.getData().size() == 0) {
                    ToastUtils.shortToast("未匹配到其他型号");
                    dismissLoadingDialog();
                    // no model to match over BLE: pick one by hand, or describe the watch
                    Intent intent = new Intent(SelectWatcherBrandActivity.this, SelectWatcherModelActivity.class);
                    intent.putExtra("brand", brand);
                    startActivity(intent);
                    return;
                }
                // Only the first match is used; any further entries are ignored.
                WatchPhoneObj obj = response.getData().get(0);
                model = obj.getBrand()+"-"+obj.getModel();
                apdu = obj.getData();
                checkConnect();
            }
        });
    }

    private void checkConnect(){
        // When the app already holds a connection, the model query runs at once.
        if(!MyApplication.isConnect){
            getBleParamsAndConnect();
        }else{
            telephoneWatchModel();
        }
    }

    private void telephoneWatchModel(){
        // Both callbacks close the loading dialog opened in loadOther.
        MyApplication.telephoneWatchModel(apdu, new CardManager.TelephoneWatchModelCallback() {
            @Override
            public void onSuccess(String imei) {
                // The bind request reads the model field that loadOther set. The IMEI and model
                // are saved locally once the server has bound them.
                dismissLoadingDialog();
                machineCardBind(imei);
            }

            @Override
            public void onFailed(int what, String err) {
                dismissLoadingDialog();
                Intent intent = new Intent(SelectWatcherBrandActivity.this, ActiveStudentStateActivity.class);
                intent.putExtra("state", false);
                startActivity(intent);
            }
        });
    }

    private void machineCardBind(final String imei){
        // An empty IMEI stops here with no new screen and no message, after the dialog has already
        // closed.
        if(TextUtils.isEmpty(imei)){
            return;
        }
        String szt = PreferencesUtil.get(MyApplication.mUserInfo.getMobile(), "");
        MachineCardBindRequest request = new MachineCardBindRequest();
        request.setAuth_key("YOUR_AUTH_KEY");
        request.setImei(imei);
        request.setMobile(MyApplication.mUserInfo.getMobile());
        // TextUtils.isEmpty is true for null as well, so a null or empty stored card number is
        // sent as "".
        request.setSzt_card_no(TextUtils.isEmpty(szt) ? "" : szt);
        request.setModel(model);
        HttpCenter.machineCardBind(request, new HttpCenter.ActionListener<BasicResponse>() {
            @Override
            public void onFailed(int code, String msg) {
                Intent intent = new Intent(SelectWatcherBrandActivity.this, ActiveStudentStateActivity.class);
                intent.putExtra("state", false);
                startActivity(intent);
            }

            @Override
            public void onSuccess(BasicResponse response) {
                // A failed bind leaves the stored IMEI and model untouched.
                MyApplication.saveCardIMEI(imei);
                MyApplication.saveCardModel(model);
                Intent intent = new Intent(SelectWatcherBrandActivity.this, ActiveStudentStateActivity.class);
                intent.putExtra("state", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Removes itself from MyApplication.bleConnectActions before running the model query, so one
     * registration leads to at most one query.
     */
    private Runnable connectAction = new Runnable() {
        @Override
        public void run() {
            MyApplication.bleConnectActions.remove(this);
            telephoneWatchModel();
        }
    };

    private void getBleParamsAndConnect() {
        // If both a name and a code are already held, the server lookup is skipped. A missing name
        // or code triggers a fresh fetch.
        if (TextUtils.isEmpty(MyApplication.bleName) || TextUtils.isEmpty(MyApplication.bleCode)) {
            HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888", MyApplication.mUserInfo.getToken(), new HttpCenter.ActionListener<GetBleInfoResponse>() {
                @Override
                public void onSuccess(GetBleInfoResponse response) {
                    MyApplication.bleName = response.getData().getBluetooth_name();
                    MyApplication.bleCode = response.getData().getBluetooth_match_code();
                    // The seid is saved even when the returned name is empty.
                    MyApplication.saveSeid(response.getData().getSeid());
                    // Parameters are saved and a connection is tried only if the server returned a
                    // name. With no name, the loading dialog closes and nothing further happens.
                    if (!TextUtils.isEmpty(MyApplication.bleName)) {
                        MyApplication.saveBleParams(MyApplication.bleName, MyApplication.bleCode);
                        // Coarse location is requested before MyApplication.connect(). A denial
                        // closes the dialog and shows a message instead of connecting.
                        RxPermissions.getInstance(SelectWatcherBrandActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    MyApplication.connect();
                                    // The connection flag is checked once, when the delay ends. If
                                    // still unconnected, the dialog closes, connectAction is
                                    // unregistered and a not-found toast shows. If connected, the
                                    // model query runs.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("Load", "关闭loading");
                                            if (!MyApplication.isConnect) {
                                                dismissLoadingDialog();
                                                MyApplication.bleConnectActions.remove(connectAction);
                                                ToastUtils.shortToast("未找到设备");
                                            } else {
                                                telephoneWatchModel();
                                            }
                                        }
                                    }, 8000L);
                                } else {
                                    dismissLoadingDialog();
                                    showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
                                }
                            }
                        });
                    } else {
                        dismissLoadingDialog();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    dismissLoadingDialog();
                    ToastUtils.shortToast(msg);
                    // Only code 301100 also runs checkTheTokenOutOfDate.
                    if (code == 301100) {
                        checkTheTokenOutOfDate();
                    }
                }
            });
        } else {
            // Same permission, connect and timeout steps as the fetch branch, using the name and
            // code MyApplication already holds.
            RxPermissions.getInstance(SelectWatcherBrandActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    Log.e("getBleParamsAndConnect","getBleParamsAndConnect");
                    if (aBoolean) {
                        MyApplication.connect();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Load", "关闭loading");
                                if (!MyApplication.isConnect) {
                                    dismissLoadingDialog();
                                    MyApplication.bleConnectActions.remove(connectAction);
                                    ToastUtils.shortToast("未找到设备");
                                } else {
                                    telephoneWatchModel();
                                }
                            }
                        }, 8000L);
                    } else {
                        dismissLoadingDialog();
                        showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
                    }
                }
            });
        }
    }
}
