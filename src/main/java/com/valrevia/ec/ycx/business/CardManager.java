/*
 * Static entry points for the card operations. Each checks its required arguments, throws
 * IllegalArgumentException when one is null or empty, then builds the matching task and starts it.
 * Every call returns at once, and the result arrives later through the callback interface declared
 * beside it. recharge chains two tasks: it starts a RechargeTask only after a balance read
 * succeeds, and hands it that balance.
 */
package com.valrevia.ec.ycx.business;

import android.text.TextUtils;

import com.valrevia.ec.ycx.bean.WatchPhoneObj;
import com.valrevia.ec.ycx.response.result.BillListResult;

/**
 * 公交卡相关操作
 */
public class CardManager {

    public interface QueryStatusCallback{
        void onSuccess(boolean installed);

        void onFailed(int code, String msg);
    }

    /**
     * A null or empty aid throws. Whether the applet is found arrives as onSuccess(true) or
     * onSuccess(false), not through onFailed.
     */
    public static void checkAppletInstalled(DataSender sender, String aid,QueryStatusCallback callback){
        if (sender == null || TextUtils.isEmpty(aid)){
            throw new IllegalArgumentException();
        }

        CheckAppletInstalledTask task = new CheckAppletInstalledTask(sender,aid,callback);
        task.start();
    }


    public interface OperationCallback{
        void onSuccess();

        void onFailed(int code, String msg);
    }

    /**
     * Here the IMEI is only checked for emptiness. The task itself enforces the limit of 15
     * characters and reports it through onFailed.
     */
    public static void bindWatchIMEI(DataSender sender,String imei,OperationCallback callback){
        if (sender == null || TextUtils.isEmpty(imei)){
            throw new IllegalArgumentException();
        }
        BindWatchIMEITask task = new BindWatchIMEITask(sender,imei,callback);
        task.start();
    }

    public static void openSztApplet(DataSender sender,String mobile,OperationCallback callback){
        if (sender == null || TextUtils.isEmpty(mobile)){
            throw new IllegalArgumentException();
        }
       OpenSztTask task = new OpenSztTask(sender,mobile,callback);
       task.start();
    }


    public interface ReadBalanceCallback{
        void onSuccess(int balance);

        void onFailed(int code, String msg);
    }

    /**
     * Only the sender is required, and the balance is delivered on the main thread.
     */
    public static void queryBalance(DataSender sender,ReadBalanceCallback callback){
        if (sender == null ){
            throw new IllegalArgumentException();
        }
        ReadBalanceTask task = new ReadBalanceTask(sender,callback);
        task.start();
    }

    public interface QueryBillCallback{
        void onSuccess(BillListResult billListResult);

        void onFailed(int code, String msg);
    }

    public static void queryBills(DataSender sender,QueryBillCallback callback){
        if (sender == null){
            throw new IllegalArgumentException();
        }

        QueryBillTask task = new QueryBillTask(sender,callback);
        task.start();
    }

    public interface QueryStationStatusCallback{
        void onSuccess(int status);

        void onFailed(int code, String msg);
    }

    public static void queryStationStatus(DataSender sender,QueryStationStatusCallback
            callback){
        if (sender == null){
            throw new IllegalArgumentException();
        }

        QueryStationStatusTask task = new QueryStationStatusTask(sender,callback);
        task.start();
    }

    public interface RccSwitchCallback{
        void onSuccess();

        void onFailed(int code, String msg);
    }

    /**
     * type is passed on unchecked and sent to the server together with the card's random data.
     */
    public static void rccSwitch(DataSender sender,int type,RccSwitchCallback callback){
        if (sender == null ){
            throw new IllegalArgumentException();
        }
        RccSwitchTask task = new RccSwitchTask(sender,type,callback);
        task.start();
    }

    public interface TelephoneWatchModelCallback{
        void onSuccess(String message);

        void onFailed(int code, String msg);
    }

    /**
     * Only the sender is checked, and apdu is passed to the task as given, including null.
     */
    public static void telephoneWatchModel(DataSender sender, WatchPhoneObj.Apdu apdu,
                                           TelephoneWatchModelCallback callback){
        if (sender == null){
            throw new IllegalArgumentException();
        }

        TelephoneWatchModelTask task = new TelephoneWatchModelTask(sender,apdu,callback);
        task.start();
    }

    /**
     * 充值
     * @param sender
     * @param mobile
     * @param orderNum
     * @param callback
     */
    public static void recharge(DataSender sender,String mobile
    ,String orderNum,final OperationCallback callback){
        // Both mobile and orderNum must be non-empty, and they are handed unchanged to
        // RechargeTask.
        if (sender == null || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(orderNum)){
            throw new IllegalArgumentException();
        }

        // The balance read posts its result to the main looper, so RechargeTask is created and
        // started on the main thread with the balance just read. A balance failure is reported as
        // code -1 with a fixed message, dropping the original code and text.
        CardManager.queryBalance(sender, new CardManager.ReadBalanceCallback() {
            @Override
            public void onSuccess(int balance) {
                RechargeTask task = new RechargeTask(sender,mobile,orderNum,balance,callback);
                task.start();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null){
                    callback.onFailed(-1,"充值失败");
                }
            }
        });



    }



}
