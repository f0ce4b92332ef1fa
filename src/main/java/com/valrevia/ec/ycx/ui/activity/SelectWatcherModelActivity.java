/*
 * Lists the watch models for the brand passed in the "brand" extra and binds the chosen watch's
 * IMEI to the card over Bluetooth. onCreate sets up a three-column grid and calls getImeiData,
 * which fills mDatas from the server and appends an "其他" (other) entry. A grid tap either stores
 * the entry's IMEI in mSelectImei or, for an entry without one, opens OtherWatcherActivity.
 * Tapping active_watcher runs checkBindCard, which binds at once if already connected. Otherwise
 * it works through the location, Bluetooth and permission checks and getBleParamsAndConnect, and
 * onActivityResult resumes the chain after the system screens. connectAction, placed in
 * MyApplication.bleConnectActions, links a finished connection back to bindStudentCard.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.WatcherAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.WatchIMEIObj;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.datasender.MyDataSender;
import com.valrevia.ec.ycx.request.GetWatchModelRequest;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.response.GetWatchModelResponse;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import rx.functions.Action1;

public class SelectWatcherModelActivity extends BaseActivity {
    /**
     * Brand name from the launching intent. It is used in the title text and as the brand field of
     * the model request.
     */
    private String mBrand;
    /**
     * These views are filled in by SelectWatcherModelActivity_ViewBinding. onCreate reads them
     * right after super.onCreate, so the binding has to be done by then.
     */
    TextView tv_model;
    Button mActiveBtn;
    RecyclerView mRecycler;

    private WatcherAdapter mAdapter;
    /**
     * Holds the server models in grid order plus a trailing "其他" entry. A grid position indexes it
     * directly, because the adapter's name list is built from it in the same order. It stays null
     * until the model request succeeds.
     */
    private ArrayList<WatchIMEIObj> mDatas;
    /**
     * IMEI of the last tapped model, which bindStudentCard passes to CardManager.bindWatchIMEI.
     */
    private String mSelectImei;


    @Override
    public int getContentViewId() {
        return R.layout.activity_select_model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBrand =  getIntent().getStringExtra("brand");
        // With no brand extra, mBrand is null and string concatenation puts the word "null" into
        // the title.
        tv_model.setText("请选择"+mBrand+"智能手表型号");
        GridLayoutManager layoutManager = new GridLayoutManager(this,3,
                GridLayoutManager.VERTICAL,false);
        mRecycler.setLayoutManager(layoutManager);
        // The adapter starts without a list; getImeiData supplies the model names later through
        // updateDatas.
        mAdapter = new WatcherAdapter(this,null,R.layout.item_grid_watcher,true);
        mRecycler.setAdapter(mAdapter);
        mAdapter.setListener(new WatcherAdapter.ItemOnClickListener() {
            @Override
            public void onClick(int pos) {
                mSelectImei = mDatas.get(pos).getImei();

                // Only a non-empty IMEI enables the activate button and gives it the active
                // background. An entry without one leads to OtherWatcherActivity, and mSelectImei
                // keeps that empty value.
                if (!TextUtils.isEmpty(mSelectImei))
                {
                    mActiveBtn.setEnabled(true);
                    mActiveBtn.setBackgroundResource(R.drawable.shape_recharge_btn);
                } else {
                    startActivity(new Intent(SelectWatcherModelActivity.this,OtherWatcherActivity.class));
                }
            }
        });


        getImeiData();

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Activation starts the connect-then-bind chain in checkBindCard.
            case R.id.active_watcher:
                checkBindCard();
        }
    }
    private MyDialog1 dialog;

    /**
     * Asks the user to turn on location. Confirming opens the system location settings with
     * request code 116. On return, onActivityResult re-runs checkBindCard, so the check repeats
     * whatever the user chose there.
     */
    private void tipsOpenGPS()
    {
        dialog = new MyDialog1(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("请先打开定位");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent,116);
            }
        });
        dialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs once the connection is made. It removes itself, closes the loading dialog and goes
     * straight on to binding.
     */
    private Runnable connectAction = new Runnable() {
        @Override
        public void run() {
            MyApplication.bleConnectActions.remove(this);
            dismissLoadingDialog();
            bindStudentCard();
        }
    };
    /**
     * 通过网络获取ble name与匹配码，seid
     */
    private void getBleParamsAndConnect() {
        // The loading dialog stays up until connectAction runs, a failure path closes it, or the
        // 8-second timeout fires.
        showLoadingDialog("正在加载...");
        // connectAction is registered before any network or permission step. onFailed, a missing
        // name, a refused permission and the 8-second timeout all remove it again.
        MyApplication.bleConnectActions.add(connectAction);
        // A cached Bluetooth name and match code skip the server call. If either is empty, both
        // are fetched again together with the seid.
        if (TextUtils.isEmpty(MyApplication.bleName) || TextUtils.isEmpty(MyApplication.bleCode)) {
            HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888", MyApplication.mUserInfo.getToken(), new HttpCenter.ActionListener<GetBleInfoResponse>() {
                @Override
                public void onSuccess(GetBleInfoResponse response) {
                    //去链接蓝牙
                    MyApplication.bleName = response.getData().getBluetooth_name();
                    MyApplication.bleCode = response.getData().getBluetooth_match_code();
                    MyApplication.saveSeid(response.getData().getSeid());
                    // An empty name from the server ends the attempt: nothing is saved and no
                    // connection is tried.
                    if (!TextUtils.isEmpty(MyApplication.bleName)) {
                        MyApplication.saveBleParams(MyApplication.bleName, MyApplication.bleCode);
                        RxPermissions.getInstance(SelectWatcherModelActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean grant) {
                                if (grant) {
                                    MyApplication.connect();
                                    // Gives the connection 8000 ms. If MyApplication.isConnect is
                                    // still false then, the dialog closes and connectAction leaves
                                    // the list. Example: if the connection completes at 3 s, the
                                    // check at 8 s sees isConnect true and does nothing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("Load", "关闭loading");
                                            if (!MyApplication.isConnect) {
                                                dismissLoadingDialog();
                                                MyApplication.bleConnectActions.remove(connectAction);
                                            }
                                        }
                                    }, 8000);
                                } else {
                                    dismissLoadingDialog();
                                    MyApplication.bleConnectActions.remove(connectAction);
                                    showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
                                }
                            }
                        });
                    } else {
                        dismissLoadingDialog();
                        MyApplication.bleConnectActions.remove(connectAction);
                    }
                }

                @Override
                public void onFailed(int errCode, String msg) {
                    dismissLoadingDialog();
                    MyApplication.bleConnectActions.remove(connectAction);
                    // Error code 301100 additionally triggers checkTheTokenOutOfDate; any other
                    // code only closes the dialog.
                    if (errCode == 301100) {
                        checkTheTokenOutOfDate();
                    }
                }
            });
        }else {
            // Runs the same permission, connect and 8-second timeout steps as the fetched branch,
            // using the cached parameters.
            RxPermissions.getInstance(SelectWatcherModelActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean grant) {
                    if (grant) {
                        MyApplication.connect();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Load", "关闭loading");
                                if (!MyApplication.isConnect) {
                                    dismissLoadingDialog();
                                    MyApplication.bleConnectActions.remove(connectAction);
                                }
                            }
                        }, 8000);
                    } else {
                        dismissLoadingDialog();
                        MyApplication.bleConnectActions.remove(connectAction);
                        showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
                    }
                }
            });
        }
    }
    /**
     * Decides what the activate tap does. If already connected, it binds straight away. Otherwise,
     * location off shows tipsOpenGPS and stops, and Bluetooth off asks the system to enable it.
     * Only with both on does getBleParamsAndConnect start.
     */
    private void checkBindCard() {
        if (MyApplication.isConnect) {
            bindStudentCard();
        } else {
            boolean openGPS = MyApplication.isGpsOpen();
            if (!openGPS) {
                tipsOpenGPS();
                return;
            }
            //判断蓝牙是否打开
            BluetoothAdapter ble = BluetoothAdapter.getDefaultAdapter();
            if (!ble.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, OPEN_BLE_REQUEST_CODE);
            } else {
                if (!MyApplication.isConnect) {
                    getBleParamsAndConnect();
                } else {
                    bindStudentCard();
                }
            }
        }
    }


    /**
     * Request code shared by the enable-Bluetooth request and the matching check in
     * onActivityResult.
     */
    private final int OPEN_BLE_REQUEST_CODE = 99;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the enable-Bluetooth screen, the adapter state is read again rather than
        // resultCode. If Bluetooth is still off, nothing more happens. Returning from location
        // settings (116) repeats the full checkBindCard.
        if (requestCode == OPEN_BLE_REQUEST_CODE) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                getBleParamsAndConnect();
            }
        }else if (requestCode == 116)
        {
            checkBindCard();
        }
    }


    /**
     * 激活学生卡
     */
    private void bindStudentCard() {
        // Uses mSelectImei as set by the grid tap. Both outcomes open ActiveStudentStateActivity,
        // and the boolean extra "state" tells it which outcome occurred.
        CardManager.bindWatchIMEI(new MyDataSender(MyApplication.mValreviaSim), mSelectImei, new CardManager.OperationCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(SelectWatcherModelActivity.this, ActiveStudentStateActivity.class);

                intent.putExtra("state",true);
                startActivity(intent);
            }

            @Override
            public void onFailed(int code, String errMsg) {

                Intent intent = new Intent(SelectWatcherModelActivity.this, ActiveStudentStateActivity.class);
                intent.putExtra("state",false);
                startActivity(intent);

            }
        });
    }



    private void getImeiData()
    {
        super.loadDatas();
        GetWatchModelRequest request = new GetWatchModelRequest();
        request.setBrand(mBrand);
        HttpCenter.queryWatchModel(request, new HttpCenter.ActionListener<GetWatchModelResponse>() {

            @Override
            public void onSuccess(GetWatchModelResponse response) {
                // A null response, null data and an empty list all lead to a new empty list. After
                // any successful call the grid therefore shows at least the "其他" entry.
                if (response!=null&&response.getData()!=null&&response.getData().size()>0)
                {
                    mDatas = response.getData();
                }else {
                    mDatas = new ArrayList<>();
                }

                // This entry is appended last with only its model set. Its IMEI is not set here,
                // which is what sends a tap on it to OtherWatcherActivity.
                WatchIMEIObj obj = new WatchIMEIObj();
                obj.setModel("其他");
                mDatas.add(obj);

                // The adapter receives only the model names, in mDatas order. A position reported
                // by the listener therefore maps back to the same WatchIMEIObj.
                ArrayList<String> lists = new ArrayList<>();
                for ( WatchIMEIObj info :mDatas)
                {
                    lists.add(info.getModel());
                }
                mAdapter.updateDatas(lists);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // On failure mDatas is left unchanged and the grid gets no data; only the message
                // is shown.
                toast(msg);
            }
        });
    }
}
