/*
 * Bridges a web page to native WeChat or Alipay payment. The page calls unifiedAppPayTrade through
 * the "webkit" JavaScript object, which picks the channel by method name and hands JPay a
 * listener. Each outcome becomes a code ("0" success, "-1" error, "-2" cancel). The code goes back
 * to the page by loading a javascript: URL that calls payResult with the stored payInfo and
 * orderId. The page can also report a final code through notifyResult, which forwards it to the
 * owning WapPayWebView's listener.
 */
package wap.paysdk.wappaysdk;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import wap.paysdk.JPay;
import wap.paysdk.bean.OrderInfo;

public class WapPayJavaScriptInterface {

    /**
     * The WebView this bridge is registered on; it supplies the Activity context, main-thread
     * posting and the result listener.
     */
    private WapPayWebView webView;
    /**
     * Values from the latest unifiedAppPayTrade call; payInfo and orderId are echoed back by
     * payResultUrl, appId is only stored.
     */
    private String orderId;
    private String payInfo;
    private String appId;
    /**
     *  js的接口名
     */
    public static final String JS_PREFIX = "webkit";

    /**
     * Page function that the generated javascript: URL invokes with the result.
     */
    public static final String JS_RESULT_FUNCTION_NAME = "payResult";
    public static final String PLATFORM = "android";

    public WapPayJavaScriptInterface(WapPayWebView webView) {

        this.webView = webView;
        
    }

    /**
     * Called from page JavaScript as webkit.unifiedAppPayTrade. When the context is not an
     * Activity, no payment starts, but the three fields are still stored.
     */
    @JavascriptInterface
    public void unifiedAppPayTrade(String appId,String payInfo,String orderId,String method) {

        Context context = webView.getContext();
        if (context instanceof Activity) {
            if (method.equals("pay.weixin.wappay")) {

                // On the WeChat path, payInfo must be JSON that Gson can map onto OrderInfo.
                OrderInfo orderInfo = new Gson().fromJson(payInfo,OrderInfo.class);
                JPay.getIntance().toWxPay((Activity) context, orderInfo, new JPay.JPayListener() {
                    @Override
                    public void onPaySuccess() {
                        answerPage("0", "");
                    }
                    @Override
                    public void onPayError(int error_code, String message) {
                        answerPage("-1", message);
                    }
                    @Override
                    public void onPayCancel() {
                        answerPage("-2", "");
                    }
                });

            } else {

                // Every method string other than "pay.weixin.wappay" takes the Alipay path, with
                // payInfo passed through raw.
                JPay.getIntance().toAliPay((Activity) context, payInfo, new JPay.JPayListener() {
                    @Override
                    public void onPaySuccess() {
                        answerPage("0", "");
                    }
                    @Override
                    public void onPayError(int error_code, String message) {
                        answerPage("-1", message);
                    }
                    @Override
                    public void onPayCancel() {
                        answerPage("-2", "");
                    }
                });
            }
        }
        // Stored so that payResultUrl can echo payInfo and orderId back to the page when the
        // result arrives.
        this.orderId = orderId;
        this.payInfo = payInfo;
        this.appId = appId;

    }

    /** Hands the pay result to the page's payResult() on the main thread (after the order fields are set). */
    private void answerPage(final String resultCode, final String msg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(payResultUrl(resultCode, msg));
            }
        });
    }

    /**
     * Lets the page push a final code to the host app; the code is dropped when no WapPayListener
     * has been set.
     */
    @JavascriptInterface
    public void notifyResult(String code){
        if(webView.wapPayListener != null){

            webView.wapPayListener.onWapPayResult(code);
        }
    }

    /**
     * Checks only for a '?' anywhere in the string, e.g. "pay.html?id=1" gives true and "pay.html"
     * gives false.
     */
    public static boolean urlHadParameter(String url){

        if(url.contains("?")){

            return true;
        }else{

            return false;
        }
    }

    /**
     * A cancel builds javascript:payResult('<payInfo>','<orderId>',-2,''). resultCode is inserted
     * unquoted so the page receives a number, while the three strings are escaped and
     * single-quoted.
     */
    protected String payResultUrl(String resultCode,String msg){

        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(JS_RESULT_FUNCTION_NAME);
        sb.append("(");
        sb.append("'");
        sb.append(escapeJsString(payInfo));
        sb.append("'");
        sb.append(",");
        sb.append("'");
        sb.append(escapeJsString(orderId));
        sb.append("'");
        sb.append(",");
        sb.append(resultCode);
        sb.append(",");
        sb.append("'");
        sb.append(escapeJsString(msg));
        sb.append("'");
        sb.append(")");

        return sb.toString();
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    out.append("\\\\");
                    break;
                case '\'':
                    out.append("\\'");
                    break;
                case '"':
                    out.append("\\\"");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '&'
                            || c == '\u2028' || c == '\u2029') {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

}
