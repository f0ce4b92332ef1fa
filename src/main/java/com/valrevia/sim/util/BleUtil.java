/*
 * Holds the BLE settings shared across the SDK: fixed and adjustable packet sizes, the UUIDs used
 * to find and talk to the dual-mode card, a 16-byte auth key built from a device string and pin,
 * and two checks of the phone's Bluetooth state. PACK_LEN_1 and PACK_LEN_BODY_1 are mutable and
 * are rewritten by SpUtil. authKey is static and stays null until setAuthKey runs.
 */
package com.valrevia.sim.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valrevia.sim.sdk.ValreviaSim;
import com.valrevia.sim.sdk.ValreviaSimCallback;

import java.util.UUID;

public final class BleUtil {

    private static final String TAG = "BleUtil";

    /**
     * A packet is one head byte plus 19 body bytes, so PACK_LEN = PACK_LEN_HEAD + PACK_LEN_BODY =
     * 20.
     */
    public final static int PACK_LEN = 20;
    /**
     * Not final: SpUtil overwrites it with a loaded or negotiated length and always sets
     * PACK_LEN_BODY_1 to that length minus PACK_LEN_HEAD_1, so the default 101 pairs with a body
     * of 100.
     */
    public static int PACK_LEN_1 = 101;
    public final static int PACK_LEN_HEAD = 1;
    public final static int PACK_LEN_HEAD_1 = 1;
    public final static int PACK_LEN_BODY = 19;
    public static int PACK_LEN_BODY_1 = 100;


    /**
     * service
     */
    public final static UUID DEVICE_NAME_SERVICE = UUID.fromString("00001800" + "-0000-1000-8000-00805F9B34FB");
    /**
     * 用于获取设备名称
     */
    public final static UUID DEVICE_NAME_CHARACTERISTIC = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");


    /**
     * service
     */
    public final static UUID DEVICE_TRANS_SERVICE = UUID.fromString("6e400001" + "-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * 用于扫描双模卡设备
     */
    public final static UUID[] DEVICE_SCAN = {BleUtil.DEVICE_TRANS_SERVICE};
    /**
     * 用于向双模卡写入APDU
     */
    public final static UUID DEVICE_TRANS_WRITE_CHARACTERISTIC = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * 用于读取双模卡返回的APDU
     */
    public final static UUID DEVICE_TRANS_READ_CHARACTERISTIC = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * 用于设置notify属性
     */
    public final static UUID DEVICE_TRANS_READ_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * auth password
     */
    private static byte[] authKey;

    public static byte[] getAuthKey() {
        return authKey;
    }

    /**
     * The key is the hex decoding of device from index 10 followed by pin. Its first 4 bytes fill
     * key bytes 0–11 three times, and bytes 12–15 stay zero. Example: a 12-character device ending
     * in "3F" with pin "123456" gives "3F123456", so the key is 3F123456 three times, then
     * 00000000. Fewer than 10 device characters, or fewer than 4 decoded bytes, throws.
     */
    public static void setAuthKey(String device,String pin) {
        String tpin = device.substring(10) + pin;
        byte[] authKeys = ToolUtil.StringHexToByteHex(tpin);
        byte[] keys = new byte[16];
        System.arraycopy(authKeys, 0, keys, 0, 4);
        System.arraycopy(authKeys, 0, keys, 4, 4);
        System.arraycopy(authKeys, 0, keys, 8, 4);
        authKey = keys;
        return;
    }

    /**
     * Same derivation as setAuthKey, but it returns a fresh key and leaves the stored one
     * untouched.
     */
    public static byte[] getAuthKey(String device,String pin) {
        String tpin = device.substring(10) + pin;
        byte[] authKeys = ToolUtil.StringHexToByteHex(tpin);
        byte[] keys = new byte[16];
        System.arraycopy(authKeys, 0, keys, 0, 4);
        System.arraycopy(authKeys, 0, keys, 4, 4);
        System.arraycopy(authKeys, 0, keys, 8, 4);
        return keys;
    }

    /**
     * Stops at the first failing check. A missing BLE feature, or any exception while reading it,
     * reports BLE_NOT_SUPPORT. A null manager or adapter returns false with no callback. A
     * disabled adapter reports BLE_NOT_ENABLE. callback may be null.
     */
    public static boolean checkBle(Context context, ValreviaSimCallback callback){
        try {
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Log.e(TAG, "the device does't support ble");
                if (callback != null)callback.onConnectionStateChange(ValreviaSim.BLE_NOT_SUPPORT);
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            if (callback != null)callback.onConnectionStateChange(ValreviaSim.BLE_NOT_SUPPORT);
            return false;
        }

        BluetoothManager bluetoothmanager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothmanager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }
        BluetoothAdapter bluetoothadapter = bluetoothmanager.getAdapter();
        if (bluetoothadapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        if (bluetoothadapter.isEnabled()){
            Log.e(TAG, "Bluetooth is enable.");
            return true;
        }else {
            Log.e(TAG, "Bluetooth is disable.");
            if (callback != null)callback.onConnectionStateChange(ValreviaSim.BLE_NOT_ENABLE);
            return false;
        }

    }

    /**
     * Runs the same checks as checkBle up to the adapter, but returns true whether or not the
     * adapter is enabled and never reports BLE_NOT_ENABLE.
     */
    public static boolean isBle(Context context, ValreviaSimCallback callback){
        try {
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Log.e(TAG, "the device does't support ble");
                if (callback != null)callback.onConnectionStateChange(ValreviaSim.BLE_NOT_SUPPORT);
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            if (callback != null)callback.onConnectionStateChange(ValreviaSim.BLE_NOT_SUPPORT);
            return false;
        }

        BluetoothManager bluetoothmanager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothmanager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }
        BluetoothAdapter bluetoothadapter = bluetoothmanager.getAdapter();
        if (bluetoothadapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        if (bluetoothadapter.isEnabled()){
            Log.e(TAG, "Bluetooth is enable.");
            return true;
        }

        return true;

    }

}
