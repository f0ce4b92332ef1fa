/*
 * Lets apps using this SDK learn whether another app already holds the connection, by answering
 * and consuming two cross-app broadcasts. An asking app broadcasts its package name. Every other
 * app whose ValreviaSim connection state is not disconnected replies with its package name, app
 * name and state. The asker's receiver turns a reply addressed to it into callbacks.
 * SdkCommunicateManager registers this receiver and sends the question.
 */
package com.valrevia.sim.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrevia.sim.util.AppUtil;

public class NzBleReceiver extends BroadcastReceiver {

    private static final String TAG = "NzBleReceiver";
    private static final String ACTION_NZSIM_SDK_CONNECT_STATUS_ASK = "com.valrevia.ACTION_NZSIM_SDK_CONNECT_STATUS_ASK";
    private static final String ACTION_NZSIM_SDK_CONNECT_STATUS_ANSWER = "com.valrevia.ACTION_NZSIM_SDK_CONNECT_STATUS_ANSWER";
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private ValreviaSimCallback mValreviaSimCallback;
    private String mPacName;
    private String mAppName;

    public NzBleReceiver(ValreviaSimCallback valreviaSimCallback){
        mValreviaSimCallback = valreviaSimCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both names are read from the receiving context on each broadcast, because the
        // constructor is given no Context to read them from.
        mPacName = AppUtil.getPacName(context);
        mAppName = AppUtil.getAppName(context);
        String action = intent.getAction();
        if (action.equals(ACTION_NZSIM_SDK_CONNECT_STATUS_ASK)){
            String pacName = intent.getStringExtra("PACKAGENAME_ASK");
            // The sender also receives its own broadcast, so this package check drops the app's
            // own question. An app that is disconnected stays silent.
            if (ValreviaSim.getConnectionState() == STATE_DISCONNECTED || mPacName.equals(pacName)){
                return;
            }
            Intent it = new Intent(ACTION_NZSIM_SDK_CONNECT_STATUS_ANSWER);
            it.putExtra("PACKAGENAME_ASK",pacName);
            it.putExtra("PACKAGENAME_ANSWER",mPacName);
            it.putExtra("APPNAME",mAppName);
            it.putExtra("CONNECTION_STATUS",ValreviaSim.getConnectionState());
            context.sendBroadcast(it);
        }else if (action.equals(ACTION_NZSIM_SDK_CONNECT_STATUS_ANSWER)){
            String pacNameAsk = intent.getStringExtra("PACKAGENAME_ASK");
            String pacNameAnswer = intent.getStringExtra("PACKAGENAME_ANSWER");
            String appName = intent.getStringExtra("APPNAME");
            int conntectionStatus = intent.getIntExtra("CONNECTION_STATUS", 0);
            // Acts only on a reply that meets three conditions: it reports a non-zero state, it
            // comes from another package, and it answers this package's own question. A missing
            // state extra defaults to 0 and is ignored, and replies meant for other askers are
            // dropped.
            if (conntectionStatus == STATE_DISCONNECTED || mPacName.equals(pacNameAnswer) || !mPacName.equals(pacNameAsk)){
                return;
            }
            if (mValreviaSimCallback != null){
                // another app already holds the connection
                mValreviaSimCallback.onConnectionStateChange(28);
                mValreviaSimCallback.onMsgBack(pacNameAnswer, appName);
            }
        }
    }
}
