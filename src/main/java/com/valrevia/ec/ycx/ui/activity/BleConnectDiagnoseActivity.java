/*
 * Diagnoses the Bluetooth SIM connection. init picks a starting mode from the app's connection
 * flag and stored device name, and a two-row RecyclerView shows a status card in row 0 and the
 * scanned device list in row 1. getDeviceList requires location and Bluetooth to be on, sending
 * the user to settings and resuming through onActivityResult. It then runs BleDiagnoseUtil, whose
 * callback updates mode, bleName, services and mDevices before rebinding the adapter. One
 * automatic scan runs when the window first gains focus while a name is known but not connected. A
 * finished scan ends with either a success dialog or a not-found dialog.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.DevicesListAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.BleDevice;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.ui.dialog.NotFindDeviceDialog;
import com.valrevia.ec.ycx.util.BleDiagnoseUtil;

import java.util.ArrayList;

//蓝牙连接问题诊断界面
public class BleConnectDiagnoseActivity extends BaseActivity {

    @BindView(R.id.ble_recycler)
    RecyclerView mBleRecycler;
    /**
     * Created in init after the mode is chosen, so the first bind already reflects that mode.
     */
    private BleConnectDiagnoseAdapter mAdapter;

    @BindView(R.id.refresh_connect)
    TextView mTvFresh;

    /**
     * Request code for the enable-Bluetooth prompt; the location settings screen uses 116 instead.
     */
    final private int OPEN_BLE_REQUEST_CODE = 89;

    private ArrayList<BleDevice> mDevices;
    /**
     * Read by onBindViewHolder to choose which views of the status card to show; the scan callback
     * and the re-query link change it.
     */
    private int mode = 0; //0 查询中、1 未连接、3 已连接、4 未查询到信息
    private String bleName;
    /**
     * Displayed only in mode 3. It is set to the connected text only in init.
     */
    private String connectStatus = "未连接";
    private String services;
    /**
     * Makes the automatic scan run once per activity instance, although focus returns many times.
     */
    private Boolean first = true;
    /**
     * Holds only the location prompt; tipsDiagnoseOK uses its own local dialog.
     */
    private MyDialog1 dialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_connect_diagnose;
    }

    @Override
    protected void init() {
        super.init();
        // Already connected means nothing needs diagnosing, so refresh is greyed out and disabled.
        if (MyApplication.isConnect) {
            mode = 3;
            connectStatus = "已连接";
            bleName = MyApplication.bleName;
            services = "2个服务";
            mTvFresh.setTextColor(getResources().getColor(R.color.gray69));
            mTvFresh.setClickable(false);
        } else {
            // No stored name gives the "not found" card (mode 4); a stored name gives mode 1,
            // which enables the automatic scan in onWindowFocusChanged.
            if (TextUtils.isEmpty(MyApplication.bleName)) {
                mode = 4;
            } else {
                mode = 1;
                bleName = MyApplication.bleName;
            }
        }
        // RecyclerView needs a layout manager set before the adapter can lay out its two rows.
        mBleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBleRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BleConnectDiagnoseAdapter();
        mBleRecycler.setAdapter(mAdapter);
    }

    //页面加载完成再运行
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back after every dialog or returning screen, so the first flag prevents a
        // rescan each time.
        if (hasFocus) {
            //仅有蓝牙名称信息的时候才自动查询
            if (mode == 1 && first) {
                first = false;
                getDeviceList();
            }
        }
    }

    @OnClick({R.id.img_back, R.id.refresh_connect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.refresh_connect:
                getDeviceList();
                break;
        }
    }

    //打开蓝牙或定位设置后返回，重新诊断
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_BLE_REQUEST_CODE) {
            // Rescans only if the user actually turned Bluetooth on; declining the prompt leaves
            // the screen as it was.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                getDeviceList();
            }
        } else if (requestCode == 116) {
            // resultCode is not checked here; getDeviceList re-checks location and prompts again
            // if it is still off.
            getDeviceList();
        }
    }

    private void tipsDiagnoseOK() {
        // This local dialog shadows the field of the same name.
        final MyDialog1 dialog = new MyDialog1(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("蓝牙SIM卡正常，请正常使用");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNoTitle();
        dialog.setSingleType();
        dialog.show();
    }

    private void tipsOpenGPS() {
        // Each call replaces the field with a new dialog.
        dialog = new MyDialog1(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("请先打开定位");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Handled by the requestCode == 116 branch in onActivityResult.
                startActivityForResult(intent, 116); // 设置完成后返回到原来的界面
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

    private void getDeviceList() {
        // Location is checked before Bluetooth; each missing one shows its prompt and returns
        // without scanning.
        if (!MyApplication.isGpsOpen()) {
            tipsOpenGPS();
            return;
        }
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBtAdapter.isEnabled()) {
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enabler, OPEN_BLE_REQUEST_CODE);
            return;
        }
        // Refresh stays disabled during the scan and is re-enabled only when the callback reports
        // state -1 or 2.
        mTvFresh.setClickable(false);
        showLoadingDialog("正在诊断中...");
        // The callback can fire several times per scan. State -1 ends with failure, 1 marks a scan
        // start and 2 marks completion; any state also merges the current device list.
        BleDiagnoseUtil.startDiagnose(new BleDiagnoseUtil.DiagnoseListener() {
            @Override
            public void diagnoseResult(int state, ArrayList<BleDevice> devices) {
                // Results that arrive after the activity started finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                // After -1 the code still falls through, so the device loop below can still move
                // mode to 3 if a name matches.
                if (state == -1) {
                    dismissLoadingDialog();
                    mTvFresh.setClickable(true);
                    mode = 4;
                } else if (state == 1) {
                    // a new scan starts: the services found by an earlier one no longer count
                    mode = 1;
                    bleName = MyApplication.bleName;
                    services = null;
                }
                // Stored as the list row's data, even when it is null.
                mDevices = devices;
                if (mDevices != null) {
                    // Names are matched exactly against bleName, and the last matching device
                    // supplies services. For example, with bleName "A" and devices [A("2个服务"), B],
                    // mode becomes 3 and services becomes "2个服务".
                    for (BleDevice bleDevice : mDevices) {
                        if (bleDevice.getBleName().equals(bleName)) {
                            mode = 3;
                            services = bleDevice.getServices();
                        }
                    }
                }
                if (state == 2) {
                    mTvFresh.setClickable(true);
                    dismissLoadingDialog();
                }
                // Because state 1 cleared services, an empty value here means no device in this
                // scan matched. The dialog offers a retry or the ReturnPageActivity screen.
                if (state == 2 && TextUtils.isEmpty(services)) {
                    final NotFindDeviceDialog dialog = new NotFindDeviceDialog(BleConnectDiagnoseActivity.this);
                    dialog.setBtnClickListener(new NotFindDeviceDialog.BtnClickListener() {
                        @Override
                        public void onLeftClick() {
                            dialog.dismiss();
                            getDeviceList();
                        }

                        @Override
                        public void onRightClick() {
                            dialog.dismiss();
                            startActivity(new Intent(BleConnectDiagnoseActivity.this, ReturnPageActivity.class));
                        }
                    });
                    dialog.show();
                }
                if (state == 2 && !TextUtils.isEmpty(services)) {
                    tipsDiagnoseOK();
                }
                // Rebinds both rows, so the status card follows mode and the list row receives
                // mDevices.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * There are always two rows, and each row's view type equals its position, so row 0 is always
     * the status card and row 1 is always the device list.
     */
    private class BleConnectDiagnoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // getItemCount limits positions to 0 and 1, so only these two view types ever arrive.
            switch (viewType) {
                case 0:
                    holder = new MyBleDeviceViewHolder(LayoutInflater.from(BleConnectDiagnoseActivity.this).inflate(R.layout.item_my_ble, parent, false));
                    break;
                case 1:
                    holder = new BleDeviceListViewHolder(LayoutInflater.from(BleConnectDiagnoseActivity.this).inflate(R.layout.item_ble_list, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (position) {
                case 0:
                    final MyBleDeviceViewHolder holder1 = (MyBleDeviceViewHolder) holder;
                    // Mode 0 is set only by the re-query link and shows the searching text.
                    switch (mode) {
                        case 0:
                            holder1.mViewConnect.setVisibility(View.GONE);
                            holder1.mTvBleName.setVisibility(View.GONE);
                            holder1.mTvServices.setVisibility(View.GONE);
                            holder1.mTvQuery.setVisibility(View.GONE);
                            holder1.mTvScan.setVisibility(View.VISIBLE);
                            holder1.mTvScan.setText("正在查询蓝牙信息...");
                            holder1.mTvScan.setTextColor(getResources().getColor(R.color.gray69));
                            break;
                        case 1:
                            holder1.mTvQuery.setVisibility(View.GONE);
                            holder1.mTvScan.setVisibility(View.GONE);
                            holder1.mViewConnect.setVisibility(View.VISIBLE);
                            holder1.mConnectStatus.setText("未连接");
                            holder1.mConnectStatus.setTextColor(getResources().getColor(R.color.gray69));
                            holder1.mTvBleName.setVisibility(View.VISIBLE);
                            holder1.mTvBleName.setText(bleName);
                            holder1.mTvBleName.setTextColor(getResources().getColor(R.color.gray69));
                            holder1.mTvServices.setVisibility(View.VISIBLE);
                            holder1.mTvServices.setText("2个服务");
                            holder1.mTvServices.setTextColor(getResources().getColor(R.color.gray69));
                            break;
                        // Uses connectStatus and the services found for the matched device instead
                        // of fixed text.
                        case 3:
                            holder1.mTvQuery.setVisibility(View.GONE);
                            holder1.mTvScan.setVisibility(View.GONE);
                            holder1.mViewConnect.setVisibility(View.VISIBLE);
                            holder1.mConnectStatus.setText(connectStatus);
                            holder1.mConnectStatus.setTextColor(getResources().getColor(R.color.gray63));
                            holder1.mTvBleName.setVisibility(View.VISIBLE);
                            holder1.mTvBleName.setText(bleName);
                            holder1.mTvBleName.setTextColor(getResources().getColor(R.color.gray63));
                            holder1.mTvServices.setVisibility(View.VISIBLE);
                            holder1.mTvServices.setText(services);
                            holder1.mTvServices.setTextColor(getResources().getColor(R.color.gray69));
                            break;
                        case 4:
                            holder1.mViewConnect.setVisibility(View.GONE);
                            holder1.mTvBleName.setVisibility(View.GONE);
                            holder1.mTvServices.setVisibility(View.GONE);
                            holder1.mTvScan.setVisibility(View.VISIBLE);
                            holder1.mTvScan.setText("未查询到蓝牙SIM卡信息");
                            holder1.mTvScan.setTextColor(getResources().getColor(R.color.gray69));
                            holder1.mTvQuery.setVisibility(View.VISIBLE);
                            holder1.mTvQuery.setText("重新查询");
                            holder1.mTvQuery.setTextColor(getResources().getColor(R.color.appColor));
                            break;
                    }
                    break;
                case 1:
                    BleDeviceListViewHolder holder2 = (BleDeviceListViewHolder) holder;
                    // Hands the latest scan list to the nested adapter on each rebind.
                    holder2.listAdapter.updateData(mDevices);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class MyBleDeviceViewHolder extends RecyclerView.ViewHolder {

            //static views
            private TextView mTvBleName;
            private TextView mTvServices;

            //dynamic views
            private TextView mConnectStatus;
            private TextView mTvScan;
            private View mViewConnect;
            private TextView mTvQuery;

            public MyBleDeviceViewHolder(View itemView) {
                super(itemView);
                mTvBleName = itemView.findViewById(R.id.ble_name);
                mTvServices = itemView.findViewById(R.id.service_count);
                mConnectStatus = itemView.findViewById(R.id.connect_status);
                mTvScan = itemView.findViewById(R.id.tv_scan);
                mViewConnect = itemView.findViewById(R.id.connect_view);
                mTvQuery = itemView.findViewById(R.id.tv_query);
                // Sets mode 0 and redraws the searching card before the scan starts, giving
                // immediate feedback.
                mTvQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mode = 0;
                        mAdapter.notifyDataSetChanged();
                        getDeviceList();
                    }
                });
            }

        }

        class BleDeviceListViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView mDevicesRecycler;
            private DevicesListAdapter listAdapter;

            public BleDeviceListViewHolder(View itemView) {
                super(itemView);
                mDevicesRecycler = itemView.findViewById(R.id.list_recycler);
                mDevicesRecycler.setLayoutManager(new LinearLayoutManager(BleConnectDiagnoseActivity.this, OrientationHelper.VERTICAL, false));
                mDevicesRecycler.setItemAnimator(new DefaultItemAnimator());
                // Keeps the nested list from taking focus inside the outer RecyclerView.
                mDevicesRecycler.setFocusable(false);
                mDevicesRecycler.requestFocus();
                // Starts with an empty list; onBindViewHolder fills it through updateData.
                listAdapter = new DevicesListAdapter(BleConnectDiagnoseActivity.this, new ArrayList<BleDevice>());
                mDevicesRecycler.setAdapter(listAdapter);
            }
        }
    }
}
