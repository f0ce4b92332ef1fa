package com.valrevia.ec.ycx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.WebViewActivity;

import org.json.JSONObject;

public class JPushNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Written by every onReceive and read by the route methods, including the deferred callback
     * that runs after a route-table fetch.
     */
    private static Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        mContext = context;
        Log.e(TAG, "Receive: " + intent.getAction());

        // Actions are compared as literal strings, so registration and any unmatched action only
        // produce a log line.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.e(TAG, "JPush 用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "JPush 接收到自定义消息");
            handleCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "JPush 接收到了通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e(TAG, "JPush 打开了通知");
            openNotification(context, bundle);
        } else {
            Log.e(TAG, "Unhandled intent " + intent.getAction());
        }
    }

    /**
     * Sets the notifier-tips flag before reading any field, then only logs the title, alert text
     * and extras.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        MyApplication.saveNotiferTips(true);
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.e(TAG, "JPush 通知title: " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.e(TAG, "JPush 通知message: " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.e(TAG, "JPush 通知extras: " + extras);
    }

    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String message = bundle.getString("cn.jpush.android.ALERT");
        try {
            // If extras is null or not JSON, the constructor throws and the catch only logs, so no
            // screen opens. A missing href becomes an empty string, which is then routed as a web
            // URL.
            JSONObject json = new JSONObject(extras);
            String href = json.optString("href");
            Log.e(TAG, message + "," + href);
            checkRouteTable(href, message);
        } catch (Exception e) {
            Log.e(TAG, e.toString() + "");
        }
    }

    private void checkRouteTable(final String protocol, final String title) {
        // When the route table has not been loaded yet, parsing waits for the callback given to
        // getRouteTable; otherwise it runs at once.
        if (TextUtils.isEmpty(MyApplication.routeTable)) {
            MyApplication.getRouteTable(new Runnable() {
                @Override
                public void run() {
                    parseProtocolGoto(protocol, title);
                }
            });
        } else {
            parseProtocolGoto(protocol, title);

        }
    }

    /**
     * Any exception here is swallowed and nothing opens. This includes malformed table JSON, a
     * missing android object, an unknown key or a class that cannot be loaded. Even a web href
     * needs a parseable table, because the table is read before the branch.
     */
    private void parseProtocolGoto(String protocol, String title) {
        try {
            Log.e(TAG, "json: " + MyApplication.routeTable);
            JSONObject jsonObject = new JSONObject(MyApplication.routeTable);
            JSONObject resultObject = (JSONObject) jsonObject.get("android");

            if (protocol.startsWith("app://")) {
                if (MyApplication.isLogin) {
                    String activity = mContext.getPackageName() + ".ui.activity." + resultObject.getString(protocol.substring(6)) + "Activity";
                    Log.e(TAG, "json: " + activity);
                    Intent intent = new Intent(mContext, Class.forName(activity));
                    intent.putExtra("notifier", true);
                    // NEW_TASK is required because the start comes from a receiver context rather
                    // than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // A logged-out user gets the login screen, and the requested destination is
                    // not passed along to it.
                    Intent intent = new Intent(mContext, LoginMainActivity.class);
                    intent.putExtra("notifier", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                toWebActivity(protocol, title);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes the href unchanged as the url extra and the notification's alert text as the title,
     * with notifier=true, as on the other launch paths.
     */
    private void toWebActivity(String protocol, String title) {
        Log.e(TAG, "网站跳转，并跳转");
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", protocol);
        intent.putExtra("title", title);
        intent.putExtra("notifier", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Only logs the custom message's title, body and extras; nothing is stored or shown.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        Log.e(TAG, "JPush 自定义消息title: " + title);
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        Log.e(TAG, "JPush 自定义消息message: " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.e(TAG, "JPush 自定义消息extras: " + extras);
    }
}
