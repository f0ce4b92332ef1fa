/*
 * Binds an IMEI to the card on a background thread. The IMEI length is checked first. A select
 * command and an authenticate command must then both succeed before one write command carrying the
 * encoded IMEI is sent. Each outcome reaches the OperationCallback directly on that worker thread,
 * not through the main looper.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;

import com.velrorix.util.BytesUtil;
import com.velrorix.util.StringUtil;

public class BindWatchIMEITask {

    private DataSender mSender;

    private String mIMEI;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CardManager.OperationCallback callback;

    public BindWatchIMEITask(DataSender sender ,String imei , CardManager.OperationCallback
                                     listener){
        mSender = sender;
        mIMEI = imei;
        callback = listener;
    }

    public void start(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Only lengths 1 to 15 pass, so the padding loop below always appends at least one
                // 'f'.
                if (mIMEI.length() > 15 || mIMEI.length() == 0){
                    if (callback !=null){
                        callback.onFailed(-1,"imei号不正确，请联系客服");
                    }
                    return;
                }
                // length byte + IMEI, padded with 'f' to 9 bytes
                StringBuilder builder = new StringBuilder();
                builder.append(String.format("%02x",mIMEI.length()));
                builder.append(mIMEI);
                // Padding makes the payload always 18 hex digits: 2 length digits, the IMEI, then
                // 16 minus its length 'f's. For example, a 15-digit IMEI gives "0f", 15 digits and
                // one 'f'.
                for (int i =0; i< 16-mIMEI.length(); i++){
                    builder.append("f");
                }

                // The || short-circuits, so the authenticate command is sent only after the select
                // succeeds. Either failure ends the task before any write.
                if (!BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(selectSZT)))
                        || !BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(externalAuthenticate)))){
                    if (callback !=null){
                        callback.onFailed(-1,"绑定失败，请联系客服");
                    }
                    return;
                }

                String bindIMEI = bindTrue + builder.toString();

                byte[] bindResult = mSender.sendData(StringUtil.hex2byte(bindIMEI));

                if (BytesUtil.isEndOf9000(bindResult)){
                    if (callback !=null){
                        callback.onSuccess();
                    }
                }else {
                    if (callback !=null){
                        callback.onFailed(-1,"绑定失败，请联系客服");
                    }
                }
            }
        }).start();
    }

    static final String selectSZT = "00A404000FA0004E6174696F6E5A4D4844000401";
    static final String externalAuthenticate = "00200000084142434445464748";
    static final String bindTrue = "00D6000009";

}
