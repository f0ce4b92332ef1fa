/*
 * Runs one card load as a loop of getApdus and operateApdu. Each HTTP answer with status "30"
 * starts a new thread that sends the batch to the card and only then calls getApdus again, so
 * rounds never overlap. The rounds share msgType, transeq and the rapdus list, and start sends the
 * first one. Success or failure reaches the listener on the main looper.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrorix.util.StringUtil;
import com.valrevia.ec.ycx.request.RechargeRequest;
import com.valrevia.ec.ycx.response.RechargeResponse;
import com.valrevia.ec.ycx.response.result.RechargeInfo;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;

/**
 * Loads a paid order onto the card. Like OpenSztTask, the server drives it: each request reports the
 * card's responses to the previous batch; the server answers "00" when done, or "30" with the next
 * APDUs to run.
 */
class RechargeTask {

    private DataSender mSender;

    private CardManager.OperationCallback listener;

    private String mobile;
    private String orderNum;
    private int balance;
    /**
     * null on the first request; each "30" answer replaces it, and the next request sends it back.
     */
    private String transeq;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One list serves all rounds: it is cleared before each batch, so the first request sends it
     * empty and each later one carries only the last batch's replies, in APDU order.
     */
    private ArrayList<String> rapdus;
    /**
     * Pre-incremented per request, so the first sends "01"; a "30" answer with msg_type "03" makes
     * the next request send "04".
     */
    private int msgType = 0;

    RechargeTask(DataSender sender, String mobile, String orderNum, int balance,
                 CardManager.OperationCallback mlistener) {
        this.mSender = sender;
        this.mobile = mobile;
        this.orderNum = orderNum;
        this.balance = balance;
        this.listener = mlistener;
        this.rapdus = new ArrayList<>();
    }

    void start() {
        getApdus();
    }

    void operateApdu(final ArrayList<String> apdus) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                rapdus.clear();
                // A "30" answer without a list ends the task here, with no further request.
                if (apdus == null) {
                    onFaild(-1, "充值失败");
                    return;
                }
                for (String apdu : apdus) {
                    byte[] rapdu = mSender.sendData(StringUtil.hex2byte(apdu));
                    String rApdu = StringUtil.ByteHexToStringHex(rapdu);
                    // A null reply is kept as the text "null" so the list still has one entry per
                    // APDU.
                    rApdu = rApdu == null ? "null" : rApdu.toUpperCase();
                    Log.e("rApdu", rApdu);
                    rapdus.add(rApdu);
                }
                getApdus();
            }
        }).start();
    }

    void getApdus() {
        RechargeRequest request = new RechargeRequest();
        request.setMobile(mobile);
        request.setOrder_num(orderNum);
        request.setBalance(balance);
        String type = String.valueOf(++msgType);
        // Pads only single digits: 1 becomes "01", while 12 stays "12".
        if (type.length() == 1) {
            type = "0" + type;
        }
        request.setMsg_type(type);
        request.setRapdu_list(rapdus);
        request.setTranseq(transeq);
        HttpCenter.recharge(request, new HttpCenter.ActionListener<RechargeResponse>() {
            @Override
            public void onSuccess(RechargeResponse response) {
                RechargeInfo info = response.getData();
                // An answer without data fails the load.
                if (info == null) {
                    onFaild(-1, "充值失败");
                    return;
                }
                if ("00".equals(info.getStatus())) {
                    RechargeTask.this.onSuccess();
                    return;
                }
                if ("30".equals(info.getStatus())) {
                    // Without a msg_type, the local count keeps rising from its own value.
                    if (info.getMsg_type() != null) {
                        msgType = Integer.valueOf(info.getMsg_type());
                    }
                    transeq = info.getTranseq();
                    operateApdu(info.getApdu_list());
                    return;
                }
                onFaild(-1, "充值失败");
            }

            @Override
            public void onFailed(int code, String message) {
                onFaild(code, message);
            }
        });
    }

    /**
     * Posts to the main looper so the listener runs there whichever thread failed; with no
     * listener the result is dropped, and onSuccess below works the same way.
     */
    private void onFaild(final int code, final String msg) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(code, msg);
                }
            });
        }
    }

    private void onSuccess() {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }
}
