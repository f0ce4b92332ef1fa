/*
 * Keeps one Bluetooth LE link to a card device named by a 12-character name and a 6-character PIN.
 * connect saves these, starts a scan after 50 ms and arms a timeout. The scan callback connects at
 * once to a matching device at or above the RSSI floor, or stores weaker ones, and a runnable
 * picks the strongest of those after eight seconds. After sHANDLE_AUTH_SUC a heart HandlerThread
 * matches incoming frames to the pending synchronous write by a one-byte packet number prefix and
 * hands the reply over through static fields. Activity lifecycle callbacks count started
 * activities, schedule a delayed shutdown when the app goes to the background, and reconnect when
 * it comes back; initialize must run first, since it builds the handler and instance the rest
 * relies on.
 */
package com.valrevia.sim.sdk;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.valrevia.sim.util.BleUtil;
import com.valrevia.sim.util.Logz;
import com.valrevia.sim.util.ScannerServiceParser;
import com.valrevia.sim.util.SpUtil;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Singleton whose state is mostly static, so the lifecycle callbacks, the broadcast receiver and
 * the heart thread can all reach it without holding the instance.
 */
public class ValreviaSim {

    // 当伴随activity被SDK内全部界面关闭sCloseDelayTime秒后，关闭所有相关内容
    private boolean mCloseSdk_Flag = true; // SDK是否已被关闭
    /**
     * When true, going to the background, or calling wirteSync while in the background, schedules
     * sHANDLE_CLEAR_BLUETOOTH sCloseDelayTime seconds later.
     */
    private static boolean sAppSetClose_Flag = true; // 应用层是否允许自动关闭SDK
    /**
     * This is one of three conditions closeBle checks before it turns the phone's Bluetooth off.
     */
    private static boolean sAppSetDisableBle_Flag = true; // 应用层是否允许关闭蓝牙
    /**
     * Value is in seconds and is multiplied by 1000 when scheduled; setSdkParams raises anything
     * below 180 to 180.
     */
    private static int sCloseDelayTime = 300; // 当伴随界面被全部关闭后，多久去关闭蓝牙和SDK
    private static Handler sHandler;
    static BleConnModel mBleConnModel;
    private static SdkCommunicateManager mSdkCommunicateManager;
    private static ValreviaSimCallback mValreviaSimCallback;
    /**
     * Written by the heart thread when a reply's packet number matches, then polled and cleared by
     * wirteSync; non-null means a reply has arrived.
     */
    private static byte[] sResult;
    /**
     * Holds the last packet number used; setPacNum increments it before use, so frames carry 2, 3,
     * … 255, 1, 2, and so on.
     */
    private static int sPacNum = 1;

    private static final String VERSION = "ValreviaSim_v2.0_20161111";
    private static final String TAG = "ValreviaSim";
    /**
     * This is the payload limit before the packet number byte is added, so a sent frame is at most
     * 271 bytes.
     */
    private static final int MSG_MAX_LENGTH = 270;
    /**
     * Internal reset value set by close; it differs from BLE_DISCONNECTED, which is what the
     * callback is told.
     */
    private static final int STATE_DISCONNECTED = 0;
    // 同步发消息超时时间
    private static int WIRTESYNC_TIMEOUT = 10 * 1000;
    // 建立连接超时时间
    private static int sConnectTimeout = 20;

    protected static int mRepeatCount;
    /**
     * Set only when connect had to turn the adapter on, so closeBle turns Bluetooth off again only
     * in that case.
     */
    private boolean mSdkEnableBle_Flag;

    /**
     * Holds the application context, because initialize passes getApplicationContext to the
     * constructor.
     */
    private static Context mContext;
    private static BluetoothManager sBluetoothManager;
    private static BluetoothAdapter sBluetoothAdapter;
    private static BluetoothReceiver mBluetoothReceiver;
    private static ValreviaSim mValreviaSim;
    private static String mBleSimName;
    private static String mBleSimPin;

    /**
     * Holds the arg1 of the last sHANDLE_SDK_STATE_NOTIFY, BLE_CONNECT_SUCCESS after
     * authentication, or STATE_DISCONNECTED after close; most checks compare it only against
     * BLE_CONNECT_SUCCESS.
     */
    private static int sConnectionState;
    private static MyHeartThread mMyHeartThread;

    // 电源锁
    private static PowerManager.WakeLock sWakeLock;
    // 同步写超时后的重发次数
    private static int sReSendCntSet = 2;
    /**
     * Counts resends in the current wirteSync; the loop runs while this is at most sReSendCntSet,
     * so with 2 a frame is sent up to three times.
     */
    private static int sReSendCnting = 0;

    // 同步线程-待返回的原始值
    private static byte[] sCurSyncMsg;
    // 最小RSSI
    private int dbm = -100;
    // 标示应用是否在前台
    private static boolean sAppInFront;
    /**
     * Started minus stopped activities; zero or below means the app is in the background.
     */
    private static int sActivityCount;

    // 定义的具体状态类型
    public static final int SEND_SUC = 0;
    public static final int SEND_ERR = 1;
    public static final int RCV_TIMEOUT = 2;
    public static final int SEND_SUC_FRAME = 3;

    // 连接状态
    public static final int STATE_CONNECTING = 15;
    public static final int BLE_CONNECT_SUCCESS = 16;
    public static final int BLE_DISCONNECT_CONNECT = 17;
    public static final int BLE_DISCONNECTED = 18;
    public static final int BLE_DISCONNECT_IMSI = 19;
    public static final int BLE_AUTHENTICATION_ERR = 20;
    public static final int BLE_NOT_SUPPORT = 21;
    public static final int BLE_NOT_ENABLE = 22;
    public static final int BLE_FIND_DEVICE = 23;
    public static final int STATE_CONNECTED = 24;

    // 心跳线程退出
    public static final int sHANDLE_REC_QUIT = 8208;
    // 心跳线程收到数据
    public static final int sHANDLE_REC_DATA = 8209;
    /**
     * Message codes for the main-looper handler built in initHandler; the 82xx codes above go to
     * the heart thread's handler instead.
     */
    public static final int sHANDLE_SCAN_START = 4112;
    public static final int sHANDLE_SCAN_STOP = 4113;
    public static final int sHANDLE_FIND_RIGHT_DEVICE = 4114;
    public static final int sHANDLE_CONNECT_TIME_OUT = 4115;
    public static final int sHANDLE_SDK_STATE_NOTIFY = 4116;
    public static final int sHANDLE_AUTH_SUC = 4117;
    public static final int sHANDLE_WRITE_ERR = 4118;
    public static final int sHANDLE_CLEAR_BLUETOOTH = 4119;
    public static final int sHANDLE_SDK_CONNECT = 4120;

    //用于存储若干个dbm的设备,排序大到小
    private TreeMap<Integer, BluetoothDevice> deviceListMap = new TreeMap<Integer, BluetoothDevice>(new Comparator<Integer>() {
        // The comparator is reversed, so keys run from strongest to weakest RSSI: -60 comes before
        // -85, and the map's first entry is the best signal. Because RSSI is the key, a later
        // device with the same RSSI replaces the earlier one.
        @Override
        public int compare(Integer o1, Integer o2) {
            if (o1 > o2) return -1;
            else if (o1 < o2) return 1;
            else return 0;
        }
    });
    /**
     * A new runnable is created on every scan start, and it is cancelled when a device passing the
     * RSSI floor is found.
     */
    private Runnable mStopScanRunable; //连续一定时间扫描不结束，即停止本次扫描，选择一个dbm最大的去连接

    /**
     * Cleared once a device at or above dbm is found, so the eight-second runnable does not also
     * pick one from the map.
     */
    private boolean isNeedSelectDeviceInMap = true;//是否需要选择一个MAP中的设备去连接 可能在map中没有，也可能连接失败

    /**
     * Runs once for each advertisement received while scanning.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // After close, any late result only stops the scan.
            if (mCloseSdk_Flag) {
                sHandler.sendEmptyMessage(sHANDLE_SCAN_STOP);
                return;
            }

            Logz.i(TAG, "scanName:" + device.getName());
            Logz.i(TAG, "scanAddress:" + device.getAddress());
            Logz.i(TAG, "rssi is " + rssi);

            // Matching uses the name decoded from the raw scan record, not device.getName().
            String dName = ScannerServiceParser.decodeDeviceName(scanRecord);
            Logz.i(TAG, "parserName:" + dName);
            Logz.i(TAG, "bleName:" + mBleSimName);

            // mBleSimName stays null until connect(String, String) accepts valid arguments, so no
            // device can match before that.
            if (mBleSimName != null && mBleSimName.equals(dName)) {
                // With the default floor of -100, a device at -70 is connected at once, while one
                // at -105 goes into the map for the fallback choice.
                if (rssi >= dbm) {
                    // Several advertisements can arrive before the stop takes effect, so several
                    // FIND messages may be queued; sHaveFind_Flag in the handler lets only the
                    // first one connect.
                    sHandler.sendEmptyMessage(sHANDLE_SCAN_STOP);
                    sHandler.obtainMessage(sHANDLE_FIND_RIGHT_DEVICE, device.getAddress()).sendToTarget();
                    sHandler.removeCallbacks(mStopScanRunable);
                    isNeedSelectDeviceInMap = false;
                    Logz.e("TEST", "have right devie to connect");
                } else {
                    deviceListMap.put(rssi, device);
                    Logz.e("TEST", "have device to put in map");
                }
            }
        }
    };

    public static int getConnectionState() {
        return sConnectionState;
    }

    /**
     * Only initialize calls this. The handler must exist before BleConnModel.getInstance receives
     * it.
     */
    private ValreviaSim(Context context, ValreviaSimCallback dataChange) {
        mContext = context;
        mValreviaSimCallback = dataChange;
        sBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        sBluetoothAdapter = sBluetoothManager.getAdapter();
        initHandler();
        mBleConnModel = BleConnModel.getInstance(mContext, sHandler);
        SpUtil sp = SpUtil.getInstance(mContext);
        sp.getMtu();
    }

    void initHandler() {
        // Bound to the main looper, so scan control, connect requests and callbacks run one at a
        // time on the UI thread.
        sHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case sHANDLE_SDK_CONNECT:
                        connect();
                        break;
                    case sHANDLE_SCAN_START:
                        Logz.e(TAG, "scanLeDevice:t:" + sBluetoothAdapter.isDiscovering() + " " + String.valueOf(mLeScanCallback));
                        // A scan start is ignored when the SDK is closed, the adapter is off or
                        // the link is already authenticated; this return leaves handleMessage.
                        if (mCloseSdk_Flag || !sBluetoothAdapter.isEnabled() || sConnectionState == BLE_CONNECT_SUCCESS) return;

                        // Resets the per-scan state so this scan can connect once and choose from
                        // fresh results only.
                        sHaveFind_Flag = false;
                        isNeedSelectDeviceInMap = true;//重置标记位
                        deviceListMap.clear();//重置容器

                        if (mStopScanRunable != null)
                            sHandler.removeCallbacks(mStopScanRunable);//移除可能上次没有撤销的runnable
                        sBluetoothAdapter.startLeScan(mLeScanCallback);
                        // Arms the eight-second fallback only after scanning has begun.
                        delayToStopScan();

                        break;
                    case sHANDLE_SCAN_STOP:
                        Logz.e(TAG, "scanLeDevice:f:" + sBluetoothAdapter.isDiscovering() + " " + String.valueOf(mLeScanCallback));
                        sBluetoothAdapter.stopLeScan(mLeScanCallback);
                        break;
                    case sHANDLE_FIND_RIGHT_DEVICE:

                        // Only the first FIND message after a scan start leads to a connect; the
                        // next sHANDLE_SCAN_START clears the flag.
                        if (sHaveFind_Flag) return;
                        if (mCloseSdk_Flag) return;
                        sHaveFind_Flag = true;
                        mValreviaSimCallback.onConnectionStateChange(BLE_FIND_DEVICE);
                        mBleConnModel.connect((String) msg.obj);

                        break;
                    // connect posts this sConnectTimeout seconds ahead and close removes it; the
                    // timeout is reported only if authentication has not succeeded and the SDK is
                    // still open.
                    case sHANDLE_CONNECT_TIME_OUT:
                        // 27: 连接超时
                        if (sConnectionState != BLE_CONNECT_SUCCESS && !mCloseSdk_Flag)
                            mValreviaSimCallback.onConnectionStateChange(27);
                        break;
                    // A failed write is reported as SEND_ERR, then reConnect drops the link and
                    // rescans.
                    case sHANDLE_WRITE_ERR:
                        mValreviaSimCallback.onMsgWrite(SEND_ERR);
                        reConnect();
                        break;
                    // arg1 carries the new state; it is stored before being forwarded, so
                    // getConnectionState already shows it inside the callback.
                    case sHANDLE_SDK_STATE_NOTIFY:
                        sConnectionState = msg.arg1;
                        mValreviaSimCallback.onConnectionStateChange(msg.arg1);
                        break;
                    // Any running heart thread is told to quit before a new one starts. The
                    // overridden start returns only after the handler exists, so the new handler
                    // passed to BleConnModel is non-null.
                    case sHANDLE_AUTH_SUC:
                        sConnectionState = BLE_CONNECT_SUCCESS;

                        if (mMyHeartThread != null && mMyHeartThread.getHandler() != null && mMyHeartThread.isAlive())
                            mMyHeartThread.getHandler().sendEmptyMessage(sHANDLE_REC_QUIT);

                        mMyHeartThread = new MyHeartThread("MyHeartThread");
                        mMyHeartThread.start();
                        mBleConnModel.setmHeartThreadHandler(mMyHeartThread.getHandler());
                        mValreviaSimCallback.onConnectionStateChange(BLE_CONNECT_SUCCESS);
                        break;
                    case sHANDLE_CLEAR_BLUETOOTH:
                        closeBle();
                        break;
                }
            }
        };
    }

    /**
     * 设置wirteSync超时时间
     */
    public static void setSyncTimeout(int syncTimeout) {
        // Clamped to at least 1000 ms; for example, 500 becomes 1000.
        WIRTESYNC_TIMEOUT = syncTimeout < 1000 ? 1000 : syncTimeout;
    }

    /**
     * 设置 链接超时时间(单位：s)
     * 在进行 链接时需要设置
     */
    public static void setConnectTimeout(int connectTimeout) {
        // Value is in seconds and has no bounds; it is read only when connect schedules the
        // timeout, so set it before connecting.
        sConnectTimeout = connectTimeout;
    }

    /**
     * 1.当目前处于连接状态时，切换卡片时可调用此函数
     * 2.当处于断开或正在重连状态时（即目前可能在使用之前的卡片），重新连接新的卡片需调用此函数
     */
    public void connect(String bleName, String bleWord) {

        // Invalid input is ignored without any callback; an 11-character name, for example,
        // returns before anything is saved.
        if (bleName == null || bleName.length() != 12 || bleWord == null
                || bleWord.length() != 6) return;
        // Saved so that the no-argument connect can reconnect later, on return to the foreground
        // or when Bluetooth comes on.
        SharedPreferences sp = mContext.getSharedPreferences(
                "com.valrevia.sp.vericard", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("BleName", bleName).commit();
        editor.putString("BlePin", bleWord).commit();

        // An authenticated link to the previous card is closed first, which also sets the closed
        // flag that is cleared again just below.
        if (sConnectionState == BLE_CONNECT_SUCCESS) {
            close();
        }

        mBleSimName = bleName;
        mBleSimPin = bleWord;
        mSdkCommunicateManager = SdkCommunicateManager.getInstance(mContext, mValreviaSimCallback);
        mSdkCommunicateManager.ask();
        BleUtil.setAuthKey(bleName, bleWord);

        //又需要重新连接了
        mCloseSdk_Flag = false;

        // With the adapter off, no scan or timeout is scheduled here; once Bluetooth turns on,
        // BluetoothReceiver posts sHANDLE_SDK_CONNECT, which calls connect again with the saved
        // values.
        if (sBluetoothAdapter.isEnabled()) {
            Logz.e(TAG, "Bluetooth is enable.");
            sHandler.sendEmptyMessageDelayed(sHANDLE_CONNECT_TIME_OUT, sConnectTimeout * 1000);
            sHandler.sendEmptyMessageDelayed(sHANDLE_SCAN_START, 50);
        } else {
            Logz.e(TAG, "Bluetooth is disable.");
            sBluetoothAdapter.enable();
            mSdkEnableBle_Flag = true;
        }
    }

    /**
     * 当程序进入退出后台时，是否关闭当前对象，关掉蓝牙
     */
    public static void setSdkParams(boolean mCloseSdk, boolean autoDis, int delayTime) {
        // mCloseSdk sets auto-close, autoDis sets whether Bluetooth may be turned off, and
        // delayTime is the background delay in seconds.
        Logz.e(TAG, "setSdkParams1:" + mCloseSdk + " " + autoDis + " " + delayTime);
        sAppSetClose_Flag = mCloseSdk;
        sAppSetDisableBle_Flag = autoDis;
        sCloseDelayTime = delayTime;
        Logz.e(TAG, "setSdkParams2:" + sAppSetClose_Flag + " " + sAppSetDisableBle_Flag + " " + sCloseDelayTime);
        // Enforces a floor of 180 seconds; 60 becomes 180, while 300 stays as it is.
        if (sCloseDelayTime < 180) {
            sCloseDelayTime = 180;
            Logz.e(TAG, "setSdkParams3:" + sAppSetClose_Flag + " " + sAppSetDisableBle_Flag + " " + sCloseDelayTime);
        }
    }

    /**
     * Sets the RSSI floor for an immediate connect; weaker matches wait for the eight-second
     * fallback.
     */
    public void setMinDbm(int dbm) {
        this.dbm = dbm;
    }

    /**
     * 初始化该对象，注意，该对象多次初始化，只会在第一次初始化对象
     */
    public static synchronized ValreviaSim initialize(Context context, ValreviaSimCallback dataChange) {
        // 检测手机是否支持蓝牙
        if (!BleUtil.isBle(context, dataChange)) {
            // Returns null when BleUtil.isBle fails, so callers must check the result before use.
            return null;
        }

        // The first call creates the instance on the application context (an Activity or Service
        // given is not kept) and registers the foreground/background callbacks. Later calls return
        // the first instance unchanged.
        if (mValreviaSim == null) {
            Logz.i(TAG, "mValreviaSim:" + context.toString());
            mValreviaSim = new ValreviaSim(context.getApplicationContext(), dataChange);
            registerLifecycle((Application) mContext);
        }
        // Runs on every initialize, not only the first, and registers the same receiver object
        // each time.
        initBluetoothReceiver();
        return mValreviaSim;
    }

    // 释放wake锁
    private void releaseWakeLock() {
        // Does nothing when no lock is held; the field is cleared so that the next move to the
        // background creates a fresh lock.
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
            sWakeLock = null;
        }
    }

    /**
     * 监听应用进入前/台，后/台的回调
     *
     * @param app 宿主application
     */
    private static void registerLifecycle(final Application app) {
        app.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    /**
                     * activity停止时被调用
                     */
                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Decrements the count of started activities.
                        sActivityCount--;
                        Logz.e("lifecycle", activity.getClass().getSimpleName() + " onActivityStopped and sActivityCount is:" + sActivityCount);
                        // Once no activity is started, a partial wake lock is taken so the CPU
                        // keeps running until the delayed clear message fires. It is taken even
                        // when auto-close is off, and it is released on the next activity start or
                        // in closeBle.
                        if (sActivityCount <= 0) {
                            sAppInFront = false;
                            sWakeLock = ((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                                    .newWakeLock(
                                            PowerManager.PARTIAL_WAKE_LOCK,
                                            "mywakelock");
                            sWakeLock.acquire();
                            Logz.e(TAG, "registerLifecycle1:" + sAppSetClose_Flag + " " + sAppSetDisableBle_Flag + " " + sCloseDelayTime);
                            if (sAppSetClose_Flag) { // 应用层是否允许自动关闭
                                Logz.e(TAG, "registerLifecycle2:" + sAppSetClose_Flag + " " + sAppSetDisableBle_Flag + " " + sCloseDelayTime);
                                // The delay is converted to milliseconds; the default 300 gives
                                // 300000 ms.
                                sHandler.sendEmptyMessageDelayed(sHANDLE_CLEAR_BLUETOOTH, sCloseDelayTime * 1000);
                            }
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public void onActivityCreated(Activity activity,
                                                  Bundle savedInstanceState) {
                    }

                    /**
                     * activity被创建或者从被覆盖、后台重新回到前台时被调用
                     */
                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Increments the count of started activities.
                        sActivityCount++;
                        Logz.e("lifecycle", activity.getClass().getSimpleName() + " onActivityStarted and sActivityCount is :" + sActivityCount);
                        // Any activity coming to the front cancels a pending close and releases
                        // the wake lock taken for it.
                        sHandler.removeMessages(sHANDLE_CLEAR_BLUETOOTH);
                        mValreviaSim.releaseWakeLock();
                        // A count of 1 means the first activity started after the background (or
                        // at launch); the reconnect goes through the no-argument connect, which
                        // acts only if saved card data exists.
                        if (sActivityCount == 1) {
                            //app 从后台唤醒，进入前台
                            sAppInFront = true;
                            if (sConnectionState != BLE_CONNECT_SUCCESS)
                                sHandler.sendEmptyMessageDelayed(sHANDLE_SDK_CONNECT, 50);
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(
                            Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }
                });
    }

    /**
     * Creates the receiver as an inner object of mValreviaSim, so this must run after the instance
     * exists.
     */
    private static void initBluetoothReceiver() {
        IntentFilter filter = new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED);

        if (mBluetoothReceiver == null) {
            mBluetoothReceiver = mValreviaSim.new BluetoothReceiver();
        }

        mContext.registerReceiver(mBluetoothReceiver, filter);
    }

    /**
     * 重连函数
     */
    private boolean reConnect() {
        // Returns false only when the SDK is closed; while connecting it returns true without
        // acting, and otherwise it disconnects and rescans after 50 ms.
        if (mCloseSdk_Flag) return false;
        Logz.e(TAG,
                "reConnect-----------------------mConnectionState:"
                        + sConnectionState);
        if (sConnectionState == STATE_CONNECTING)
            return true;
        mBleConnModel.disconnect();
        sHandler.sendEmptyMessageDelayed(sHANDLE_SCAN_START, 50);
        return true;
    }

    /**
     * 关闭手机蓝牙
     * 当手机对sdk的使用完成时调用
     */
    public void closeBle() {
        // close runs first. Bluetooth is then turned off only if the SDK turned it on, the app
        // allows it, and the stored phone_powerd flag, which defaults to false, is true.
        close();
        SharedPreferences sp = mContext.getSharedPreferences(
                "com.valrevia.sp.vericard", Context.MODE_PRIVATE);
        boolean phone_powerd = sp.getBoolean("phone_powerd", false);
        Logz.i(TAG, mSdkEnableBle_Flag + "");
        Logz.i(TAG, sAppSetDisableBle_Flag + "");
        Logz.i(TAG, phone_powerd + "");
        if (mSdkEnableBle_Flag && sAppSetDisableBle_Flag && phone_powerd) {
            mSdkEnableBle_Flag = false;
            sBluetoothAdapter.disable();
        }
        releaseWakeLock();
    }

    /**
     * 关闭NationzSim对象
     */
    public void close() {

        Logz.i(TAG, "Trying to close nationzsim." + toString());
        // Setting the flag first turns later scan results, FIND messages and timeout reports into
        // no-ops.
        mCloseSdk_Flag = true;
        sConnectionState = STATE_DISCONNECTED;
        // The callback gets BLE_DISCONNECTED even if there was no connection.
        mValreviaSimCallback.onConnectionStateChange(BLE_DISCONNECTED);
        if (mMyHeartThread != null && mMyHeartThread.getHandler() != null && mMyHeartThread.isAlive())
            mMyHeartThread.getHandler().sendEmptyMessage(sHANDLE_REC_QUIT);
        // Cancels the pending connection timeout so it cannot report after the close.
        sHandler.removeMessages(sHANDLE_CONNECT_TIME_OUT);
        sHandler.sendEmptyMessage(sHANDLE_SCAN_STOP);
        try {
            // Any exception from disconnect is printed and swallowed, so close always completes.
            if (mBleConnModel != null)
                mBleConnModel.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同{@link #wirteSync(byte[])}
     */
    public byte[] writeSync(byte[] value) {
        // Alias that forwards to wirteSync.
        return wirteSync(value);
    }

    /**
     * 在监听到蓝牙设备连接回调为BLE_CONNECT_SUCCESS后，当需要发送字节数组命令时，调用此方法。
     * 注意 同步方式，会阻塞应用层接口，请选择在线程中调用
     *
     * @param msgValue 字符数组
     * @return 字节数组非null表示命令执行成功，请参照规范自行处理。 如果为null 表示命令执行失败，请注意以下两种可能：
     * 1.sdk处于未连接状态，可调用{@link #getConnectionState()}获取连接状态
     * 2.调用write写命令失败(原因：可能写的数据不满足条件（序号、大小，内容），也可能服务端未响应。
     */
    public synchronized byte[] wirteSync(byte[] msgValue) {
        // A call made in the background restarts the close countdown, so each write pushes the
        // shutdown back by sCloseDelayTime seconds.
        if (!sAppInFront) {
            sHandler.removeMessages(sHANDLE_CLEAR_BLUETOOTH);
            if (sAppSetClose_Flag) { // 应用层是否允许自动关闭
                sHandler.sendEmptyMessageDelayed(sHANDLE_CLEAR_BLUETOOTH, sCloseDelayTime * 1000);
            }
        }

        Logz.i(TAG, "wirteSync start ===========>>>>>>>>>>>>>>");
        if (sConnectionState != BLE_CONNECT_SUCCESS)
            return null;

        // Accepts payloads of 1 to 270 bytes; anything else returns null without sending.
        if (msgValue == null || msgValue.length < 1
                || msgValue.length > MSG_MAX_LENGTH)
            return null;

        byte[] returnByte = null;
        // The frame with its packet number is stored before sending so the heart thread can
        // compare the first byte of each reply.
        sCurSyncMsg = setPacNum(msgValue);
        // Each attempt resends the same frame with the same packet number; with sReSendCntSet at
        // 2, the counter takes the values 0, 1 and 2, giving three attempts.
        while (sReSendCnting <= sReSendCntSet) {
            if (sConnectionState != BLE_CONNECT_SUCCESS)
                return null;
            if (sCurSyncMsg == null) {
                Logz.e(TAG, "wirte curSyncMsg is null");
            }
            mBleConnModel.wirte(sCurSyncMsg);

            // 当还没收到返回时，让线程等待，并每隔10ms检查一次是否已收到返回或超时
            int waitTime = 0;
            // Polls every 10 ms, so the default 10000 ms timeout allows about 1000 checks. An
            // interrupted sleep does not add to waitTime.
            while (sResult == null) {
                if (waitTime < WIRTESYNC_TIMEOUT) {
                    try {
                        Thread.sleep(10);
                        waitTime = waitTime + 10;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }

            // The reply is taken and then cleared so the next attempt or call does not see a stale
            // value.
            returnByte = sResult;
            sResult = null;

            if (returnByte != null) {
                break;
            } else {
                Logz.e(TAG, "wirteSync timeout, to reSend msg.Thread.id:"
                        + Thread.currentThread().getId());
                sReSendCnting++;
            }
        }
        // With sCurSyncMsg cleared, replies that arrive later are logged and dropped by the heart
        // thread.
        sCurSyncMsg = null;
        sReSendCnting = 0;
        Logz.i(TAG, "wirteSync end ===========>>>>>>>>>>>>>>");
        return returnByte;
    }

    /**
     * 在监听到蓝牙设备连接回调为BLE_CONNECT_SUCCESS后，当需要发送字节数组命令时，调用此方法。
     *
     * @param msgValue 字符数组
     */
    public synchronized void wirte(byte[] msgValue) {
        // Only the upper length bound is checked here. Since no sync frame is pending, any reply
        // is logged and dropped by the heart thread.
        if (msgValue.length > MSG_MAX_LENGTH)
            return;
        mBleConnModel.wirte(setPacNum(msgValue));
    }

    /**
     * Shifts the payload right by one byte and puts the next packet number in front; with sPacNum
     * at 4, payload {a, b} becomes {5, a, b}, and at 255 the counter wraps to 1.
     */
    private byte[] setPacNum(byte[] value) {
        if (sPacNum < 255) {
            sPacNum = sPacNum + 1;
        } else {
            sPacNum = 1;
        }

        byte[] bleSed = new byte[value.length + 1];
        System.arraycopy(value, 0, bleSed, 1, value.length);
        bleSed[0] = (byte) sPacNum;
        return bleSed;
    }

    /*
     * 连续扫描8s 还没找到 停止扫描，从容器中选择信号最强的设备去连接
     */
    private void delayToStopScan() {
        mStopScanRunable = new Runnable() {
            @Override
            public void run() {
                BluetoothDevice bluetoothDevice = null;
                Logz.e("TEST", "mStopScanRunable");
                // Acts only if no device passed the RSSI floor during the eight seconds.
                if (isNeedSelectDeviceInMap) {
                    sHandler.sendEmptyMessage(sHANDLE_SCAN_STOP);
                    Set<Map.Entry<Integer, BluetoothDevice>> sets = deviceListMap.entrySet();
                    // If the map is empty, the scan just stops, and the connection timeout reports
                    // later.
                    if (sets.size() > 0) {
                        // The first entry has the highest RSSI; with {-101, -120} stored, the
                        // device at -101 is chosen.
                        bluetoothDevice = sets.iterator().next().getValue();//取值
                        sHandler.obtainMessage(sHANDLE_FIND_RIGHT_DEVICE, bluetoothDevice.getAddress()).sendToTarget();
                    }
                }
            }
        };
        // The runnable is posted on the same handler, so it runs on the main thread.
        sHandler.postDelayed(mStopScanRunable, 1000 * 8);
        Logz.e("TEST", "mStopScanRunable post delay");
    }

    /**
     * 获取当前连接蓝牙卡的RSSI值
     *
     * @return 是否执行成功
     */
    public boolean getRssiVal() {
        return mBleConnModel.getRssiVal();
    }

    /**
     * 已有Vcard数据时返回true ，否则，返回false
     */
    public boolean haveVcDatas() {
        // The same check decides whether the no-argument connect does anything.
        return SpUtil.haveVcDatas(mContext);
    }

    /**
     * 使用已保存的名称和PIN重新连接
     */
    public boolean connect() {
        SharedPreferences sp = mContext.getSharedPreferences(
                "com.valrevia.sp.vericard", Context.MODE_PRIVATE);
        // If the stored values are missing or not of the required lengths, connect(String, String)
        // returns without acting, yet this method still returns true.
        String name = sp.getString("BleName", "");
        String word = sp.getString("BlePin", "");

        if (haveVcDatas()) {
            connect(name, word);
            return true;
        } else
            return false;
    }

    /*
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     * @param context
     * @return true 表示开启
     */
    public static final boolean isGpsEnable(Context context) {
        // Returns true if either the GPS or the network location provider is enabled.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * 获取SDK版本号
     *
     * @return sdk版本号
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * Lets only one connect happen per scan; it is set in sHANDLE_FIND_RIGHT_DEVICE and cleared on
     * scan start.
     */
    private static boolean sHaveFind_Flag;//是否已找到设备

    // 监听蓝牙开关状态变化，蓝牙打开后重新连接
    public class BluetoothReceiver extends BroadcastReceiver {
        /**
         * Reconnects after Bluetooth turns on, but only while the SDK is open and not
         * authenticated; other states are only logged or ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logz.e(TAG, "** ON RECEIVE **" + intent.getAction());
            // A missing extra yields BluetoothDevice.ERROR, which matches no case.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothDevice.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    Logz.i(TAG, "BluetoothReceiver:" + toString());
                    Logz.i(TAG, "[onReceive] current state = ON:" + mCloseSdk_Flag + sAppInFront);
                    if (!mCloseSdk_Flag && sConnectionState != BLE_CONNECT_SUCCESS)
                        sHandler.sendEmptyMessageDelayed(sHANDLE_SDK_CONNECT, 50);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Logz.i(TAG, "[onReceive] current state = TURNING_OFF");
                    break;
            }
        }
    }

    /**
     * Receives incoming frames on its own looper and hands a matching reply to the blocked
     * wirteSync.
     */
    public class MyHeartThread extends HandlerThread {
        private Handler mMyHeartThreadHandler;

        public MyHeartThread(String name) {
            super(name);
        }

        public Handler getHandler() {
            return mMyHeartThreadHandler;
        }

        /**
         * super.start launches the thread, and getLooper blocks until its looper is ready, so the
         * handler exists by the time start returns.
         */
        @Override
        public synchronized void start() {
            super.start();
            Looper looper = getLooper();
            mMyHeartThreadHandler = new Handler(looper) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case sHANDLE_REC_QUIT:
                            Logz.e(TAG, "MyHeartThread quit");
                            // Ends the looper and the thread; messages sent to the old handler
                            // afterwards are not handled.
                            getLooper().quit();
                            break;
                        case sHANDLE_REC_DATA:
                            byte[] receivedData = (byte[]) msg.obj;
                            // 去掉首字节序号
                            int dataLength = receivedData.length - 1;
                            // Removes the packet number byte; for example, {7, a, b} becomes {a,
                            // b}.
                            byte[] data = new byte[dataLength];
                            System.arraycopy(receivedData, 1, data, 0, dataLength);

                            // 增加了序号的判定
                            if (sCurSyncMsg != null
                                    && sCurSyncMsg[0] == receivedData[0]) {
                                // The reply is stored only when its packet number equals the
                                // pending frame's; a different number is logged and dropped, and
                                // wirteSync keeps waiting.
                                sResult = data;
                            } else if (sCurSyncMsg == null) {
                                Logz.e(TAG, "curSyncMsg is null");
                            } else if (sCurSyncMsg[0] != receivedData[0]) {
                                Logz.e(TAG, "sync have one wrong pacNum");
                            }
                            break;
                    }
                }

            };
        }
    }
}
