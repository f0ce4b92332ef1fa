/*
 * Reports on a background thread whether the card accepts a select of the given AID. Any
 * non-matching reply counts as not installed. The command is a fixed header, then the AID's byte
 * length as two hex digits, then the AID.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;

import com.velrorix.util.BytesUtil;
import com.velrorix.util.StringUtil;

/**
 * 选择applet
 */
public class CheckAppletInstalledTask {

    private DataSender mSender;

    private String mAid;

    private CardManager.QueryStatusCallback callback;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public CheckAppletInstalledTask(DataSender sender,String aid
    , CardManager.QueryStatusCallback listener){
        mSender = sender;
        mAid = aid;
        callback = listener;
    }

    public void start(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean installed = false;
                // An AID with an odd number of hex digits cannot form whole bytes, so it is
                // reported as not installed without contacting the card. For example, 10 digits
                // give the length byte "05".
                if (mAid.length() % 2 == 0){
                    String selectApplet = "00A40400" + String.format("%02x",mAid.length()
                            /2 ) + mAid;
                    byte[] selectResult = mSender.sendData(StringUtil.hex2byte(selectApplet));
                    installed = BytesUtil.isEndOf9000(selectResult);
                }
                // This callback runs on the worker thread, not the main looper.
                if (callback != null){
                    if (installed){
                        callback.onSuccess(true);
                    }else {
                        callback.onSuccess(false);
                    }
                }
            }
        }).start();

    }

}
