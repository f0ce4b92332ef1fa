/*
 * Opens the card applet by letting a server drive the card. Each round sends the previous card
 * replies to the server, which answers with a status and, while work remains, a new list of
 * commands. The rounds alternate between getApdus, which calls HttpCenter, and operateApdu, which
 * runs the commands on a new thread and then calls getApdus again. msgType, transeq and rapdus
 * carry state from one round to the next, and the final result is posted to the main looper.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrorix.util.StringUtil;
import com.valrevia.ec.ycx.request.OpenSztRequest;
import com.valrevia.ec.ycx.response.OpenSztResponse;
import com.valrevia.ec.ycx.response.result.OpenSztInfo;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;

class  OpenSztTask{

    private DataSender mSender;

    private CardManager.OperationCallback listener;

    private String mobile;
    private String transeq;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<String> rapdus;
    /**
     * Counter for the request's msg_type. It is incremented before each request and overwritten by
     * the server's value, so a server reply of "03" makes the next request "04".
     */
    private int msgType = 0;

    public OpenSztTask(DataSender sender , String mobile , CardManager.OperationCallback mlistener){
        this.mSender = sender;
        this.mobile = mobile;
        this.listener = mlistener;
        this.rapdus = new ArrayList<>();
    }

    void start(){
        getApdus();
    }

    void operateApdu(final ArrayList<String> apdus) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                rapdus.clear();
                // When the server gives no command list, no request follows and neither callback
                // fires.
                if (apdus != null) {
                    for (String apdu : apdus) {
                        byte[] rapdu = mSender.sendData(StringUtil.hex2byte(apdu));
                        // An empty or null reply is sent as the text "null", so each command keeps
                        // a slot in the reply list, in the same order as the commands.
                        String rApdu = rapdu == null || rapdu.length == 0 ? "null" : StringUtil.ByteHexToStringHex(rapdu).toUpperCase();
                        Log.e("rApdu",rApdu);
                        if (rApdu == null) {
                            rApdu = "null";
                        }
                        rapdus.add(rApdu);
                    }
                    getApdus();
                }
            }
        }).start();

    }

    void getApdus(){
        final OpenSztRequest request = new OpenSztRequest();
        request.setMobile(mobile);
        // The pre-increment means the first request carries "01", and values of 10 or more are
        // sent unpadded.
        String type = String.valueOf(++msgType);
        if (type.length() == 1){
            type = "0"+type;
        }
        request.setMsg_type(type);
        request.setRapdu_list(rapdus);
        request.setTranseq(transeq);
        HttpCenter.openSzt(request, new HttpCenter.ActionListener<OpenSztResponse>() {
            @Override
            public void onSuccess(OpenSztResponse response) {
                OpenSztInfo info = response.getData();
                if (info == null){
                    onFaild(-1,"系统异常");
                    return;
                }

                if ("00".equals(info.getStatus())){
                    OpenSztTask.this.onSuccess();
                    return;
                }

                // Status "30" means more commands. Any status other than "00" or "30" ends in a
                // failure.
                if ("30".equals(info.getStatus())){
                    String type = info.getMsg_type();
                    if (type!= null){
                        msgType =  Integer.valueOf(type);
                    }
                    transeq = info.getTranseq();
                    operateApdu(info.getApdu_list());
                    return;
                }

                //接口调用失败
                onFaild(-1,"系统异常");
            }

            @Override
            public void onFailed(int code, String message) {
                onFaild(code,message);
            }
        });
    }

    private void onFaild(final int code, final String msg) {
        if (listener != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(code,msg);
                }
            });
        }
    }

    private void onSuccess(){
        if (listener != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }
}
