// Stand-in for Apache Cordova's CallbackContext: sends one answer (success or error) of a plugin call
// back to the page's callbacks; later answers are dropped.
package org.apache.cordova;

import org.json.JSONObject;

/**
 * Unlike Cordova, which logs a warning on a second answer, later answers are dropped silently
 * here, and keepCallback is always false.
 */
public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    private void send(boolean ok, String jsonValue) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        if (webView != null) {
            webView.sendPluginResult(callbackId, ok, jsonValue, false);
        }
    }

    public void success() {
        send(true, "null");
    }

    public void success(String message) {
        send(true, message == null ? "null" : JSONObject.quote(message));
    }

    public void success(int message) {
        send(true, String.valueOf(message));
    }

    public void success(JSONObject message) {
        send(true, message == null ? "null" : message.toString());
    }

    public void error(String message) {
        send(false, message == null ? "null" : JSONObject.quote(message));
    }
}
