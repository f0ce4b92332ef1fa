/*
 * Drives the app's card operations from MyApplication, CardManager and NZCardManager against the
 * `sim` card reached through the ValreviaSim BLE SDK, and against `server` for the jobs that need
 * the backend. Most tests first call connect, which saves the BLE name and a code and blocks on
 * awaitCard until one of the two connect callbacks has fired. The job under test then runs through
 * a MyDataSender or MyBleSender wrapping MyApplication.mValreviaSim and reports through anonymous
 * callbacks that fill a list or an AtomicReference. The test waits on awaitCard for that holder to
 * fill, then checks the callback value and the card or server state: balance, stored IMEI,
 * installed applets or the APDUs the card received.
 */
package com.valrevia.ec.ycx.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.valrevia.ec.ycx.CardTest;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.ConsumeObj;
import com.valrevia.ec.ycx.bean.WatchPhoneObj;
import com.valrevia.ec.ycx.datasender.MyDataSender;
import com.valrevia.ec.ycx.request.GetPayParamRequest;
import com.valrevia.ec.ycx.response.GetPayParamResponse;
import com.valrevia.ec.ycx.response.result.BillListResult;
import com.valrevia.ec.ycx.ui.activity.AboutUsActivity;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.ec.ycx.util.MyBleSender;
import com.valrevia.sim.sdk.BleConnModel;
import com.valrevia.sim.sdk.ValreviaSim;
import com.valrevia.sim.sdk.ValreviaSimCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import hosts.SimCard;
import valrevia.com.nzcardmanager.inter.OnCardAppOperationListener;
import valrevia.com.nzcardmanager.sdk.NZCardManager;

/**
 * The card jobs as MyApplication and CardManager run them, against the SIM card stand-in over BLE that carries the
 * name and pin the backend stand-in issued to the Bluetooth-card user.
 */
public class CardJobsTest extends CardTest {

    /**
     * Each connect callback appends one flag, so result.get(0) is the first outcome reported. The
     * assertion lets one helper serve both paths: success is expected exactly when code equals
     * pin, so a caller passing any other code is asserting that the connect fails.
     */
    private void connect(String code) {
        MyApplication.saveBleParams(name, code);
        final List<Boolean> result = new ArrayList<>();
        MyApplication.connect(() -> result.add(true), () -> result.add(false));
        awaitCard(() -> !result.isEmpty());
        assertEquals(pin.equals(code), result.get(0));
    }

    @Test
    public void connectAuthenticatesAndRunsConnectActions() {
        final List<String> ran = new ArrayList<>();
        // Registered before connecting so that connect runs it; the later check expects exactly
        // one "connected" entry, so the action runs once per connect.
        MyApplication.bleConnectActions.add(() -> ran.add("connected"));
        connect(pin);
        assertTrue(MyApplication.isConnect);
        assertEquals(ValreviaSim.BLE_CONNECT_SUCCESS, ValreviaSim.getConnectionState());
        assertTrue(sim.isAuthenticated());
        assertEquals("[connected]", ran.toString());

        // Added only after connecting so that only disConnect runs it. The expected list shows the
        // disconnect actions run before the completion callback passed to disConnect, and that the
        // connect action is not run again.
        MyApplication.bleDisconnectActions.add(() -> ran.add("disconnected"));
        MyApplication.disConnect(() -> ran.add("done"));
        idle();
        assertFalse(MyApplication.isConnect);
        assertFalse(sim.isAuthenticated());
        assertEquals("[connected, disconnected, done]", ran.toString());
    }

    @Test
    public void wrongPinIsAnAuthError() {
        // Picks a six-digit code that cannot equal pin: when pin happens to be 000000, 111111 is
        // used instead. connect then asserts a failed result.
        connect(pin.equals("000000") ? "111111" : "000000");
        // The failure must be reported as an authentication error rather than some other
        // connection state, and the card must not stay authenticated.
        assertEquals(ValreviaSim.BLE_AUTHENTICATION_ERR, ValreviaSim.getConnectionState());
        assertFalse(MyApplication.isConnect);
        assertFalse(sim.isAuthenticated());
    }

    /** A screen in front: the balance is read and the SDK's background close does not end the link. */
    @Test
    public void queryBalanceReadsTheCard() {
        sim.setBalance(1234);
        start(AboutUsActivity.class);
        connect(pin);
        final AtomicReference<Integer> balance = new AtomicReference<>();
        // onFailed stores -999, so a failure still ends the wait below and the equality check then
        // fails showing that value instead of hanging.
        MyApplication.readBalanceCallbacks.add(new CardManager.ReadBalanceCallback() {
            @Override
            public void onSuccess(int cents) {
                balance.set(cents);
            }

            @Override
            public void onFailed(int code, String msg) {
                balance.set(-999);
            }
        });
        // queryBalance takes no callback; its result is expected through the callbacks held in
        // readBalanceCallbacks.
        MyApplication.queryBalance();
        awaitCard(() -> balance.get() != null);
        assertEquals(1234, (int) balance.get());
        // Advances the main looper clock by 301 seconds so that delayed tasks posted up to that
        // far ahead run. The link must still report success and the card must still be
        // authenticated afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertEquals(ValreviaSim.BLE_CONNECT_SUCCESS, ValreviaSim.getConnectionState());
        assertTrue(sim.isAuthenticated());
    }

    @Test
    public void balanceFailsWhenTheCardDoesNotAnswer() {
        connect(pin);
        // Shortens the SDK's sync timeout before muting the card, so the unanswered balance read
        // fails within that setting and the wait below stays short.
        ValreviaSim.setSyncTimeout(1000);
        sim.setMute(true);
        final AtomicReference<String> failed = new AtomicReference<>();
        MyApplication.readBalanceCallbacks.add(new CardManager.ReadBalanceCallback() {
            @Override
            public void onSuccess(int cents) {
                // A non-null marker, so an unexpected success also ends the wait and then fails
                // the message comparison.
                failed.set("no");
            }

            @Override
            public void onFailed(int code, String msg) {
                failed.set(msg);
            }
        });
        MyApplication.queryBalance();
        awaitCard(() -> failed.get() != null);
        assertEquals("读取余额失败", failed.get());
    }

    @Test
    public void initializeFromAScreenMakesTheSdk() throws Exception {
        AboutUsActivity screen = start(AboutUsActivity.class);
        // Clears the SDK's static instance, receiver and connection model by reflection.
        // ValreviaSim.initialize is then exercised with none of them already present.
        setStatic(ValreviaSim.class, "mValreviaSim", null);
        setStatic(ValreviaSim.class, "mBluetoothReceiver", null);
        setStatic(BleConnModel.class, "mBleConnModel", null);
        final List<Integer> states = new ArrayList<>();
        ValreviaSim sdk = ValreviaSim.initialize(screen, new ValreviaSimCallback() {
            @Override
            public void onConnectionStateChange(int state) {
                states.add(state);
            }

            @Override
            public void onMsgWrite(int state) {
            }

            @Override
            public void onMsgBack(String packageName, String appName) {
            }
        });
        // Success is seen only through the state callback: the wait ends once BLE_CONNECT_SUCCESS
        // has been reported among the states.
        sdk.connect(name, pin);
        awaitCard(() -> states.contains(ValreviaSim.BLE_CONNECT_SUCCESS));
        assertTrue(sim.isAuthenticated());
        sdk.close();
    }

    @Test
    public void queryBillsListsPurchasesNewestFirst() {
        // Three records, two of type 0x09 and one of type 0x02. The expectations show that only
        // the two 0x09 records are listed, newest timestamp first. Each 14-digit timestamp comes
        // back split with dashes and colons, and the amount in cents is divided by 100, so 350
        // becomes 3.5.
        sim.addRecord(0x09, 200, "20240301081500", null);
        sim.addRecord(0x02, 5000, "20240302090000", null);
        sim.addRecord(0x09, 350, "20240303183005", null);
        connect(pin);
        final AtomicReference<BillListResult> bills = new AtomicReference<>();
        // Uses a fresh MyDataSender around the SDK instance that connect left in
        // MyApplication.mValreviaSim.
        CardManager.queryBills(new MyDataSender(MyApplication.mValreviaSim), new CardManager.QueryBillCallback() {
            @Override
            public void onSuccess(BillListResult result) {
                bills.set(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(msg);
            }
        });
        awaitCard(() -> bills.get() != null);
        List<ConsumeObj> rows = bills.get().getData();
        assertEquals(2, rows.size());
        assertEquals("2024-03-03 18:30:05", rows.get(0).getTime());
        assertEquals(3.5f, rows.get(0).getAmount(), 0.001f);
        assertEquals("消费", rows.get(0).getType());
        assertEquals("2024-03-01 08:15:00", rows.get(1).getTime());
    }

    @Test
    public void queryStationStatusReadsTheEntryFlag() {
        // The entry flag set on the card is expected back unchanged in onSuccess; onFailed stores
        // -999 so a failure still ends the wait.
        sim.setStation(1);
        connect(pin);
        final AtomicReference<Integer> status = new AtomicReference<>();
        CardManager.queryStationStatus(new MyDataSender(MyApplication.mValreviaSim),
                new CardManager.QueryStationStatusCallback() {
                    @Override
                    public void onSuccess(int s) {
                        status.set(s);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        status.set(-999);
                    }
                });
        awaitCard(() -> status.get() != null);
        assertEquals(1, (int) status.get());
    }

    @Test
    public void rccSwitchRunsTheServersKeyOnTheCard() {
        // Logs in as BLE_USER before connecting, so the switch runs with that user's session on
        // the server.
        loginAs(BLE_USER);
        connect(pin);
        final List<String> done = new ArrayList<>();
        MyApplication.rccSwitch(1, new CardManager.RccSwitchCallback() {
            @Override
            public void onSuccess() {
                done.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                done.add(msg);
            }
        });
        awaitCard(() -> !done.isEmpty());
        assertEquals("ok", done.get(0));
        // Only the last two APDUs the card received are checked, and the final one only by its
        // prefix, so earlier traffic such as the connect handshake is not pinned down.
        List<String> apdus = sim.apdus();
        assertEquals("3048000010", apdus.get(apdus.size() - 2));
        assertTrue(apdus.get(apdus.size() - 1).startsWith("3049010010"));
    }

    @Test
    public void openCardRunsTheServersBatchesOnTheCard() {
        loginAs(BLE_USER);
        // Blanks the server's card number for the user, so the non-empty check afterwards shows
        // that opening the applet stored a number on the server.
        server.card(BLE_USER).card_num = "";
        connect(pin);
        final List<String> done = new ArrayList<>();
        CardManager.openSztApplet(new MyDataSender(MyApplication.mValreviaSim), BLE_USER, operation(done));
        awaitCard(() -> !done.isEmpty());
        assertEquals("ok", done.get(0));
        assertFalse(server.card(BLE_USER).card_num.isEmpty());
        assertTrue(sim.apdus().get(sim.apdus().size() - 1).startsWith("00DC01AC08"));
    }

    @Test
    public void rechargeLoadsThePaidOrderOntoTheCard() {
        sim.setBalance(1500);
        loginAs(BLE_USER);
        connect(pin);
        GetPayParamRequest req = new GetPayParamRequest();
        // An order for 20f. The card goes from 1500 to 3500, so the 20 loaded arrives as 2000
        // cents added to the balance.
        req.setOrder_type(0);
        req.setPay_type(1);
        req.setMobile(BLE_USER);
        req.setAmount(20f);
        req.setVersion("v1.0.0");
        final List<String> order = new ArrayList<>();
        HttpCenter.getPayParam(req, new HttpCenter.ActionListener<GetPayParamResponse>() {
            @Override
            public void onSuccess(GetPayParamResponse response) {
                order.add(response.getData().getOrder_num());
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(msg);
            }
        });
        awaitCard(() -> !order.isEmpty());
        // The order number from the pay-param reply is marked paid on the server before recharge;
        // load_status "00" afterwards shows the server recorded the load.
        server.markPaid(order.get(0));

        final List<String> done = new ArrayList<>();
        CardManager.recharge(new MyDataSender(MyApplication.mValreviaSim), BLE_USER, order.get(0), operation(done));
        awaitCard(() -> !done.isEmpty());
        assertEquals("ok", done.get(0));
        assertEquals(3500, sim.getBalance());
        assertEquals("00", server.order(order.get(0)).load_status);
    }

    @Test
    public void operateAppletInstallsAndRemovesIt() {
        final String aid = "A00000063201010503";
        // Install and removal both use this card's SEID from the server, so both calls and the
        // server's installed check refer to the same card entry.
        final String seid = server.card(BLE_USER).seid;
        connect(pin);
        final List<String> done = new ArrayList<>();
        OnCardAppOperationListener listener = new OnCardAppOperationListener() {
            @Override
            public void onSuccess() {
                done.add("ok");
            }

            @Override
            public void onFail(int errCode, String msg) {
                done.add(msg);
            }

            @Override
            public void onProgress(float progress) {
            }
        };
        // true installs the applet; the same listener is reused for the removal below, which is
        // why the second wait is on done reaching two entries.
        new NZCardManager().operateApplet(new MyBleSender(MyApplication.mValreviaSim), RuntimeEnvironment.getApplication(),
                true, aid, seid, listener);
        awaitCard(() -> !done.isEmpty());
        assertEquals("ok", done.get(0));
        assertTrue(sim.hasApplet(aid));
        assertTrue(server.installed(seid, aid));

        new NZCardManager().operateApplet(new MyBleSender(MyApplication.mValreviaSim), RuntimeEnvironment.getApplication(),
                false, aid, seid, listener);
        awaitCard(() -> done.size() == 2);
        assertEquals("ok", done.get(1));
        assertFalse(sim.hasApplet(aid));
        assertFalse(server.installed(seid, aid));
    }

    @Test
    public void checkAppletInstalledSelectsTheAid() {
        connect(pin);
        final List<Boolean> answers = new ArrayList<>();
        CardManager.QueryStatusCallback cb = new CardManager.QueryStatusCallback() {
            @Override
            public void onSuccess(boolean installed) {
                answers.add(installed);
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(msg);
            }
        };
        // The same callback is reused and each call is awaited before the next, so the answers
        // list keeps call order: the watch AID answers true and the other AID answers false.
        CardManager.checkAppletInstalled(new MyDataSender(MyApplication.mValreviaSim), SimCard.WATCH_AID, cb);
        awaitCard(() -> answers.size() == 1);
        CardManager.checkAppletInstalled(new MyDataSender(MyApplication.mValreviaSim), "A0000000031010", cb);
        awaitCard(() -> answers.size() == 2);
        assertEquals("[true, false]", answers.toString());
    }

    @Test
    public void bindWatchImeiWritesItAndTheWatchModelReadsItBack() {
        connect(pin);
        final List<String> done = new ArrayList<>();
        CardManager.bindWatchIMEI(new MyDataSender(MyApplication.mValreviaSim), "861234567890123",
                new CardManager.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        done.add("bound");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        done.add(msg);
                    }
                });
        awaitCard(() -> !done.isEmpty());
        assertEquals("bound", done.get(0));
        assertEquals("861234567890123", sim.getImei());

        // Apdu is an inner class, so it needs a WatchPhoneObj instance. The first command carries
        // WATCH_AID and the second reads from it; telephoneWatchModel is expected to return the
        // IMEI bound just above.
        WatchPhoneObj.Apdu apdu = new WatchPhoneObj().new Apdu();
        apdu.setApdu_00("00A404000F" + SimCard.WATCH_AID);
        apdu.setApdu_01("00B0000009");
        MyApplication.telephoneWatchModel(apdu, new CardManager.TelephoneWatchModelCallback() {
            @Override
            public void onSuccess(String imei) {
                done.add(imei);
            }

            @Override
            public void onFailed(int code, String msg) {
                done.add(msg);
            }
        });
        awaitCard(() -> done.size() == 2);
        assertEquals("861234567890123", done.get(1));
    }

    /**
     * Shared by openCard and recharge: it adds "ok" on success and the failure message otherwise,
     * so a failed job makes the test's assertion show that message.
     */
    static CardManager.OperationCallback operation(final List<String> done) {
        return new CardManager.OperationCallback() {
            @Override
            public void onSuccess() {
                done.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                done.add(msg);
            }
        };
    }
}
