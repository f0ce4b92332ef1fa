/*
 * Manages one Bluetooth LE link to a device. connect opens GATT on the main handler, service
 * discovery finds the transfer service and enables notifications on its read characteristic, and
 * each notification from that characteristic goes to DecodeComm, whose callbacks drive
 * authentication, MTU setup and delivery of complete messages. Outgoing data from wirte is split
 * by the current encoder into packets in mQueue, and each successful onCharacteristicWrite sends
 * the next one. After an accepted authentication reply, a heartbeat thread writes sHeart whenever
 * nothing was sent for more than ten seconds, and progress and errors go out as messages on the
 * handler given to getInstance.
 */
package com.valrevia.sim.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.valrevia.sim.des.IDesDALComm;
import com.valrevia.sim.des.impl.DesDALComm;
import com.valrevia.sim.sdk.pack.DecodeComm;
import com.valrevia.sim.sdk.pack.Encode;
import com.valrevia.sim.sdk.pack.EncodeComm;
import com.valrevia.sim.sdk.pack.EncodeComm2;
import com.valrevia.sim.sdk.pack.UnpackCallback;
import com.valrevia.sim.util.BleUtil;
import com.valrevia.sim.util.Logz;
import com.valrevia.sim.util.SpUtil;
import com.valrevia.sim.util.ToolUtil;
import com.valrevia.sim.util.Util;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BleConnModel {
    private static final String TAG = "BleConnModel";
    /**
     * Single shared instance, created lazily by getInstance; disconnect sets it back to null so
     * the next getInstance builds a fresh model with a new encoder and decoder.
     */
    private static BleConnModel mBleConnModel;
    private BluetoothGattService UARTService;
    private BluetoothGattCharacteristic mRxCharacteristic, mTxCharacteristic;

    private Handler mHandler;
    /**
     * Read by the heartbeat loop on its own thread and written from GATT callbacks and disconnect,
     * so volatile makes each change visible to the loop; any value other than BLE_CONNECT_SUCCESS
     * ends that loop.
     */
    private static volatile int sConnectionState;
    private Encode mEncodeComm;
    private DecodeComm mDecodeComm;
    private IDesDALComm mDesBLLComm;
    private Context mContext;
    private List<byte[]> mTempList;
    /**
     * Packets of the message currently being sent, in order; WriteData removes them one per
     * completed characteristic write.
     */
    protected Queue<byte[]> mQueue = new LinkedList<>();
    BluetoothManager mBluetoothManager;
    BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    private static Thread sHeartThread;
    /**
     * Fixed eight-byte heartbeat payload; the static block sets three of its bytes and leaves the
     * rest zero.
     */
    private static final byte[] sHeart = new byte[8];
    /**
     * Time of the last wirte call in milliseconds, shared with the heartbeat thread to measure
     * idle time.
     */
    private static long sLastSend;
    private static final int MSG_TYPE = 0x00;

    /**
     * Delay in milliseconds used both before connectGatt runs and before a new scan is requested
     * after a disconnect.
     */
    private static final int INTERVAL_TIME = 50;
    //心跳Handler
    private Handler mHeartThreadHandler;

    /**
     * onMsgComplete posts received messages to this handler without a null check, so it must be
     * set before the device sends a complete message whose first byte is non-zero.
     */
    public Handler getmHeartThreadHandler() {
        return mHeartThreadHandler;
    }

    public void setmHeartThreadHandler(Handler mHeartThreadHandler) {
        this.mHeartThreadHandler = mHeartThreadHandler;
    }

    static {
        sHeart[1] = (byte) 0x99;
        sHeart[2] = (byte) 0x98;
        sHeart[5] = (byte) 0xFB;
        // Gives the heartbeat idle check a starting time even if wirte has never been called.
        sLastSend = System.currentTimeMillis();
    }

    /**
     * Builds the encoder, decoder and triple DES helper once per instance; the decoder reports
     * back through mUnpackCallback.
     */
    private BleConnModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mEncodeComm = new EncodeComm();
        mDecodeComm = new DecodeComm(mUnpackCallback);
        mDesBLLComm = new DesDALComm();
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    /**
     * Reads the little-endian MTU value from bytes 1 and 2.
     */
    private int analyticMtu(byte[] mtuData) {
        int low = mtuData[1] & 0xff;
        // Example: bytes 1 and 2 of {x, 0xF4, 0x01} give (0x01 << 8) | 0xF4 = 500.
        return (mtuData[2] & 0xff) << 8 | low;
    }

    private UnpackCallback mUnpackCallback = new UnpackCallback() {

        @Override
        public void onMsgMtu(byte[] mtuData) {
            // The raw MTU bytes are stored, and on API 21 and 22 only the encoder is swapped to
            // EncodeComm2, so later wirte calls and authentication replies are packed by it.
            SpUtil.getInstance(mContext).setMtu(mtuData);
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP
                    || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                mEncodeComm = new EncodeComm2();
            }
        }

        @Override
        public void onMsgComplete(byte[] data) {
            Logz.i(TAG, "UnpackCallback==onMsgComplete==============>>>>>>>>>>>>>>");
            // Messages whose first byte is 0x00 are dropped; all others go to the heartbeat
            // handler as sHANDLE_REC_DATA with the byte array as the message object.
            if (data[0] != 0x00) {
                mHeartThreadHandler.obtainMessage(ValreviaSim.sHANDLE_REC_DATA, data).sendToTarget();
            }
        }

        @Override
        public void onMsgRcv(byte[] data, int state) {
            Logz.i(TAG, "UnpackCallback==onMsgRcv state====>>>>>>>>>>>>>>:" + state);
        }

        @Override
        public void onMsgAuthentication(byte[] data) {
            Logz.i(TAG, "UnpackCallback==onMsgAuthentication====>>>>>>>>>>>>>>");
            toAuth(data);

        }
    };

    public static BleConnModel getInstance(Context context, Handler handler) {
        if (mBleConnModel == null) {
            mBleConnModel = new BleConnModel(context, handler);
        }
        return mBleConnModel;
    }

    /**
     * Synchronized so two callers cannot interleave their packets, though each call clears mQueue
     * and drops any packets of an earlier message not yet sent. Sending starts with the first
     * packet; the rest follow from onCharacteristicWrite.
     */
    public synchronized void wirte(byte[] data) {
        sLastSend = System.currentTimeMillis();
        mTempList = mEncodeComm.getMsgPackage(data, 0);
        mQueue.clear();
        for (byte[] oneLengthData : mTempList) {
            mQueue.add(oneLengthData);
        }
        Logz.e(TAG, "mQueue:" + mQueue.size());
        WriteData();
    }

    /**
     * With an empty queue nothing is written, which is how the write chain ends.
     */
    private void WriteData() {
        if (mQueue.size() > 0) {
            byte[] tDatas = mQueue.poll();
            mTxCharacteristic.setValue(tDatas);
            wirteCharacteristic(mTxCharacteristic);
        }
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The
     * connection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public boolean connect(final String address) {
        // Returns true once the attempt is scheduled; the real outcome arrives later in
        // onConnectionStateChange.
        if (mBluetoothAdapter == null || address == null) {
            Logz.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBluetoothGatt != null) {
            // Closing the old client first keeps only one GATT connection and one callback stream
            // alive.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

        if (device == null) {
            Logz.e(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logz.e(TAG, "Trying to create a new connection.");
                mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
            }
        }, INTERVAL_TIME);
        mHandler.obtainMessage(ValreviaSim.sHANDLE_SDK_STATE_NOTIFY, ValreviaSim.STATE_CONNECTING, -1).sendToTarget();
        return true;
    }

    public void disconnect() {
        // The state is cleared before the null checks so a running heartbeat loop stops even when
        // there is no GATT client to close.
        sConnectionState = 0x00;
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Logz.d(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mBleConnModel = null;
    }

    /**
     * Request a write on a given {@code BluetoothGattCharacteristic}. The write
     * result is reported asynchronously through the
     * {@code BluetoothGattCallback#onCharacteristicWrite(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to write to.
     */
    private void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Without a client nothing is written and no onCharacteristicWrite follows, so any queued
        // packets wait until the next wirte clears them.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Logz.d(TAG, "BluetoothAdapter not initialized");
            return;
        }
        Util.printHexbyte("BleConnModel" + "wirte:", characteristic.getValue());
        if (mBluetoothGatt != null)
            mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification. False otherwise.
     */
    private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Logz.d(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Enabling locally only lets Android deliver notifications; writing
        // ENABLE_NOTIFICATION_VALUE to the descriptor asks the device to send them, with the
        // result reported in onDescriptorWrite.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic
                .getDescriptor(BleUtil.DEVICE_TRANS_READ_DESCRIPTOR);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }

    }

    /**
     * Returns whether the read was started; the value arrives in onReadRemoteRssi.
     */
    public boolean getRssiVal() {
        if (mBluetoothGatt == null)
            return false;
        return mBluetoothGatt.readRemoteRssi();
    }

    private void toAuth(byte[] data) {
        // Two-byte data is a status reply from the device; any other length is handled as a
        // challenge to answer.
        if (data.length == 2) {
            if (data[0] == (byte) 0x90 && data[1] == (byte) 0x00) {
                // The state must be set before the new thread starts, because the heartbeat loop
                // checks it first and would exit at once otherwise. A new thread is built each
                // time because a Thread can be started only once.
                mHandler.sendEmptyMessageDelayed(ValreviaSim.sHANDLE_AUTH_SUC, 100);
                sConnectionState = ValreviaSim.BLE_CONNECT_SUCCESS;
                resetHeart();
                sHeartThread.start();// 开启心跳线程
            }
            if (data[0] == (byte) 0x6a && data[1] == (byte) 0x86) {
                mHandler.obtainMessage(ValreviaSim.sHANDLE_SDK_STATE_NOTIFY, ValreviaSim.BLE_AUTHENTICATION_ERR, -1).sendToTarget();
            }
        } else {
            // The first 16 bytes are decrypted with triple DES and the auth key, the two-byte
            // counter at offsets 7 and 8 is read with Byte2ToIntSmall, increased by one and
            // written back, then the block is encrypted again and wrapped by getMsgAuth.
            byte[] s = mDesBLLComm.TDES_Decrypt(data, 16, BleUtil.getAuthKey(), 16, 0, null);
            byte[] c = new byte[2];
            System.arraycopy(s, 7, c, 0, 2);
            int k = ToolUtil.Byte2ToIntSmall(c) + 1;
            c = ToolUtil.IntToByte2Small(k);
            System.arraycopy(c, 0, s, 7, 2);
            byte[] encryInfo = mDesBLLComm.TDES_Encrypt(s, 16, BleUtil.getAuthKey(), 16, 0, null);
            byte[] dataTemp = mEncodeComm.getMsgAuth(encryInfo);
            // The reply bypasses mQueue, but its onCharacteristicWrite still calls WriteData,
            // which sends any packets already queued.
            mTxCharacteristic.setValue(dataTemp);
            wirteCharacteristic(mTxCharacteristic);
        }
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {// 蓝牙连接状态改变
            Logz.i(TAG, "onConnectionStateChange status:" + status + ";newState:" + newState);
            // Service discovery runs only after the link is up; its result arrives in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mHandler.obtainMessage(ValreviaSim.sHANDLE_SDK_STATE_NOTIFY, ValreviaSim.STATE_CONNECTED, -1).sendToTarget();
                Log.d(TAG, "Attempting to start service discovery:" +
                        mBluetoothGatt.discoverServices());
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing the state stops the heartbeat loop; a new scan is then requested after
                // INTERVAL_TIME ms.
                sConnectionState = 0x00;
                Log.i(TAG, "Disconnected from GATT server.");
                mHandler.obtainMessage(ValreviaSim.sHANDLE_SDK_STATE_NOTIFY, ValreviaSim.BLE_DISCONNECTED, -1).sendToTarget();
                mHandler.sendEmptyMessageDelayed(ValreviaSim.sHANDLE_SCAN_START, INTERVAL_TIME);
            }

        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBluetoothGatt = gatt;
                for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {
                    if (gattService.getUuid().equals(BleUtil.DEVICE_TRANS_SERVICE)) {
                        UARTService = gattService;
                        mRxCharacteristic = UARTService.getCharacteristic(BleUtil.DEVICE_TRANS_READ_CHARACTERISTIC);
                        mTxCharacteristic = UARTService.getCharacteristic(BleUtil.DEVICE_TRANS_WRITE_CHARACTERISTIC);
                    }
                }
                // If the transfer service or either characteristic is missing, the failure is
                // reported and notifications are not enabled, so no data can be received on this
                // connection.
                if (UARTService == null || mTxCharacteristic == null ||
                        mRxCharacteristic == null) {
                    Logz.e(TAG, "onServicesDiscovered connect error");
                    mHandler.obtainMessage(ValreviaSim.sHANDLE_SDK_STATE_NOTIFY, ValreviaSim.BLE_DISCONNECT_CONNECT, -1).sendToTarget();
                }
                else
                    setCharacteristicNotification(mRxCharacteristic, true);

            }
            else {
                Logz.w(TAG, "onServicesDiscovered received: " + status);
                mHandler.obtainMessage(ValreviaSim.sHANDLE_SDK_STATE_NOTIFY, ValreviaSim.BLE_DISCONNECT_CONNECT, -1).sendToTarget();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            Logz.i(TAG, "onDescriptorWrite = " + status + ", descriptor =" + descriptor.getUuid().toString());

            Logz.e(TAG, "onDescriptorWrite connect status:" + status);
            // This reports whether the notification descriptor write succeeded, the last setup
            // step before device data starts arriving through onCharacteristicChanged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mHandler.obtainMessage(ValreviaSim.sHANDLE_SDK_STATE_NOTIFY, 0x19, -1).sendToTarget();
            }
            else {
                //异常
                Logz.e(TAG, "onDescriptorWrite connect error");
                mHandler.obtainMessage(ValreviaSim.sHANDLE_SDK_STATE_NOTIFY, 0x1a, -1).sendToTarget();
            }
        }


        @Override
        // Result of a characteristic read operation
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            //接收到数据
            if (BleUtil.DEVICE_TRANS_READ_CHARACTERISTIC.equals(characteristic.getUuid())) {
                Logz.i(TAG, "--------onCharacteristicChanged-----");
                Util.printHexbyte("BleConnModel" + "read:", characteristic.getValue());
                // Only notifications from the read characteristic reach the decoder, which reports
                // MTU, authentication and complete messages through mUnpackCallback.
                mDecodeComm.DecodeMsg(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            Logz.i(TAG, "--------write----- status:" + status);

            // Each successful write pulls the next packet; on failure the queue does not advance,
            // and its remaining packets stay until the next wirte clears them.
            if( status == BluetoothGatt.GATT_SUCCESS){
                WriteData();
            }
            else{
                mHandler.obtainMessage(ValreviaSim.sHANDLE_WRITE_ERR).sendToTarget();
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // The RSSI requested by getRssiVal is only printed here and not passed on.
            System.out.println("rssi = " + rssi);
        }


    };

    private void resetHeart() {
        // The loop checks once per second while connected. Example: with the last send at t = 0,
        // the check at about t = 10.5 s finds 10500 > 10000 and sends a heartbeat, which resets
        // sLastSend, so the next one comes near t = 21 s if nothing else is sent.
        sHeartThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("HeartManager");
                while (sConnectionState == ValreviaSim.BLE_CONNECT_SUCCESS) {
                    if (System.currentTimeMillis() - sLastSend > 10000) {
                        writeHeart();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void writeHeart() {
        Logz.i(TAG, "writeHeart");
        // The heartbeat goes through wirte, so it resets sLastSend and discards any packets of a
        // message still waiting in mQueue.
        wirte(sHeart);
    }
}
