/*
 * Runs a Bluetooth LE diagnosis and reports progress through one static DiagnoseListener.
 * startDiagnose clears the shared device list and makes sure the BLE name and match code are
 * known, fetching them over HTTP when either is missing. It then reports code 1 and calls
 * startScanDevice. That method asks for coarse location permission, starts an LE scan, and stops
 * it after 8000 ms with code 2 and the collected list. Each advertisement seen while scanning is
 * merged into the list and reported with code 0, and permission or fetch failures report -1 with a
 * null list.
 */
package com.valrevia.ec.ycx.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.BleDevice;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Iterator;

import rx.functions.Action1;

public class BleDiagnoseUtil {
    /**
     * The listener receives this same list object, not a copy, so a list held from an earlier
     * code-0 report keeps changing as new results arrive; it is cleared at the start of every
     * diagnosis.
     */
    private static ArrayList<BleDevice> mDevices = new ArrayList<>();
    /**
     * Static, so calling startDiagnose again sends the results of any scan still running to the
     * new listener.
     */
    private static DiagnoseListener listener;

    public interface DiagnoseListener {
        void diagnoseResult(int retCode, ArrayList<BleDevice> devices);
    }

    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Runs once for each advertisement received while scanning, turning it into a BleDevice and
     * merging it into mDevices.
     */
    private static BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseData(scanRecord);
                    BleDevice bleDevice = new BleDevice();
                    // Devices that advertise no name are listed under their address instead.
                    if (!TextUtils.isEmpty(device.getName())) {
                        bleDevice.setBleName(device.getName());
                    } else {
                        bleDevice.setBleName(device.getAddress());
                    }
                    bleDevice.setAddress(device.getAddress());
                    // The count comes from the UUIDs parsed out of the raw advertisement, and is 0
                    // when none are parsed.
                    int serviceNum = scanRecordUtil.getUuids() == null ? 0
                            : scanRecordUtil.getUuids().size();
                    bleDevice.setServices(serviceNum + "个服务");

                    // 同一地址的设备只保留最新一条
                    Iterator<BleDevice> iter = mDevices.iterator();
                    // Drops every earlier entry with the same address before appending, so the
                    // list keeps one entry per address in order of last sighting; sightings A, B,
                    // A give [B, A].
                    while (iter.hasNext()) {
                        BleDevice dev = iter.next();
                        if (bleDevice.getAddress().equals(dev.getAddress())) {
                            iter.remove();
                        }
                    }
                    mDevices.add(bleDevice);

                    if (listener != null) {
                        listener.diagnoseResult(0, mDevices);
                    }
                }
            };

    /**
     * The adapter is kept in a static field because the delayed stop must reach the same adapter
     * that started the scan.
     */
    static void startScanDevice() {
        final BluetoothManager mBluetoothManager = (BluetoothManager) MyApplication.sContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        RxPermissions.getInstance(MyApplication.sContext)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // stopLeScan is given the same callback instance, which is what lets
                            // it stop this scan.
                            mBluetoothAdapter.startLeScan(mLeScanCallback);

                            // Stops scanning after a pre-defined scan period.
                            Handler handler = new Handler();
                            // The Handler is bound to the looper of the thread running this
                            // permission callback; when the 8000 ms delay ends it stops the scan
                            // and delivers the final list with code 2.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);

                                    listener.diagnoseResult(2, mDevices);
                                }
                            }, 8000);
                        } else {
                            Log.e("Pwd", "蓝牙权限未开启");
                            // Permission refusal ends the diagnosis with -1 and no device list.
                            listener.diagnoseResult(-1, null);
                        }
                    }
                });
    }

    //bleStatus 0:正在搜索设备 1：正在配对 2：搜索已完成 -1:请求配对信息失败或定位权限未开启
    public static void startDiagnose(DiagnoseListener listener) {
        // Stored first because the asynchronous callbacks below read the static field rather than
        // this parameter.
        BleDiagnoseUtil.listener = listener;
        mDevices.clear();
        // The server is asked only when the cached name or match code is empty; otherwise scanning
        // starts at once.
        if (TextUtils.isEmpty(MyApplication.bleName) || TextUtils.isEmpty(MyApplication.bleCode)) {
            HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888",
                    MyApplication.mUserInfo.getToken(),
                    new HttpCenter.ActionListener<GetBleInfoResponse>() {
                        @Override
                        public void onSuccess(
                                GetBleInfoResponse response) {
                            // Name, code and seid are always copied from the response, but name
                            // and code are saved and the scan started only when the returned name
                            // is non-empty.
                            MyApplication.bleName = response.getData().getBluetooth_name();
                            MyApplication.bleCode = response.getData()
                                    .getBluetooth_match_code();
                            MyApplication.saveSeid(response.getData()
                                    .getSeid());
                            if (!TextUtils.isEmpty(MyApplication.bleName)) {
                                MyApplication.saveBleParams(MyApplication.bleName,
                                        MyApplication.bleCode);
                                // Code 1 tells the listener the pairing data is ready, just before
                                // scanning begins.
                                BleDiagnoseUtil.listener.diagnoseResult(1, null);
                                startScanDevice();
                            } else {
                                if (BleDiagnoseUtil.listener != null) {
                                    BleDiagnoseUtil.listener.diagnoseResult(-1, null);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int retCode, String retDesc) {
                            if (BleDiagnoseUtil.listener != null) {
                                BleDiagnoseUtil.listener.diagnoseResult(-1, null);
                            }
                        }
                    });

        } else {
            // With cached parameters, code 1 is reported synchronously, before the permission
            // request.
            listener.diagnoseResult(1, null);
            startScanDevice();
        }
    }
}
