/*
 * Persists the BLE packet length in the "valrevia_ble_sim" preferences and mirrors it into
 * BleUtil's mutable PACK_LEN_1 and PACK_LEN_BODY_1. getMtu restores the stored value (default
 * 101), and both setMtu overloads store and apply a new one. haveVcDatas is static and reads the
 * separate NzConstant.SP_NAME file.
 */
package com.valrevia.sim.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private static SpUtil mSpUtil;
    /**
     * A null context returns null. Once the instance exists, later contexts are ignored.
     */
    public static synchronized SpUtil getInstance(Context context){
        if (context == null)return null;
        if (mSpUtil == null){
            mSpUtil = new SpUtil(context);
        }
        return mSpUtil;
    }


    private SpUtil(Context mContext){
        sp = mContext.getSharedPreferences("valrevia_ble_sim", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void getMtu(){
        BleUtil.PACK_LEN_1 = sp.getInt("pack_len", 101);
        BleUtil.PACK_LEN_BODY_1 = BleUtil.PACK_LEN_1 - BleUtil.PACK_LEN_HEAD_1;
    }
    public void setMtu(byte[] mtus){
        int mtu = analyticMtu(mtus);
        BleUtil.PACK_LEN_1 = mtu;
        BleUtil.PACK_LEN_BODY_1 = mtu - BleUtil.PACK_LEN_HEAD_1;
        editor.putInt("pack_len", mtu);
        editor.putInt("pack_body_len", mtu - BleUtil.PACK_LEN_HEAD_1);
        editor.commit();
    }
    public void setMtu(int mtu){
        BleUtil.PACK_LEN_1 = mtu;
        BleUtil.PACK_LEN_BODY_1 = mtu - BleUtil.PACK_LEN_HEAD_1;
        editor.putInt("pack_len", mtu);
        editor.putInt("pack_body_len", mtu - BleUtil.PACK_LEN_HEAD_1);
        editor.commit();
    }

    /**
     * Reads bytes 1 and 2 as a little-endian unsigned 16-bit value and skips byte 0, so {x, 0xF4,
     * 0x01} gives 0x01F4 = 500. Needs at least 3 bytes.
     */
    private int analyticMtu(byte[] data) {
        int pos = 1;
        int temp = -1;
        int f1 = -1;
        f1 = (data[pos] & 0xff);
        pos++;
        temp = (data[pos] & 0xff) << 8;
        int tmp = f1 | temp;
        return tmp;
    }


    public static boolean haveVcDatas(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences(NzConstant.SP_NAME, Context.MODE_PRIVATE);
        String name = sp.getString(NzConstant.BLE_NAME,"");
        String pin = sp.getString(NzConstant.BLE_PIN,"");

        // Counts only when the name has exactly 12 characters and the pin exactly 6; missing keys
        // fail the length test.
        if (name != null && name.length() == 12 && pin != null && pin.length() == 6){
            return true;
        }
        return false;
    }

}
