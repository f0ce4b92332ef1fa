// Stand-in for Apache Cordova's CordovaActivity (the real one extends AndroidX AppCompatActivity): a page
// in a WebView whose JavaScript gets window.cordova.exec(success, fail, service, action, args), which runs
// the plugin that res/xml/config.xml names for the service (<feature name><param name="android-package">)
// on the main thread and answers through its CallbackContext.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Cordova, which runs a plugin's execute on the WebView's bridge thread, calls here are
 * posted to the main thread. Pause, resume and destroy are not passed on to plugins. There is no
 * cordova.js: the bridge script is injected after each page finishes loading and fires deviceready
 * itself.
 */
public class CordovaActivity extends Activity {
    private static final String TAG = "CordovaActivity";
    private static final String BRIDGE_JS = "(function(){if(window.cordova&&window.cordova.exec)return;"
            + "var cbs={},n=0;window.cordova={exec:function(s,f,svc,act,args){var id=svc+(n++);cbs[id]={s:s,f:f};"
            + "_cordovaNative.exec(svc,act,id,JSON.stringify(args||[]));},"
            + "callbackFromNative:function(id,ok,v,keep){var c=cbs[id];if(!c)return;if(!keep)delete cbs[id];"
            + "var fn=ok?c.s:c.f;if(fn)fn(v);}};document.dispatchEvent(new Event('deviceready'));})();";

    protected CordovaWebView appView;
    private WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> pluginClasses = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void init() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(BRIDGE_JS, null);
            }
        });
        webView.addJavascriptInterface(new Bridge(), "_cordovaNative");
        appView = new Host();
        setContentView(webView);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Only feature-to-class pairs are read; the preferences, content src and allow lists that
     * Cordova also takes from config.xml are ignored.
     */
    private void loadConfig() {
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            return;
        }
        try (XmlResourceParser parser = getResources().getXml(id)) {
            String feature = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG) continue;
                if ("feature".equals(parser.getName())) {
                    feature = parser.getAttributeValue(null, "name");
                } else if ("param".equals(parser.getName()) && feature != null
                        && "android-package".equals(parser.getAttributeValue(null, "name"))) {
                    pluginClasses.put(feature, parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "config.xml", e);
        }
    }

    /**
     * Plugins are made on their first call whatever onload the feature declares, and they get only
     * webView, with no CordovaInterface or initialize call as in Cordova.
     */
    private CordovaPlugin plugin(String service) throws Exception {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && pluginClasses.containsKey(service)) {
            plugin = (CordovaPlugin) Class.forName(pluginClasses.get(service)).newInstance();
            plugin.webView = appView;
            plugins.put(service, plugin);
        }
        return plugin;
    }

    private void exec(String service, String action, String callbackId, String argsJson) {
        CallbackContext callback = new CallbackContext(callbackId, appView);
        try {
            CordovaPlugin plugin = plugin(service);
            if (plugin == null) {
                callback.error("Class not found");
            } else if (!plugin.execute(action, new JSONArray(argsJson), callback)) {
                callback.error("Invalid action");
            }
        } catch (Exception e) {
            Log.e(TAG, service + "." + action, e);
            callback.error(String.valueOf(e.getMessage()));
        }
    }

    public class Bridge {
        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String argsJson) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CordovaActivity.this.exec(service, action, callbackId, argsJson);
                }
            });
        }
    }

    private class Host implements CordovaWebView {
        @Override
        public Context getContext() {
            return CordovaActivity.this;
        }

        @Override
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        @Override
        public void sendPluginResult(String callbackId, boolean success, String jsonValue, boolean keepCallback) {
            final String js = "window.cordova&&cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                    + success + "," + jsonValue + "," + keepCallback + ");";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.evaluateJavascript(js, null);
                    }
                }
            });
        }
    }
}
