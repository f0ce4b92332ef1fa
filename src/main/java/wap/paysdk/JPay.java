/*
 * Holds one JPay that starts payments in two ways. WeChat: it fills a PayReq from an OrderInfo and
 * hands it to the WeChat app, which answers outside this class. Alipay: it runs the blocking
 * PayTask on a new thread, reads resultStatus from the result and posts the outcome to the
 * listener through a main-looper Handler.
 */
package wap.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import wap.paysdk.bean.OrderInfo;

/**
 * Starts a WeChat or Alipay payment for the pay page. Listener calls come on the main thread.
 */
public class JPay {

    public static boolean isNeedLogs = false;

    /**
     * Values passed as error_code to JPayListener.onPayError.
     */
    public static final int WX_NOT_INSTALLED = 1;
    public static final int WX_SEND_FAILED = 2;
    public static final int ALI_PAY_FAILED = 3;

    private static JPay sInstance;
    /**
     * Bound to the main looper whichever thread creates the instance.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }

    /**
     * Created lazily; synchronized so concurrent first calls still share one instance.
     */
    public static synchronized JPay getIntance() {
        if (sInstance == null) {
            sInstance = new JPay();
        }
        return sInstance;
    }

    /**
     * Sends the pay request to WeChat; its answer goes to the app's WeChat result activity.
     */
    public void toWxPay(Activity activity, OrderInfo orderInfo, JPayListener listener) {
        // The final true asks the SDK to check the WeChat app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, orderInfo.getAppid(), true);
        api.registerApp(orderInfo.getAppid());
        // Errors here are reported synchronously on the caller's thread, before the method
        // returns.
        if (!api.isWXAppInstalled()) {
            listener.onPayError(WX_NOT_INSTALLED, "未安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = orderInfo.getAppid();
        req.partnerId = orderInfo.getPartnerid();
        req.prepayId = orderInfo.getPrepayId();
        req.packageValue = orderInfo.getPackageValue();
        req.nonceStr = orderInfo.getNoncestr();
        req.timeStamp = orderInfo.getTimestamp();
        req.sign = orderInfo.getSign();
        // true only means the request reached WeChat, and no listener method is called for that
        // case here.
        if (!api.sendReq(req)) {
            listener.onPayError(WX_SEND_FAILED, "微信支付请求失败");
        }
    }

    /**
     * Runs Alipay on a worker thread: resultStatus 9000 paid, 6001 cancelled, anything else failed.
     */
    public void toAliPay(final Activity activity, final String payInfo, final JPayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay() blocks until the user leaves the Alipay flow, so it cannot run on the main
                // thread; true shows Alipay's loading indicator.
                String result = new PayTask(activity).pay(payInfo, true);
                final String status = resultStatus(result);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            listener.onPaySuccess();
                        } else if ("6001".equals(status)) {
                            listener.onPayCancel();
                        } else {
                            listener.onPayError(ALI_PAY_FAILED, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private static String resultStatus(String result) {
        // A null result gives a null status, which the posted Runnable treats as failure.
        if (result == null) return null;
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // Example: "resultStatus={9000};memo={};result=..." splits on ';' and the first
                // part gives "{9000}", stripped to "9000"; if no part matches, the method returns
                // null.
                return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
        return null;
    }
}
