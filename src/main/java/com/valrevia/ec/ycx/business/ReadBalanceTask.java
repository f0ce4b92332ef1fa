/*
 * Reads the card balance on a background thread. Two select commands must succeed, then the reply
 * to a balance command is decoded into an int and posted to the main looper. Any failed step
 * reports the same fixed message with code -1.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrorix.util.BytesUtil;
import com.velrorix.util.StringUtil;

import java.nio.ByteBuffer;

/**
 * 读取余额
 */
public class ReadBalanceTask {

    private DataSender mSender;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CardManager.ReadBalanceCallback callback;

    public ReadBalanceTask(DataSender sender,CardManager.ReadBalanceCallback listener){
        mSender = sender;
        callback = listener;
    }


    void start(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(selectSZT)))
                        || !BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(environmentReadBusinessFile)))){
                    onFaild(-1,"读取余额失败");
                    return;
                }

                byte[] rs = mSender.sendData(StringUtil.hex2byte(readRechargedNumber));
                if (BytesUtil.isEndOf9000(rs)){
                    // The two trailing status bytes are cut off, and at least four data bytes are
                    // expected in front of them.
                    byte[] bytes = new byte[rs.length-2];
                    System.arraycopy(rs, 0,bytes,0, rs.length-2);
                    ByteBuffer b = ByteBuffer.wrap(bytes);
                    // order() only returns the byte order and changes nothing, so the read stays
                    // big-endian.
                    b.order();
                    // Flipping the top bit maps the raw value to the balance: 0x800001F4 gives
                    // 500, while 0x000001F4 gives -2147483148.
                    int balance = b.getInt() ^ 0x80000000;
                    Log.e("balance", "balance" + "=" + balance);
                    onSuccess(balance);
                }else {
                    onFaild(-1,"读取余额失败");
                }
            }
        }).start();
    }

    private void onFaild(final int code, final String msg) {
        if (callback != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(code,msg);
                }
            });
        }
    }

    private void onSuccess(final int balance){
        if (callback != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(balance);
                }
            });
        }
    }

    //选公交定义文件
    static final String selectSZT = "00a404000e535a542e57414c4c45542e454e56";

    //选公共交通环境
    static final String environmentReadBusinessFile = "00a40000021001";

    //读取余额
    static final String readRechargedNumber =  "805c000204";

}
