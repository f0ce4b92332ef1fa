// Stand-in for Apache Cordova's CordovaPlugin: a native service the page calls through cordova.exec;
// CordovaActivity makes one per <feature> of res/xml/config.xml and passes it each call.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaWebView webView;

    /** Returns false when the action is unknown. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
