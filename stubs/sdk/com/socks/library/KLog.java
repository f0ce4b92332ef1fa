// Stand-in for KLog (com.socks.library, not on Maven Central): pretty-prints JSON to android.util.Log.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {

    private KLog() {
    }

    public static void json(String tag, String json) {
        String text = json;
        try {
            String t = json == null ? "" : json.trim();
            if (t.startsWith("{")) text = new JSONObject(t).toString(4);
            else if (t.startsWith("[")) text = new JSONArray(t).toString(4);
        } catch (JSONException e) {
            // not JSON: logged as it is
        }
        Log.d(tag, String.valueOf(text));
    }
}
