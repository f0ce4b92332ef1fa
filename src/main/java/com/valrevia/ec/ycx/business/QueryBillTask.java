/*
 * Reads the card's transaction records one by one on a background thread and returns only the
 * records of type 9 as a BillListResult. Two select commands must both succeed first. Record
 * numbers 1, 2, 3 and on are then read until a reply fails or is too short, so the list ends at
 * the first missing record. Results and failures are posted to the main looper.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrorix.util.BytesUtil;
import com.velrorix.util.StringUtil;
import com.valrevia.ec.ycx.bean.ConsumeObj;
import com.valrevia.ec.ycx.response.result.BillListResult;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class QueryBillTask {

    private DataSender mSender;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CardManager.QueryBillCallback callback;

    public QueryBillTask(DataSender sender ,CardManager.QueryBillCallback listener){
        mSender = sender;
        callback = listener;
    }

    void start(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(selectSZT)))
                        || !BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(environmentReadBusinessFile)))){
                    onFaild(-1,"查询账单失败");
                    return;
                }

                ArrayList<ConsumeObj> objs = new ArrayList<>();

                int number = 1;
                while (true){
                    StringBuilder builder = new StringBuilder("00b2");
                    // The record number is written as two hex digits; for example, record 10
                    // becomes "0a".
                    builder.append(String.format("%02x",number));
                    builder.append(readRecord);
                    byte[] r  = mSender.sendData(StringUtil.hex2byte(builder.toString()));
                    Log.e("Query","返回：" + StringUtil.printBytesToStringHex(r));
                    // 25 bytes covers the time field at offsets 16 to 22 plus the two trailing
                    // status bytes, so the copies below stay in range.
                    if (!BytesUtil.isEndOf9000(r) || r.length < 25){
                        break;
                    }

                    //金额
                    byte[] amountByte = new byte[4];
                    System.arraycopy(r,5,amountByte,0,4);
                    // Bytes 5 to 8 are read big-endian and divided by 100. For example, 00 00 01
                    // F4 gives 500, which becomes "5.0".
                    float amount = ByteBuffer.wrap(amountByte).getInt() / 100.0f;

                    //交易类型
                    byte[] typeByte = new byte[1];
                    System.arraycopy(r,9,typeByte,0,1);
                    byte txType = ByteBuffer.wrap(typeByte).get();

                    //交易时间
                    byte[] timeByte = new byte[7];
                    System.arraycopy(r,16,timeByte,0,7);
                    String times = StringUtil.printBytesToStringHex(timeByte);
                    StringBuilder sb = new StringBuilder(times);
                    // The characters at positions 6, 9, 12, 15 and 18 of the hex text become date
                    // and time separators, so the text needs at least 19 characters.
                    sb.setCharAt(6,'-');
                    sb.setCharAt(9,'-');
                    sb.setCharAt(12,' ');
                    sb.setCharAt(15,':');
                    sb.setCharAt(18,':');

                    // Deletions run from the end toward the start, so each index still points at
                    // the character it had in the original text.
                    sb.deleteCharAt(times.length()-1);
                    sb.deleteCharAt(3);
                    sb.deleteCharAt(0);

                    ConsumeObj obj = new ConsumeObj();
                    obj.setAmount(String.valueOf(amount));
                    obj.setTime(sb.toString());
                    obj.setType_desc("消费(结算)");
                    if (txType == 2){
                        obj.setType("充值");
                    }else if (txType == 9){
                        obj.setType("消费");
                    }else {
                        obj.setType("其他");
                    }
                    // Type, description and object are built for every record, but only type 9
                    // reaches the list; other records just advance the counter.
                    if (txType == 9)
                    objs.add(obj);
                    number++;
                }

                BillListResult result = new BillListResult();
                result.setData(objs);
                onSuccess(result);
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

    private void onSuccess(final BillListResult result){
        if (callback != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }


    static final String selectSZT = "00a404000e535a542e57414c4c45542e454e56";

    static final String environmentReadBusinessFile = "00a40000021001";

    static final String readRecord = "c417";
}
