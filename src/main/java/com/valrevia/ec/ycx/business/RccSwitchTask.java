/*
 * Switches a card function using data from a server, in three steps. A fixed command fetches
 * random bytes from the card, those bytes and the type go to the server, and the hex command the
 * server returns is sent to the card. Card steps run on their own threads, the server step goes
 * through HttpCenter, and the outcome is posted to the main looper.
 */
package com.valrevia.ec.ycx.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrorix.util.BytesUtil;
import com.velrorix.util.StringUtil;
import com.valrevia.ec.ycx.request.RccSwitchRequest;
import com.valrevia.ec.ycx.response.RccSwitchResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RccSwitchTask {

    private DataSender mSender;

    private int type;

    /**
     * Hex text of the card reply without its two status bytes. start sets it before getServiceData
     * reads it.
     */
    private String icidrand;

    private CardManager.RccSwitchCallback listener;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public RccSwitchTask(DataSender sender,int type,CardManager.RccSwitchCallback mlistener){
        this.mSender = sender;
        this.type = type;
        this.listener = mlistener;
    }

    void start(){
          new Thread(new Runnable() {
              @Override
              public void run() {
                  byte[] iccrand = mSender.sendData(StringUtil.hex2byte("3048000010"));
                  if (BytesUtil.isEndOf9000(iccrand)) {
                      // Only the bytes before the last two are kept; for example, an 18-byte reply
                      // gives 16 bytes, or 32 hex digits.
                      byte[] bytes = new byte[iccrand.length - 2];
                      System.arraycopy(iccrand, 0,bytes,0, iccrand.length-2);
                      icidrand = StringUtil.ByteHexToStringHex(bytes);
                      Log.e("rccswitch", "rccswitch" + "=" + icidrand);
                      getServiceData();
                  }else {
                      onFaild(-1,"操作失败");
                  }
              }
          }).start();
    }

    void getServiceData(){
        RccSwitchRequest request = new RccSwitchRequest();
        request.setType(type);
        request.setIcidrand(icidrand);
        HttpCenter.rccswitch(request, new HttpCenter.ActionListener<RccSwitchResponse>() {
            @Override
            public void onSuccess(RccSwitchResponse response) {
                // Only retcode "000000" leads on to the card. Any other code fails without sending
                // anything.
                if ("000000".equals(response.getRetcode())) {
                    rccSwitch(response.getData());
                }else {
                    onFaild(-1,"系统异常");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                onFaild(code,message);
            }
        });
    }

    /**
     * Sends on its own thread rather than on the thread that delivered the server response. The
     * whole data string goes out as one command.
     */
    void rccSwitch(final String data){
      new Thread(new Runnable() {
          @Override
          public void run() {
              if (BytesUtil.isEndOf9000(mSender.sendData(StringUtil.hex2byte(data)))){
                  Log.e("rccswitch","开启成功");
                  onSuccess();
              }else {
                  onFaild(-1,"操作失败");
              }
          }
      }).start();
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

    /**
     * The pattern allows zero or more digits, so an empty string returns true and any non-digit
     * character returns false.
     */
    public  boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        if(!matcher.matches()){
            return false;
        }
        return true;
    }
}
