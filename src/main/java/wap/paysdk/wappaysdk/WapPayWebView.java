/*
 * A WebView set up for WAP payment pages. Construction enables JavaScript, UTF-8 text and
 * cache-first loading, then registers the payment bridge under the name "webkit". Hosts attach a
 * WapPayListener to receive the codes the page reports through that bridge.
 */
package wap.paysdk.wappaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WapPayWebView extends WebView{
    protected WapPayListener wapPayListener;
    private Activity mActivity;
    private WapPayJavaScriptInterface payJavaScriptInterface;

    public WapPayWebView(Context context) {
        this(context, null);
    }

    public WapPayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; any other type fails this cast.
        mActivity = (Activity) context;
        handleWapPay();
    }

    public void setWapPayListener(WapPayListener wapPayListener) {
        this.wapPayListener = wapPayListener;
    }

    private void handleWapPay(){

        WebSettings settings = getSettings();

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);

        // Cached copies are used whenever present, even if expired; the network is used only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        payJavaScriptInterface = new WapPayJavaScriptInterface(this);
        addJavascriptInterface(payJavaScriptInterface, WapPayJavaScriptInterface.JS_PREFIX);
    }

    public void onPayResult(int requestCode,int resultCode,Intent data) {
        // A cancelled pay app returns no intent or one without extras.
        if (data == null || data.getExtras() == null) return;

        Bundle b = data.getExtras();
        String payStatus = b.getString("resultCode");

        Message msg = new Message();
    }

    public void checkUrl(){

        String url = getUrl();

        if(!url.contains("alipays://platformapi/startapp?")){
            goBack();
        }
    }
}
