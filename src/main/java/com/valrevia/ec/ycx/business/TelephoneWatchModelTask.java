/*
 * Each start call runs on its own background thread: the four server strings go to the card in
 * order, parseImei reads the final reply, and every path ends in one onSuccess or onFailed, both
 * posted to the main looper.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valrevia.ec.ycx.bean.WatchPhoneObj;
import com.velrorix.util.BytesUtil;
import com.velrorix.util.StringUtil;

/**
 * Reads the watch IMEI from the card: sends the server's apdu_00..apdu_03 in order (empty ones are
 * skipped) and stops at the first reply not ending in 9000. The last reply holds the record that
 * BindWatchIMEITask writes: one byte with the digit count, then the digits padded with 'f'.
 * Callbacks run on the main looper.
 */
class TelephoneWatchModelTask {

    private DataSender mSender;
    private WatchPhoneObj.Apdu mApdu;
    private CardManager.TelephoneWatchModelCallback callback;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    TelephoneWatchModelTask(DataSender sender, WatchPhoneObj.Apdu apdu,
                            CardManager.TelephoneWatchModelCallback listener) {
        mSender = sender;
        mApdu = apdu;
        callback = listener;
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null Apdu fails before any card I/O.
                if (mApdu == null) {
                    onFailed(-1, "获取手表信息失败");
                    return;
                }
                String[] apdus = {mApdu.getApdu_00(), mApdu.getApdu_01(), mApdu.getApdu_02(), mApdu.getApdu_03()};
                // Stays null if all four strings are empty, and parseImei then returns null, which
                // reports failure.
                byte[] last = null;
                for (String apdu : apdus) {
                    if (TextUtils.isEmpty(apdu)) continue;
                    last = mSender.sendData(StringUtil.hex2byte(apdu));
                    // Checked after each send, so no later APDU follows a failed one.
                    if (!BytesUtil.isEndOf9000(last)) {
                        onFailed(-1, "获取手表信息失败");
                        return;
                    }
                }
                String imei = parseImei(last);
                if (imei == null) {
                    onFailed(-1, "获取手表信息失败");
                } else {
                    onSuccess(imei);
                }
            }
        }).start();
    }

    /**
     * Example: 0x0F, then eight digit bytes, then 0x90 0x00 gives count 15 and 16 hex characters
     * from the middle bytes; substring(0, 15) then drops the trailing 'f' pad.
     */
    private static String parseImei(byte[] reply) {
        // Three bytes is the least that holds the count byte and the two-byte status word.
        if (reply == null || reply.length < 3) return null;
        // The mask reads the count as 0 to 255 instead of a negative byte.
        int count = reply[0] & 0xff;
        String digits = StringUtil.ByteHexToStringHex(java.util.Arrays.copyOfRange(reply, 1, reply.length - 2));
        // A zero count, or one longer than the hex text, returns null so start reports failure.
        if (count == 0 || digits == null || count > digits.length()) return null;
        return digits.substring(0, count);
    }

    private void onSuccess(final String imei) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(imei);
                }
            });
        }
    }

    private void onFailed(final int code, final String msg) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(code, msg);
                }
            });
        }
    }
}
