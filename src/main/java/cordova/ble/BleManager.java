/*
 * Cordova plugin that maps JavaScript actions to native payment and BLE code. It can open
 * PayActivity with payment parameters, start a connection, report connection state, send a batch
 * of hex APDUs, or return the stored user details. For payment, the callback is handed to
 * PayActivity through a static setter before the activity starts, so that activity answers the
 * script. The APDU batch is built on a worker thread and its result is posted back through
 * mHandler.
 */
package cordova.ble;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.velrorix.util.BytesUtil;
import com.velrorix.util.StringUtil;
import com.valrevia.ec.ycx.app.MyApplication;

import cordova.PayActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleManager extends CordovaPlugin {


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the plugin; sendApduArray uses it to deliver its result there.
     */
    private Handler mHandler = new Handler();
    private final String TAG = "BleManager";

    /**
     * Returns true for every action, including names no case matches, and those get no callback;
     * starrypay and connectBLE also leave callbackContext unanswered here.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        Log.e(TAG, action);
        switch (action) {
            case "starrypay":
                String params = args.getString(0);
                Log.e(TAG, "parmas is " + params);
                // Must come before startActivity so the static callback is already in place when
                // PayActivity runs.
                PayActivity.setCallbackContext(callbackContext);
                Intent intent = new Intent(webView.getContext(), PayActivity.class);
                intent.putExtra("payParams", params);
                webView.getContext().startActivity(intent);
                break;
            case "connectBLE":
                MyApplication.mValreviaSim.connect();
                break;
            case "bleConnectStatus":
                // Reports the shared MyApplication.isConnect flag as 1 or 0 rather than as a
                // boolean.
                callbackContext.success(MyApplication.isConnect ? 1 : 0);
                break;
            case "sendApduArray":
                // wirteSync returns each reply synchronously, so the whole batch runs on its own
                // thread instead of blocking the caller of execute.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int count = 0;
                        String sRApdu = "";
                        String sApdu = "";
                        int sum = 0;
                        // Sends APDUs in order and stops at the first reply that
                        // BytesUtil.isEndOf9000 rejects; sum counts APDUs sent, including that
                        // one. Example: with three APDUs where the second reply fails, sum is 2
                        // and the second APDU and its reply are returned; if all pass, the
                        // last-index branch records sum 3 and the third pair. An empty array
                        // leaves sum 0 and both strings empty.
                        for (int i = 0; i < args.length(); i++) {

                            String apdu = null;
                            try {
                                apdu = args.getString(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "send APDU is " + apdu);

                            byte[] data = StringUtil.hex2byte(apdu);
                            byte[] rdata = MyApplication.mValreviaSim.wirteSync(data);
                            Log.e(TAG, "rec RAPDU is " + (rdata == null ? "null" : StringUtil.ByteHexToStringHex(rdata)));
                            count++;

                            if (!BytesUtil.isEndOf9000(rdata)) {
                                sRApdu = StringUtil.ByteHexToStringHex(rdata);
                                sApdu = apdu;
                                sum = count;
                                break;
                            }

                            if (i == args.length() - 1) {
                                sRApdu = StringUtil.ByteHexToStringHex(rdata);
                                sApdu = apdu;
                                sum = count;
                            }

                        }
                        final JSONObject obj = new JSONObject();

                        try {
                            obj.put("sum", sum);
                            obj.put("lastApdu", sApdu);
                            obj.put("lastRApdu", sRApdu == null ? "null" : sRApdu);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "callback data " + obj.toString());
                        // Posting through mHandler means success is called on the handler's
                        // thread, not on the worker.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callbackContext.success(obj);
                            }
                        });
                    }
                }).start();
                break;
            case "getMobile":
                if (MyApplication.mUserInfo != null) {
                    callbackContext.success(MyApplication.mUserInfo.getMobile());
                } else {
                    callbackContext.error("无用户信息");
                }
                break;
            case "getUserInfo":
                if (MyApplication.mUserInfo != null) {
                    JSONObject obj = new JSONObject();
                    // These puts run directly inside execute, so a JSONException here leaves
                    // execute as its signature declares.
                    obj.put("mobile", MyApplication.mUserInfo.getMobile());
                    obj.put("seid", MyApplication.mUserInfo.getCard_seid());
                    obj.put("uid", MyApplication.mUserInfo.getUid());
                    obj.put("token", MyApplication.mUserInfo.getToken());
                    callbackContext.success(obj);
                } else {
                    // Unlike getMobile, a missing user gives success with an empty object rather
                    // than an error.
                    callbackContext.success(new JSONObject());
                }
                break;

        }
        return true;
    }

}
