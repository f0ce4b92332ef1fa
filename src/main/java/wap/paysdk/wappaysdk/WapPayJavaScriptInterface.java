package wap.paysdk.wappaysdk;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import wap.paysdk.JPay;
import wap.paysdk.bean.OrderInfo;

public class WapPayJavaScriptInterface {

    private WapPayWebView webView;
    private String tokenId;
    private String orderId;
    private String appId;
    /**
     *  js的接口名
     */
    public static final String JS_PREFIX = "webkit";

    public static final String JS_RESULT_FUNCTION_NAME = "payResult";
    public static final String PLATFORM = "android";

    public WapPayJavaScriptInterface(WapPayWebView webView) {

        this.webView = webView;
        
    }

    @JavascriptInterface
    public void unifiedAppPayTrade(String appId,String payInfo,String orderId,String method) {

        Context context = webView.getContext();
        if (context instanceof Activity) {
            if (method.equals("pay.weixin.wappay")) {

                OrderInfo orderInfo = new Gson().fromJson(payInfo,OrderInfo.class);
                JPay.getIntance().toWxPay((Activity) context, orderInfo, new JPay.JPayListener() {
                    @Override
                    public void onPaySuccess() {

                    }
                    @Override
                    public void onPayError(int error_code, String message) {

                    }
                    @Override
                    public void onPayCancel() {

                    }
                });

            } else {

                JPay.getIntance().toAliPay((Activity) context, payInfo, new JPay.JPayListener() {
                    @Override
                    public void onPaySuccess() {

                    }
                    @Override
                    public void onPayError(int error_code, String message) {

                    }
                    @Override
                    public void onPayCancel() {

                    }
                });
            }
        }
        this.tokenId = orderId;
        this.orderId = payInfo;
        this.appId = appId;

    }

    @JavascriptInterface
    public void notifyResult(String code){
        if(webView.wapPayListener != null){

            webView.wapPayListener.onWapPayResult(code);
        }
    }

    public static boolean urlHadParameter(String url){

        if(url.contains("?")){

            return true;
        }else{

            return false;
        }
    }

    protected String payResultUrl(String resultCode,String msg){

        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(JS_RESULT_FUNCTION_NAME);
        sb.append("(");
        sb.append("'");
        sb.append(escapeJsString(orderId));
        sb.append("'");
        sb.append(",");
        sb.append("'");
        sb.append(escapeJsString(tokenId));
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
