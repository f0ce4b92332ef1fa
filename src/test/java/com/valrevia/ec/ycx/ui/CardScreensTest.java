/*
 * Drives the card tasks end to end through the real screens on Robolectric: the launcher connects
 * to the SIM card, reads its balance, and opens balance, recharge, order, setting, card-info and
 * diagnosis screens. Each test sets up the `sim` and `server` objects from `CardTest` first
 * (balance, power, records, canned answers, paid orders), then taps views and waits for results.
 * `awaitCard` and `await` poll until a condition holds, and `idle` runs pending main-thread work.
 * Many tests walk the same path: `launch`, then `tab`, then `balanceScreen` or `settings`, then a
 * sheet or dialog. Some state is static (the click debouncer, the WeChat flags, the connect
 * timeout, `MyApplication` fields), so it is reset in `@Before`, `@After` or `finally`.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import com.valrevia.ec.ycx.CardTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.GetPayParamRequest;
import com.valrevia.ec.ycx.response.GetPayParamResponse;
import com.valrevia.ec.ycx.ui.activity.BalanceActivity;
import com.valrevia.ec.ycx.ui.activity.BleConnectDiagnoseActivity;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.QueryOrderActivity;
import com.valrevia.ec.ycx.ui.activity.RccSwitchActivity;
import com.valrevia.ec.ycx.ui.activity.RechargeActivity;
import com.valrevia.ec.ycx.ui.activity.RechargeResultActivity;
import com.valrevia.ec.ycx.ui.activity.ReturnPageActivity;
import com.valrevia.ec.ycx.ui.activity.SelectCouponActivity;
import com.valrevia.ec.ycx.ui.activity.SettingActivity;
import com.valrevia.ec.ycx.ui.dialog.LoadingDialog;
import com.valrevia.ec.ycx.ui.fragment.BillsRecordFragment;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.ec.ycx.wxapi.WXPayEntryActivity;
import com.valrevia.sim.sdk.ValreviaSim;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The card jobs driven through the app's screens, from the launcher, with the server and SIM stand-ins. */
public class CardScreensTest extends CardTest {

    /**
     * Runs before each test. The static `enabled` flag is forced back to true through reflection,
     * so the first click of every test is not swallowed by a debounce left over from an earlier
     * test.
     */
    @Before
    public void clicksEnabled() throws Exception {
        // ButterKnife's click debouncer is static: a click whose re-enable never ran in an earlier test blocks the rest
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * `setWXAppInstalled` is static on `WXAPIFactory` and two tests turn it on, so it is turned
     * off after each test to stop later Alipay or no-WeChat cases from taking the WeChat path.
     */
    @After
    public void noWeChat() {
        WXAPIFactory.setWXAppInstalled(false);
    }

    /** Location on and granted, signed in, the launcher started: it connects to the card and reads its balance. */
    private MainActivity launch(String mobile) {
        // Coarse-location permission and an enabled GPS provider are both set before the launcher
        // starts, because its connect step checks them. `loginAs` must come before `start` so the
        // launcher opens signed in.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        loginAs(mobile);
        return start(MainActivity.class);
    }

    /**
     * Switches `MainActivity` to the tab at `position` and returns that tab's root view. The
     * fragment is looked up by its position as a string tag, for example tab 1 under tag "1".
     * `idle()` lets the fragment transaction finish first; without it the lookup would return
     * null.
     */
    private static View tab(MainActivity main, int position) {
        main.onItemClick(position);
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(position)).getView();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Home's recharge button after the launcher has read the balance. */
    private BalanceActivity balanceScreen(MainActivity main, String shown) {
        // Waits until Home shows the expected amount so the balance read has finished before
        // recharge is tapped. For example, a card balance of 1234 shows as "12.34". The new
        // `BalanceActivity` is then taken through `next` from `main`.
        View home = tab(main, 0);
        awaitCard(() -> shown.equals(text(home, R.id.sjszt_amount)));
        home.findViewById(R.id.recharge_btn).performClick();
        return next(main, BalanceActivity.class);
    }

    /** Taps an amount on the balance screen and returns the recharge sheet it opens. */
    private static Dialog rechargeSheet(BalanceActivity balance, int amountId) {
        // Reads the latest dialog right after the amount tap and asserts it is showing, so callers
        // get the open sheet and can tap its pay option and `btn_recharge`.
        click(balance, amountId);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** The shown dialog that holds the view id, or null. */
    private static View dialogWith(int id) {
        // Only showing dialogs count, because closed ones stay in Robolectric's shown-dialog list.
        // The first match's decor view is returned, so `text` and `findViewById` can be used on it
        // like on a screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.getWindow().getDecorView();
        }
        return null;
    }

    /** Whether a screen's loading dialog is up. */
    private static boolean loading() {
        // A `LoadingDialog` that was shown and then dismissed does not count, so this reports only
        // a spinner that is still up.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog && d.isShowing()) return true;
        return false;
    }

    @Test
    public void balanceIsReadFromTheCardOnHomeAndBalanceScreen() {
        // The balance is set before launch, so 1234 must appear as "12.34" on Home and then on the
        // balance screen. The card number comes from the server's record for the user, and
        // `bleName` must equal the card name the link used.
        sim.setBalance(1234);
        BalanceActivity balance = balanceScreen(launch(BLE_USER), "12.34");
        awaitCard(() -> "12.34".equals(text(root(balance), R.id.tv_balance)));
        assertEquals("深圳通卡号：" + server.card(BLE_USER).card_num, text(root(balance), R.id.tv_cardNum));
        assertEquals(name, MyApplication.bleName);
    }

    @Test
    public void failedConnectLetsHomeQueryAgain() {
        // With the card unpowered, the launcher's connect fails. The connect timeout is shortened
        // through a static setter so the failure comes quickly, and the `finally` block sets it
        // back to 20 so later tests do not keep the short value.
        sim.setPowered(false);
        ValreviaSim.setConnectTimeout(2);
        try {
            MainActivity main = launch(BLE_USER);
            View home = tab(main, 0), balance = home.findViewById(R.id.sjszt_amount);
            // After a failed query the amount reads "点击查询" and becomes clickable again. A tap
            // starts a new query, which clears `clickable` while `isQuerying` is set, and the same
            // failure restores both.
            awaitCard(() -> balance.isClickable() && "点击查询".equals(text(home, R.id.sjszt_amount)));
            balance.performClick();
            assertTrue(main.isQuerying);
            assertFalse(balance.isClickable());
            awaitCard(() -> balance.isClickable() && "点击查询".equals(text(home, R.id.sjszt_amount)));
        } finally {
            ValreviaSim.setConnectTimeout(20);
        }
    }

    /** Home's balance query ends when location is refused, or the card's Bluetooth info can't be fetched. */
    @Test
    public void homeQueryEndsWithoutLocationOrBluetoothInfo() {
        // First case: location is denied while BLE parameters are stored, so the query ends before
        // the screen has settled and `isQuerying` is already false. Second case: the stored
        // parameters are blanked and the server is stopped, so fetching them fails and the query
        // must still end.
        loginAs(BLE_USER);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MyApplication.saveBleParams(name, pin);
        assertFalse(start(MainActivity.class).isQuerying);
        MyApplication.saveBleParams("", "");
        server.stop();
        MainActivity main = start(MainActivity.class);
        await(() -> !main.isQuerying);
    }

    @Test
    public void smsCardShowsTheServersBalance() {
        // An SMS-type user's balance comes from the server. The Mine tab and the balance screen
        // both show "23.50", and no APDU reaches the card.
        MainActivity main = launch(SMS_USER);
        View mine = tab(main, 1);
        await(() -> "23.50".equals(text(mine, R.id.tv_balance)));
        mine.findViewById(R.id.btn_recharge).performClick();
        BalanceActivity balance = next(main, BalanceActivity.class);
        await(() -> "23.50".equals(text(root(balance), R.id.tv_balance)));
        assertTrue(sim.apdus().isEmpty());
    }

    @Test
    public void firstTopUpOpensTheCardAndShowsItsNumber() {
        MainActivity main = launch(BLE_USER);
        // The card number is cleared both on the server and in the app's saved copy, so the card
        // looks unopened. The first top-up then opens it, and the new number must appear on Home
        // and on Mine.
        server.card(BLE_USER).card_num = "";
        MyApplication.saveCardNum("");
        BalanceActivity balance = balanceScreen(main, "0.00");
        Dialog sheet = rechargeSheet(balance, R.id.money_item2);
        sheet.findViewById(R.id.zfb_view).performClick();
        sheet.findViewById(R.id.btn_recharge).performClick();
        awaitCard(() -> !server.card(BLE_USER).card_num.isEmpty()
                && server.card(BLE_USER).card_num.equals(text(tab(main, 0), R.id.tv_cardNum)));
        assertEquals(server.card(BLE_USER).card_num, text(tab(main, 1), R.id.tv_cardNum));
        // no Alipay on this phone: nothing is paid
        awaitCard(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未安装支付宝或者支付宝版本过低", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidTopUpRestoresTheCouponAndSaysSo() {
        // A package with this name is installed so the Alipay path runs, but no payment result
        // follows. The order ends as cancelled and the coupon applied to it goes back to status 0,
        // with the card balance still 0.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        BalanceActivity balance = balanceScreen(launch(BLE_USER), "0.00");
        Dialog sheet = rechargeSheet(balance, R.id.money_item2);
        // The sheet fetches the user's coupons asynchronously, so the test waits for "1张可用" before
        // opening the coupon picker.
        await(() -> "1张可用".equals(text(sheet.getWindow().getDecorView(), R.id.tv_count)));
        sheet.findViewById(R.id.select_coupon).performClick();
        SelectCouponActivity select = next(balance, SelectCouponActivity.class);
        RecyclerView coupons = select.findViewById(R.id.recycler_coupon);
        // A `RecyclerView` creates no child views until it is measured and laid out, so without
        // these two calls `getChildAt(0)` would be null. Picking the first coupon puts "5.00" on
        // the sheet.
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1000, 2000);
        coupons.getChildAt(0).performClick();
        idle();
        assertEquals("5.00", text(sheet.getWindow().getDecorView(), R.id.coupon_amount));
        sheet.findViewById(R.id.zfb_view).performClick();
        sheet.findViewById(R.id.btn_recharge).performClick();
        awaitCard(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast())
                && server.coupons(BLE_USER).get(0).status == 0);
        assertEquals(0, sim.getBalance());
    }

    @Test
    public void paidWeChatTopUpIsLoadedOntoTheCard() {
        // The card starts at 1500 and the first amount item is 20元, so loading the paid order must
        // leave 3500 on the card and "35.00" on screen. `sent` is taken before the tap so
        // `wxOrder` picks up only the request this tap sends.
        sim.setBalance(1500);
        WXAPIFactory.setWXAppInstalled(true);
        BalanceActivity balance = balanceScreen(launch(BLE_USER), "15.00");
        int sent = WXAPIFactory.getSentRequests().size();
        assertEquals("20元", text(root(balance), R.id.money_item1));
        rechargeSheet(balance, R.id.money_item1).findViewById(R.id.btn_recharge).performClick();
        String order = wxOrder(sent);
        // WeChat took the payment and answers the app
        server.markPaid(order);
        // An error code of 0 is delivered to `WXPayEntryActivity` as WeChat's answer. The app then
        // loads the paid order onto the card and opens `RechargeResultActivity`, and the server
        // marks the order's load status "00".
        start(new Intent(balance, WXPayEntryActivity.class).putExtra(WXAPIFactory.RESP_ERRCODE, 0), WXPayEntryActivity.class);
        awaitCard(() -> shadowOf(balance).peekNextStartedActivity() != null);
        next(balance, RechargeResultActivity.class);
        assertEquals(3500, sim.getBalance());
        assertEquals("00", server.order(order).load_status);
        awaitCard(() -> "35.00".equals(text(root(balance), R.id.tv_balance)));
    }

    /** The order of the pay request the app sent to WeChat after the first sent ones. */
    private static String wxOrder(int sent) {
        // Waits until a request beyond the first `sent` ones has been sent, then takes that one.
        // Its prepay id, minus its first two characters, is the order number the server knows.
        awaitCard(() -> WXAPIFactory.getSentRequests().size() > sent);
        return ((PayReq) WXAPIFactory.getSentRequests().get(sent)).prepayId.substring(2);
    }

    @Test
    public void rechargeScreenOrdersAndHearsWeChatCancel() {
        WXAPIFactory.setWXAppInstalled(true);
        loginAs(BLE_USER);
        // `RechargeActivity` opens a sheet as soon as it starts. Tapping 50元 must open a new sheet
        // rather than reuse that one, and the order that sheet creates is for "50.00".
        RechargeActivity recharge = start(RechargeActivity.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        int sent = WXAPIFactory.getSentRequests().size();
        assertEquals("50元", text(root(recharge), R.id.money_item3));
        click(recharge, R.id.money_item3);
        assertTrue(ShadowDialog.getLatestDialog() != sheet);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_recharge).performClick();
        String order = wxOrder(sent);
        assertEquals("50.00", server.order(order).amount);
        // Error code -2 is delivered as the WeChat answer, and the screen shows the cancel toast
        // straight away, without polling.
        start(new Intent(recharge, WXPayEntryActivity.class).putExtra(WXAPIFactory.RESP_ERRCODE, -2), WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordersReloadAPaidOrderAndBillsComeFromTheCard() {
        // The card holds 100 plus two consumption records of 200 and 350. `paidOrder` adds a
        // 50-yuan order paid on the server but never loaded, so reloading it takes the card to
        // 5100 ("51.00").
        sim.setBalance(100);
        sim.addRecord(0x09, 200, "20240301081500", null);
        sim.addRecord(0x09, 350, "20240303183005", null);
        MainActivity main = launch(BLE_USER);
        View mine = tab(main, 1);
        awaitCard(() -> "1.00".equals(text(mine, R.id.tv_balance)));
        String order = paidOrder();
        mine.findViewById(R.id.view_bill).performClick();
        QueryOrderActivity orders = next(main, QueryOrderActivity.class);
        // The orders tab has type "0". Its single row is the unloaded paid order, which shows
        // "充值失败" and a visible load button, and clicking the row loads it.
        ListView orderList = bills(orders, "0").getView().findViewById(R.id.listview);
        await(() -> orderList.getAdapter().getCount() == 1);
        View row = orderList.getAdapter().getView(0, null, orderList);
        assertEquals("充值失败", text(row, R.id.pay_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.load_view).getVisibility());
        shadowOf(orderList).performItemClick(0);
        awaitCard(() -> shadowOf(orders).peekNextStartedActivity() != null);
        next(orders, RechargeResultActivity.class);
        assertEquals(5100, sim.getBalance());
        assertEquals("00", server.order(order).load_status);
        // QUERY_BALANCE_ACTION: the launcher reads the card again
        awaitCard(() -> "51.00".equals(text(mine, R.id.tv_balance)));

        // The consumption tab (type "1") reads records from the card. The row with the later
        // timestamp comes first, and its 350 shows as "-3.50".
        ListView consumeList = bills(orders, "1").getView().findViewById(R.id.listview);
        awaitCard(() -> consumeList.getAdapter().getCount() >= 2);
        View first = consumeList.getAdapter().getView(0, null, consumeList);
        assertEquals("2024-03-03 18:30:05", text(first, R.id.consume_time));
        assertEquals("-3.50", text(first, R.id.consume_amount));
    }

    /** The connect prompt and the order prompt each keep their own text and target. */
    @Test
    public void orderPromptAfterTheConnectPromptOpensTheOrders() {
        // The connect prompt is shown and closed with `btn_no` first, so the order prompt that
        // follows must carry its own text and its `btn_sure` must still open `QueryOrderActivity`.
        SettingActivity screen = start(SettingActivity.class);
        screen.showDialogAskToConnectGuide();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        screen.showDialogAskToOrderManager("圈存失败");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("圈存失败，可到订单管理页点击订单重新圈存", text(prompt.getWindow().getDecorView(), R.id.tv1));
        prompt.findViewById(R.id.btn_sure).performClick();
        assertEquals(QueryOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the `BillsRecordFragment` whose `type` matches among the screen's fragments. If no tab
     * has that type, the test fails with an `AssertionError` naming it.
     */
    private static BillsRecordFragment bills(QueryOrderActivity orders, String type) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof BillsRecordFragment && type.equals(((BillsRecordFragment) f).type)) return (BillsRecordFragment) f;
        }
        throw new AssertionError("no tab " + type);
    }

    /** An order paid elsewhere whose load onto the card never ran. */
    private String paidOrder() {
        // Creates a 50-yuan order for the BLE user through the app's own `HttpCenter`. The list
        // collects the callback's result because an anonymous class can only write to an
        // effectively final holder. The test waits for either callback, marks the first entry paid
        // on the server and returns it.
        GetPayParamRequest req = new GetPayParamRequest();
        req.setOrder_type(0);
        req.setPay_type(1);
        req.setMobile(BLE_USER);
        req.setAmount(50f);
        req.setVersion("v1.0.0");
        final List<String> order = new ArrayList<>();
        HttpCenter.getPayParam(req, new HttpCenter.ActionListener<GetPayParamResponse>() {
            @Override
            public void onSuccess(GetPayParamResponse response) {
                order.add(response.getData().getOrder_num());
            }

            @Override
            public void onFailed(int code, String msg) {
                order.add(msg);
            }
        });
        await(() -> !order.isEmpty());
        server.markPaid(order.get(0));
        return order.get(0);
    }

    @Test
    public void cardInfoDialogShowsTheCardAndItsStationStatus() {
        // Station state 1 must show as "已进站" once the dialog reads it from the card. The other
        // fields come from the server's card record.
        sim.setStation(1);
        MainActivity main = launch(BLE_USER);
        View home = tab(main, 0);
        awaitCard(() -> "0.00".equals(text(home, R.id.sjszt_amount)));
        home.findViewById(R.id.view_card).performClick();
        View dialog = dialogWith(R.id.card_num);
        assertEquals(server.card(BLE_USER).card_num, text(dialog, R.id.card_num));
        assertEquals("蓝牙卡", text(dialog, R.id.card_type));
        assertEquals(BLE_USER, text(dialog, R.id.phone_num));
        assertEquals(server.card(BLE_USER).open_card_time, text(dialog, R.id.open_time));
        awaitCard(() -> "已进站".equals(text(dialog, R.id.station_status)));
        // The dialog is closed and reopened after the canned answer is set, so the second read
        // hits the failing record.
        dialog.findViewById(R.id.img_close).performClick();
        sim.answer("00B2014420", "6A83"); // the station record can't be read: the status says so
        home.findViewById(R.id.view_card).performClick();
        View failed = dialogWith(R.id.card_num);
        awaitCard(() -> "未知".equals(text(failed, R.id.station_status)));
    }

    private SettingActivity settings(MainActivity main) {
        tab(main, 1).findViewById(R.id.view_set).performClick();
        return next(main, SettingActivity.class);
    }

    @Test
    public void rccSwitchTurnsTheCardsRfOff() {
        // The launcher's link is waited for and then dropped, so `RccSwitchActivity` opens
        // unlinked and shows "已开启".
        MainActivity main = launch(BLE_USER);
        awaitCard(() -> MyApplication.isConnect);
        MyApplication.disConnect(null);
        awaitCard(() -> !MyApplication.isConnect);
        SettingActivity setting = settings(main);
        click(setting, R.id.view_rccswitch);
        RccSwitchActivity rcc = next(setting, RccSwitchActivity.class);
        assertEquals("已开启", text(root(rcc), R.id.tv_status));
        // not linked: the tap only connects, and no spinner stays
        click(rcc, R.id.btn_on_off);
        assertFalse(loading());
        awaitCard(() -> MyApplication.isConnect);
        // The second tap runs on the live link. It turns RF off and shows "已关闭", and the last APDU
        // the card received must start with the given bytes.
        click(rcc, R.id.btn_on_off);
        awaitCard(() -> "已关闭".equals(text(root(rcc), R.id.tv_status)));
        List<String> apdus = sim.apdus();
        assertTrue(apdus.get(apdus.size() - 1).startsWith("3049010010"));
    }

    @Test
    public void rccSwitchAsksToSignInFirst() {
        // No `loginAs` here, so tapping the RCC switch must send the user to `LoginMainActivity`
        // instead of the switch screen.
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.view_rccswitch);
        assertEquals(LoginMainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Launches, waits for the launcher's link and drops it so diagnosis starts unlinked, then
     * powers the card on or off. `idle` settles the disconnect before Settings opens. Robolectric
     * does not report window focus by itself, so `onWindowFocusChanged(true)` is called by hand,
     * and the diagnosis is expected to run from that without a tap.
     */
    private BleConnectDiagnoseActivity diagnose(boolean cardInReach) {
        MainActivity main = launch(BLE_USER);
        awaitCard(() -> MyApplication.isConnect);
        MyApplication.disConnect(null);
        sim.setPowered(cardInReach);
        idle();
        SettingActivity setting = settings(main);
        click(setting, R.id.ble_debug);
        BleConnectDiagnoseActivity diagnose = next(setting, BleConnectDiagnoseActivity.class);
        diagnose.onWindowFocusChanged(true);
        return diagnose;
    }

    @Test
    public void diagnoseListsTheDevicesAndFindsTheCard() {
        BleConnectDiagnoseActivity diagnose = diagnose(true);
        // The success dialog's text is checked only once the dialog exists. The device list then
        // holds one row, the card, with its name and "2个服务".
        awaitCard(() -> dialogWith(R.id.tv1) != null && "蓝牙SIM卡正常，请正常使用".equals(text(dialogWith(R.id.tv1), R.id.tv1)));
        RecyclerView devices = root(diagnose).findViewById(R.id.list_recycler);
        assertEquals(1, devices.getAdapter().getItemCount());
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        View row = devices.getChildAt(0);
        assertEquals(name, text(row, R.id.item_ble));
        assertEquals("2个服务", text(row, R.id.item_service));
        // the card gone, a new diagnosis does not count the services the first one found
        dialogWith(R.id.tv1).findViewById(R.id.btn_sure).performClick();
        sim.setPowered(false);
        click(diagnose, R.id.refresh_connect);
        awaitCard(() -> dialogWith(R.id.btn_right) != null);
        // without location permission a diagnosis ends at once
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(diagnose, R.id.refresh_connect);
        assertFalse(loading());
    }

    @Test
    public void diagnoseWithoutTheCardOffersTheReturnPage() {
        // With the card unpowered, the not-found dialog's right button leads to
        // `ReturnPageActivity`.
        BleConnectDiagnoseActivity diagnose = diagnose(false);
        awaitCard(() -> dialogWith(R.id.btn_right) != null);
        dialogWith(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        next(diagnose, ReturnPageActivity.class);
    }

    @Test
    public void rechargeWithBluetoothOffAsksToTurnItOn() {
        MainActivity main = launch(BLE_USER);
        // Bluetooth is switched off after launch, so tapping Home's recharge must start the system
        // enable request instead of opening the balance screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tab(main, 0).findViewById(R.id.recharge_btn).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void topUpWhenTheCardIsOutOfReachSaysItIsNotFound() {
        // The card is unpowered, so the top-up's connect step fails with the not-found toast and
        // the link stays down.
        sim.setPowered(false);
        MainActivity main = launch(BLE_USER);
        tab(main, 0).findViewById(R.id.recharge_btn).performClick();
        BalanceActivity balance = next(main, BalanceActivity.class);
        rechargeSheet(balance, R.id.money_item1).findViewById(R.id.btn_recharge).performClick();
        awaitCard(() -> "未检测到手机深圳通SIM卡，请重试。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.isConnect);
        // location refused: the order's loading ends too
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        rechargeSheet(balance, R.id.money_item1).findViewById(R.id.btn_recharge).performClick();
        assertEquals("蓝牙连接失败,请授权应用获取位置信息权限", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }
}
