package com.valrevia.ec.ycx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.request.LoginRequest;
import com.valrevia.ec.ycx.response.RegOrLogResponse;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.sim.sdk.BleConnModel;
import com.valrevia.sim.sdk.SdkCommunicateManager;
import com.valrevia.sim.sdk.ValreviaSim;
import com.valrevia.sim.util.SpUtil;
import com.velrorix.util.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import hosts.BackendServer;

/**
 * Base of the job tests: the app on a phone with Bluetooth LE (its manifest requires it), a fresh backend stand-in
 * per test with {@code ycx.server} pointing at it, the app's static state as a fresh start leaves it, and waiting
 * for the app's HTTP callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.BlePhone.class)
public abstract class AppTest {

    /** The app started on a phone that has Bluetooth LE, in a fresh process. */
    public static class BlePhone extends MyApplication {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            try {
                // the SDK keeps its singletons in statics, which outlive a Robolectric test
                setStatic(ValreviaSim.class, "mValreviaSim", null);
                setStatic(ValreviaSim.class, "mBluetoothReceiver", null);
                setStatic(ValreviaSim.class, "sConnectionState", 0);
                setStatic(BleConnModel.class, "mBleConnModel", null);
                setStatic(SpUtil.class, "mSpUtil", null);
                setStatic(SdkCommunicateManager.class, "mSdkCommunicateManager", null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    /** Seeded users (password abc123): one with an opened Bluetooth card, one with an SMS card. */
    protected static final String BLE_USER = "13800000001";
    protected static final String SMS_USER = "13800000002";

    protected BackendServer server;

    @Before
    public void startHosts() throws Exception {
        server = new BackendServer();
        System.setProperty("ycx.server", server.start(0));
        MyApplication.isConnect = false;
        MyApplication.balance = null;
        MyApplication.routeTable = null;
        MyApplication.installed = 0;
        MyApplication.bleConnectActions.clear();
        MyApplication.bleDisconnectActions.clear();
        MyApplication.readBalanceCallbacks.clear();
    }

    @After
    public void stopHosts() {
        server.stop();
        System.clearProperty("ycx.server");
    }

    /** ButterKnife drops clicks until its re-enabling post runs; one lost when a test ended must not drop the next. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Takes down the windows the test left up: threads of its screens then post into no later test's looper. */
    @After
    public void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
    }

    /** Runs what the main looper has due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (HTTP answers arrive from worker threads). */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs in as a server's user (password abc123) the way the login screens do: login, save, card info. */
    protected static void loginAs(String mobile) {
        LoginRequest req = new LoginRequest();
        req.setLogin_type(2);
        req.setMobile(mobile);
        req.setPwd(MD5Util.MD5("abc123", "utf-8").toUpperCase());
        final UserInfo[] user = new UserInfo[1];
        HttpCenter.login(req, new HttpCenter.ActionListener<RegOrLogResponse>() {
            @Override
            public void onSuccess(RegOrLogResponse response) {
                user[0] = response.getData();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        await(() -> user[0] != null);
        MyApplication.saveLoginInfo(true, user[0]);
        MyApplication.newQuerySztInfo();
        await(() -> MyApplication.cardType != 0 || MyApplication.cardNum.length() > 0);
    }

    /** Idles the main looper for a while, for calls whose answer shows nothing to wait on. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", started != null);
        assertTrue("started " + started.getComponent(), started.getComponent().getClassName().equals(cls.getName()));
        return start(started, cls);
    }

    protected static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void setStatic(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
