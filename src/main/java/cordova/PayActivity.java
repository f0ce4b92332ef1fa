package cordova;

import android.app.Activity;
import android.os.Bundle;

import org.apache.cordova.CallbackContext;

import wap.paysdk.wappaysdk.WapPayListener;
import wap.paysdk.wappaysdk.WapPayWebView;

/**
 * Pay page started by the BleManager plugin ("starrypay"): shows the page of the extra
 * "payParams" (its URL, or the page itself) in the pay SDK's WebView and answers the plugin's
 * callback with the result code the page reports; leaving without one answers an error.
 */
public class PayActivity extends Activity {
    private static CallbackContext sCallbackContext;

    public static void setCallbackContext(CallbackContext callbackContext) {
        sCallbackContext = callbackContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WapPayWebView webView = new WapPayWebView(this);
        setContentView(webView);
        webView.setWapPayListener(new WapPayListener() {
            @Override
            public void onWapPayResult(final String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(true, code);
                        finish();
                    }
                });
            }
        });
        String params = getIntent().getStringExtra("payParams");
        if (params == null) {
            answer(false, "no payParams");
            finish();
        } else if (params.startsWith("http://") || params.startsWith("https://")) {
            webView.loadUrl(params);
        } else {
            webView.loadDataWithBaseURL(null, params, "text/html", "UTF-8", null);
        }
    }

    private void answer(boolean ok, String message) {
        CallbackContext callback = sCallbackContext;
        sCallbackContext = null;
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.success(message);
        } else {
            callback.error(message);
        }
    }

    @Override
    protected void onDestroy() {
        answer(false, "cancel");
        super.onDestroy();
    }
}
