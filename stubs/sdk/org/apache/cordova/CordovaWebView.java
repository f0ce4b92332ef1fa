// Stand-in for Apache Cordova's CordovaWebView (the real framework 10.1.1 needs AndroidX, whose resources
// clash with support 28 in aapt): the page host a plugin reaches through CordovaPlugin.webView.
package org.apache.cordova;

import android.content.Context;

public interface CordovaWebView {

    Context getContext();

    void loadUrl(String url);

    /** Hands a plugin's answer for callbackId back to the page's callback. */
    void sendPluginResult(String callbackId, boolean success, String jsonValue, boolean keepCallback);
}
