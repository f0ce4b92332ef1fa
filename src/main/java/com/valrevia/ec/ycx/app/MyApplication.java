/*
 * Keeps app-wide session, card and Bluetooth state in static fields, read from preferences at
 * start and written back by the save* methods, which update each field and its stored value
 * together. onCreate must run before any other member: it sets the context, main handler and
 * preference store, restores state, then starts the SIM SDK with simCallback. Connection states
 * come back through simCallback on the main thread, which sets isConnect, resolves a pending
 * connect(Runnable, Runnable) pair, and runs the registered connect or disconnect actions or fails
 * the balance readers. Card reads go through CardManager with a MyDataSender built over the SDK
 * instance.
 */
package com.valrevia.ec.ycx.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevia.ec.ycx.bean.NewSztCardInfo;
import com.valrevia.ec.ycx.bean.SystemConfigObj;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.bean.WatchPhoneObj;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.datasender.MyDataSender;
import com.valrevia.ec.ycx.request.EmptyRequest;
import com.valrevia.ec.ycx.request.NewQuerySztInfoRequest;
import com.valrevia.ec.ycx.response.NewQuerySztCardInfoResponse;
import com.valrevia.ec.ycx.response.QuerySysConfigResponse;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.sim.sdk.ValreviaSim;
import com.valrevia.sim.sdk.ValreviaSimCallback;
import com.valrevia.sim.util.NzConstant;
import com.velrorix.util.PreferencesUtil;
import com.velrorix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state, all static, restored from preferences in onCreate; the save* methods persist it.
 */
public class MyApplication extends Application {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** Key of the system config entry whose value is the route table JSON. */
    public static final String ROUTE_TABLE_KEY = "route_table";

    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_BLE_NAME = "bleName";
    private static final String KEY_BLE_CODE = "bleCode";
    private static final String KEY_SEID = "seid";
    private static final String KEY_CARD_TYPE = "cardType";
    private static final String KEY_CARD_NUM = "cardNum";
    private static final String KEY_OPEN_TIME = "openTime";
    private static final String KEY_CARD_MODEL = "cardModel";
    private static final String KEY_CARD_IMEI = "cardIMEI";
    private static final String KEY_HAVE_NEW = "isHaveNew";
    /**
     * Message handed to every balance reader when the link cannot be made.
     */
    private static final String CONNECT_FAILED = "未检测到手机深圳通SIM卡，请重试。";

    public static Context sContext;
    public static ValreviaSim mValreviaSim;
    public static IWXAPI mWxApi;
    private static Gson sGson;
    private static Handler sHandler;

    public static boolean isLogin;
    public static UserInfo mUserInfo;
    public static String token;
    /**
     * Written only by simCallback: true on a successful connect, false on any lost, failed or
     * unsupported state.
     */
    public static boolean isConnect;
    public static String bleName;
    public static String bleCode;
    public static String seid;
    public static int cardType;
    public static String balance;
    public static int installed;
    public static String aid;
    public static String h5url;
    public static String routeTable;
    public static String cardNum;
    public static String openTime;
    public static String cardModel;
    public static String cardIMEI;
    public static boolean isHaveNew;

    /** Run on the main thread after each successful connect; entries may remove themselves while running. */
    public static List<Runnable> bleConnectActions = new ArrayList<>();
    /** Run on the main thread after the link is lost or closed. */
    public static List<Runnable> bleDisconnectActions = new ArrayList<>();
    /** Each gets the result of {@link #queryBalance()}. */
    public static List<CardManager.ReadBalanceCallback> readBalanceCallbacks = new ArrayList<>();

    /**
     * Pending result pair of connect(Runnable, Runnable); connectResult clears both before running
     * one, so each pair fires at most once.
     */
    private static Runnable sOnConnected;
    private static Runnable sOnConnectFailed;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // Used by runOnMain to move SDK callbacks and onLoaded onto the main thread.
        sHandler = new Handler(Looper.getMainLooper());
        ToastUtils.init(this);
        // Preferences must be ready before restore() reads them, and restore() runs before the SDK
        // starts, so saved state is in place before any state callback arrives.
        PreferencesUtil.init(this);
        restore();
        // simCallback is an instance field set during construction, so it is already non-null
        // here.
        mValreviaSim = ValreviaSim.initialize(this, simCallback);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
    }

    private static void restore() {
        isLogin = PreferencesUtil.get(KEY_IS_LOGIN, false);
        String user = PreferencesUtil.get(KEY_USER_INFO, "");
        // An empty stored value means no user; otherwise the JSON written by saveLoginInfo is
        // parsed back.
        mUserInfo = TextUtils.isEmpty(user) ? null : getGson().fromJson(user, UserInfo.class);
        token = PreferencesUtil.get(KEY_TOKEN, "");
        bleName = PreferencesUtil.get(KEY_BLE_NAME, "");
        bleCode = PreferencesUtil.get(KEY_BLE_CODE, "");
        seid = PreferencesUtil.get(KEY_SEID, "");
        cardType = PreferencesUtil.get(KEY_CARD_TYPE, 0);
        cardNum = PreferencesUtil.get(KEY_CARD_NUM, "");
        openTime = PreferencesUtil.get(KEY_OPEN_TIME, "");
        cardModel = PreferencesUtil.get(KEY_CARD_MODEL, "");
        cardIMEI = PreferencesUtil.get(KEY_CARD_IMEI, "");
        isHaveNew = PreferencesUtil.get(KEY_HAVE_NEW, false);
    }

    /**
     * Created on first use and then shared; restore() is its first caller at start.
     */
    public static Gson getGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    /**
     * Signs in (login true) or out; persists the user so a restart restores it.
     */
    public static void saveLoginInfo(boolean login, UserInfo userInfo) {
        isLogin = login;
        mUserInfo = userInfo;
        // Only a sign-in with a non-null token keeps that token; signing out, or signing in with a
        // null user or token, stores an empty token.
        token = login && userInfo != null && userInfo.getToken() != null ? userInfo.getToken() : "";
        PreferencesUtil.put(KEY_IS_LOGIN, login);
        // The user is saved even when login is false, so after a restart mUserInfo can be non-null
        // while isLogin is false.
        PreferencesUtil.put(KEY_USER_INFO, userInfo == null ? "" : getGson().toJson(userInfo));
        PreferencesUtil.put(KEY_TOKEN, token);
        // Signing out resets the card type to 0; the card number and open time keep their values.
        if (!login) saveCardType(0);
    }

    /**
     * Also kept in the SDK's own store, which ValreviaSim.connect() reconnects from.
     */
    public static void saveBleParams(String name, String code) {
        bleName = name;
        bleCode = code;
        PreferencesUtil.put(KEY_BLE_NAME, name);
        PreferencesUtil.put(KEY_BLE_CODE, code);
        // Writes the same pair into the SDK's preference file under its own keys, with nulls
        // stored there as empty strings, while PreferencesUtil gets the values as passed.
        sContext.getSharedPreferences(NzConstant.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(NzConstant.BLE_NAME, name == null ? "" : name)
                .putString(NzConstant.BLE_PIN, code == null ? "" : code).apply();
    }

    public static void saveSeid(String value) {
        seid = value;
        PreferencesUtil.put(KEY_SEID, value);
    }

    public static void saveOpenTime(String value) {
        openTime = value;
        PreferencesUtil.put(KEY_OPEN_TIME, value);
    }

    public static void saveCardType(int value) {
        cardType = value;
        PreferencesUtil.put(KEY_CARD_TYPE, value);
    }

    public static void saveToken(String value) {
        token = value;
        PreferencesUtil.put(KEY_TOKEN, value);
    }

    public static void saveCardIMEI(String value) {
        cardIMEI = value;
        PreferencesUtil.put(KEY_CARD_IMEI, value);
    }

    public static void saveCardModel(String value) {
        cardModel = value;
        PreferencesUtil.put(KEY_CARD_MODEL, value);
    }

    /**
     * Also stored under the user's mobile, where the card screens read it.
     */
    public static void saveCardNum(String value) {
        cardNum = value;
        PreferencesUtil.put(KEY_CARD_NUM, value);
        // The per-mobile copy is written only when a user with a non-empty mobile is set, and a
        // null value becomes an empty string there.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getMobile())) {
            PreferencesUtil.put(mUserInfo.getMobile(), value == null ? "" : value);
        }
    }

    /**
     * Sets the unread-message flag and tells the screens (action UPDATE_MSG_ACTION, extra isHaveNew).
     */
    public static void saveNotiferTips(boolean haveNew) {
        isHaveNew = haveNew;
        PreferencesUtil.put(KEY_HAVE_NEW, haveNew);
        // The field and preference are updated before the broadcast, so a receiver can read either
        // the extra or isHaveNew.
        Intent intent = new Intent("UPDATE_MSG_ACTION");
        intent.putExtra("isHaveNew", haveNew);
        sContext.sendBroadcast(intent);
    }

    /**
     * Tells the screens to re-read cardNum / cardType (action QUERY_CARD_ACTION, no extras).
     */
    public static void sendUpdateCardNumBroad() {
        sContext.sendBroadcast(new Intent("QUERY_CARD_ACTION"));
    }

    /**
     * Fetches the card bound to the signed-in user and stores its number, type and open time.
     */
    public static void newQuerySztInfo() {
        // The request needs the user's mobile, so without a user nothing is sent.
        if (mUserInfo == null) return;
        NewQuerySztInfoRequest request = new NewQuerySztInfoRequest();
        request.setMobile(mUserInfo.getMobile());
        HttpCenter.newQuerySztCardInfo(request, token, new HttpCenter.ActionListener<NewQuerySztCardInfoResponse>() {
            @Override
            public void onSuccess(NewQuerySztCardInfoResponse response) {
                NewSztCardInfo info = response.getData();
                // A null data field leaves the stored card values unchanged.
                if (info == null) return;
                // All three values are saved before the broadcast, so receivers that read the
                // statics see the new card.
                saveCardType(info.getType());
                saveOpenTime(info.getOpen_card_time());
                saveCardNum(info.getCard_num());
                sendUpdateCardNumBroad();
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * Loads the route table from the system config, then runs onLoaded on the main thread.
     */
    public static void getRouteTable(final Runnable onLoaded) {
        HttpCenter.querySysConfigList(new EmptyRequest(), new HttpCenter.ActionListener<QuerySysConfigResponse>() {
            @Override
            public void onSuccess(QuerySysConfigResponse response) {
                // Only the first entry with the route_table key is used; if none matches, the data
                // is null or the request fails, routeTable keeps its old value and onLoaded never
                // runs.
                if (response.getData() == null) return;
                for (SystemConfigObj obj : response.getData()) {
                    if (ROUTE_TABLE_KEY.equals(obj.getConfig_key())) {
                        routeTable = obj.getConfig_value();
                        // Whatever thread HttpCenter calls back on, onLoaded runs on the main
                        // thread.
                        if (onLoaded != null) runOnMain(onLoaded);
                        return;
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * Connects with the stored name and code and does nothing until onCreate has created the SDK;
     * the outcome arrives later through simCallback.
     */
    public static void connect() {
        if (mValreviaSim != null) {
            mValreviaSim.connect(bleName, bleCode);
        }
    }

    /**
     * One-shot: onConnected after the next successful connect, onFailed if that attempt fails.
     */
    public static void connect(Runnable onConnected, Runnable onFailed) {
        // A new call replaces any pair still waiting, so the earlier pair never runs.
        sOnConnected = onConnected;
        sOnConnectFailed = onFailed;
        // A missing SDK, name or code fails at once on the caller's thread without contacting the
        // SDK.
        if (mValreviaSim == null || TextUtils.isEmpty(bleName) || TextUtils.isEmpty(bleCode)) {
            connectResult(false);
            return;
        }
        connect();
    }

    public static void disConnect(Runnable onDone) {
        if (mValreviaSim != null) {
            mValreviaSim.close();
        }
        // onDone runs right after close() returns; isConnect and bleDisconnectActions react only
        // when the SDK reports the new state.
        if (onDone != null) runOnMain(onDone);
    }

    public static void queryBalance() {
        // Each call builds a new sender over the current SDK instance, and each result is passed
        // to every reader in readBalanceCallbacks.
        CardManager.queryBalance(new MyDataSender(mValreviaSim), new CardManager.ReadBalanceCallback() {
            @Override
            public void onSuccess(int balance) {
                // Iterates a copy so a reader can remove itself from the list during the callback.
                for (CardManager.ReadBalanceCallback cb : new ArrayList<>(readBalanceCallbacks)) {
                    cb.onSuccess(balance);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                balanceFailed(code, msg);
            }
        });
    }

    /**
     * Shared by read failures and link failures, so readers get one kind of failure callback for
     * both.
     */
    private static void balanceFailed(int code, String msg) {
        for (CardManager.ReadBalanceCallback cb : new ArrayList<>(readBalanceCallbacks)) {
            cb.onFailed(code, msg);
        }
    }

    public static void telephoneWatchModel(WatchPhoneObj.Apdu apdu, CardManager.TelephoneWatchModelCallback callback) {
        CardManager.telephoneWatchModel(new MyDataSender(mValreviaSim), apdu, callback);
    }

    public static void rccSwitch(int type, CardManager.RccSwitchCallback callback) {
        CardManager.rccSwitch(new MyDataSender(mValreviaSim), type, callback);
    }

    public static boolean isGpsOpen() {
        return ValreviaSim.isGpsEnable(sContext);
    }

    /**
     * Runs inline when already on the main thread, keeping its order with the caller's next steps;
     * otherwise it posts to the main handler and returns before r runs.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }

    /**
     * Iterates a copy so an action can add or remove entries, including itself, while the list
     * runs.
     */
    private static void runAll(List<Runnable> actions) {
        for (Runnable r : new ArrayList<>(actions)) {
            r.run();
        }
    }

    /**
     * Both slots are cleared before the chosen one runs, so a callback that calls
     * connect(Runnable, Runnable) again keeps its new pair; with no pair waiting, nothing runs.
     */
    private static void connectResult(boolean ok) {
        Runnable r = ok ? sOnConnected : sOnConnectFailed;
        sOnConnected = null;
        sOnConnectFailed = null;
        if (r != null) r.run();
    }

    private final ValreviaSimCallback simCallback = new ValreviaSimCallback() {
        @Override
        public void onConnectionStateChange(final int state) {
            // Every state is handled on the main thread, so the connect lists and the pending pair
            // are changed there.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case ValreviaSim.BLE_CONNECT_SUCCESS:
                            // The pending pair is resolved before the connect actions run.
                            isConnect = true;
                            connectResult(true);
                            runAll(bleConnectActions);
                            break;
                        case ValreviaSim.BLE_DISCONNECT_CONNECT:
                        case ValreviaSim.BLE_DISCONNECTED:
                        case ValreviaSim.BLE_DISCONNECT_IMSI:
                        case ValreviaSim.BLE_AUTHENTICATION_ERR:
                        case 27:
                        case 28:
                            // A link that was up and then dropped has wasConnected true, so the
                            // disconnect actions run; an attempt that never connected has it
                            // false, so the balance readers get the state code and CONNECT_FAILED.
                            boolean wasConnected = isConnect;
                            isConnect = false;
                            connectResult(false);
                            // a failed connect attempt ends the balance query that waits on it
                            if (wasConnected) runAll(bleDisconnectActions);
                            else balanceFailed(state, CONNECT_FAILED);
                            break;
                        // With no Bluetooth support or Bluetooth off, the pending pair and the
                        // balance readers fail, but no disconnect actions run, whatever the
                        // previous state.
                        case ValreviaSim.BLE_NOT_SUPPORT:
                        case ValreviaSim.BLE_NOT_ENABLE:
                            isConnect = false;
                            connectResult(false);
                            balanceFailed(state, CONNECT_FAILED);
                            break;
                        // Any other state changes nothing.
                        default:
                            break;
                    }
                }
            });
        }

        // Write and message-back events are ignored.
        @Override
        public void onMsgWrite(int state) {
        }

        @Override
        public void onMsgBack(String packageName, String appName) {
        }
    };
}
