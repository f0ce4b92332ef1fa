/*
 * Reads one status byte from the card on a background thread. After two select commands succeed, a
 * single record is read and its fourth byte is posted to the main looper as the status. A failed
 * select leaves the result null, which takes the same failure path as a short reply.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;

import com.velrorix.util.BytesUtil;
import com.velrorix.util.StringUtil;

import java.nio.ByteBuffer;

public class QueryStationStatusTask {
    private DataSender mSender;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CardManager.QueryStationStatusCallback callback;

    public QueryStationStatusTask(DataSender sender, CardManager.QueryStationStatusCallback
            listener) {
        mSender = sender;
        callback = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] result = null;
                // && stops at the first failed select, so the second select and the read are then
                // skipped.
                if (BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(selectSZT)))
                        && BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(environmentReadBusinessFile)))) {
                    result = mSender.sendData(StringUtil.hex2byte(readRecord));
                }

                // Only the length is checked here, not the reply's status bytes, so any reply
                // longer than 3 bytes yields a status.
                if (result != null && result.length > 3){
                    byte[] data = new byte[1];
                    System.arraycopy(result,3,data,0,1);
                    final byte status = ByteBuffer.wrap(data).get();
                    if (callback != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The byte is signed, so a raw 0x80 arrives as -128.
                                callback.onSuccess((int) status);
                            }
                        });
                    }
                }else {
                    if (callback != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(-1,"查询站点状态失败");
                            }
                        });
                    }
                }
            }
        }).start();
    }


    /*
     *   1.选择公交定义文件
     *   2.选择公共交通环境
     *   3.读取记录
     */

    static final String selectSZT = "00a404000e535a542e57414c4c45542e454e56";

    static final String environmentReadBusinessFile = "00a40000021001";

    static final String readRecord = "00B2014420";
}
