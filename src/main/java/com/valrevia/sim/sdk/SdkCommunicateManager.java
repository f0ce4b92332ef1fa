/*
 * Runs the asking side of the cross-app connection check. A single process-wide instance registers
 * an NzBleReceiver for both the question and the answer actions, and ask() broadcasts this app's
 * package name. Replies come back through that receiver, which passes them to the callback given
 * on the first getInstance call.
 */
package com.valrevia.sim.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valrevia.sim.util.AppUtil;

public class SdkCommunicateManager {

    private static final String TAG = "SdkCommunicateManager";
    private static final String ACTION_NZSIM_SDK_CONNECT_STATUS_ASK = "com.valrevia.ACTION_NZSIM_SDK_CONNECT_STATUS_ASK";
    private static final String ACTION_NZSIM_SDK_CONNECT_STATUS_ANSWER = "com.valrevia.ACTION_NZSIM_SDK_CONNECT_STATUS_ANSWER";

    private static SdkCommunicateManager mSdkCommunicateManager;
    private Context mContext;
    private NzBleReceiver mReceiver;
    private ValreviaSimCallback mValreviaSimCallback;
    private String mPacName;
    private String mAppName;

    private SdkCommunicateManager(Context context,ValreviaSimCallback valreviaSimCallback){
        mContext = context;
        mValreviaSimCallback = valreviaSimCallback;
        mReceiver = new NzBleReceiver(mValreviaSimCallback);
        IntentFilter ipFilter = new IntentFilter(ACTION_NZSIM_SDK_CONNECT_STATUS_ASK);
        ipFilter.addAction(ACTION_NZSIM_SDK_CONNECT_STATUS_ANSWER);
        ipFilter.setPriority(Integer.MAX_VALUE);
        // This one receiver also gets this app's own questions and answers, and it filters them
        // out by package name.
        mContext.registerReceiver(mReceiver, ipFilter);
    }

    /**
     * Only the first call builds the instance. Later calls return that instance and ignore the
     * context and callback they pass.
     */
    public static SdkCommunicateManager getInstance(Context context,ValreviaSimCallback valreviaSimCallback){
        if (mSdkCommunicateManager == null){
            mSdkCommunicateManager = new SdkCommunicateManager(context,valreviaSimCallback);
        }
        return mSdkCommunicateManager;
    }

    public void ask(){
        mPacName = AppUtil.getPacName(mContext);
        mAppName = AppUtil.getAppName(mContext);
        Intent intent = new Intent(ACTION_NZSIM_SDK_CONNECT_STATUS_ASK);
        intent.putExtra("PACKAGENAME_ASK",mPacName);
        mContext.sendBroadcast(intent);
    }
}
