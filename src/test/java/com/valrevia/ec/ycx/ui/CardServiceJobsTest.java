/*
 * Runs the card service tasks reached from `MainActivity` on Robolectric: gift-card bind and
 * unbind, student-card and watch IMEI binding, watch reports, installing and removing applets, the
 * Cordova page's `BleManager` bridge, the card swap form, and card data sync. Most tests start on
 * the Mine tab through `mine()`, which also stores the launcher in `main`; `setting`,
 * `homeQueryEnded` and the gift test read that field later. Row taps go through `list`/`tapRow`,
 * which lay out the `RecyclerView` first. Several tests wait for the launcher's link and balance
 * read to finish and then drop the link, so that the task under test makes its own link. They then
 * check that `bleConnectActions` did not grow and count the APDUs sent. `refusedConnects` repeats
 * one failing connect in three setups and checks that loading ends each time.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrevia.ec.ycx.CardTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.ui.activity.*;
import com.valrevia.ec.ycx.ui.dialog.LoadingDialog;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hosts.SimCard;

/** Card service jobs (gift card, student card and watches, card apps, return and update card) from MainActivity. */
public class CardServiceJobsTest extends CardTest {

    /**
     * A gift-card code of 20 characters. The form splits it into five boxes of four, so the last
     * box holds "0001".
     */
    private static final String GIFT = "86860000A1B2C3D40001";

    /** MainActivity signed in, on the Mine tab; returns the tab's fragment. */
    private MainActivity main;

    /**
     * Grants location and phone-state permissions before the launcher starts, because its card and
     * applet steps check them. It then stores the launcher in `main`, selects tab 1 and returns
     * that tab's fragment by its tag "1".
     */
    private Fragment mine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        main = start(MainActivity.class);
        main.onItemClick(1);
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("1");
    }

    /**
     * `idle` runs before the lookup so the fragment's view and pending work exist, and after the
     * click so the click's effects have run when the test checks them.
     */
    private static void tap(Fragment f, int id) {
        idle();
        f.getView().findViewById(id).performClick();
        idle();
    }

    private SettingActivity setting() {
        tap(mine(), R.id.view_set);
        return next(main, SettingActivity.class);
    }

    /**
     * Measures at an exact width of 1080 and at most 4000 high, then lays out at the measured
     * height. A `RecyclerView` binds rows only during layout, so
     * `findViewHolderForAdapterPosition` would return null for an unlaid row.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        return r;
    }

    private static void tapRow(Activity a, int id, int row) {
        list(a, id).findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /**
     * Taps `btn_sure` on the most recent dialog, so the dialog that needs confirming must be the
     * last one shown.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idle();
    }

    /** Whether a screen's loading dialog is up. */
    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog && d.isShowing()) return true;
        return false;
    }

    /**
     * Taps that reach the screen's connect step with location refused (parameters kept, then fetched), then with no
     * card name from the server: each ends its loading and leaves no connect action behind.
     */
    private void refusedConnects(Runnable tap) {
        // Waits until a card name is stored, so the first round runs with BLE parameters kept.
        // Location is then denied for all three rounds. Round 0 keeps the stored parameters, round
        // 1 clears them so they are fetched from the server, and round 2 also blanks the server's
        // `bluetooth_name`. After each tap, loading must end and the number of pending connect
        // actions must stay as it was.
        await(() -> !TextUtils.isEmpty(MyApplication.bleName));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        int actions = MyApplication.bleConnectActions.size();
        for (int i = 0; i < 3; i++) {
            if (i == 2) server.card(BLE_USER).bluetooth_name = "";
            if (i > 0) MyApplication.saveBleParams("", "");
            tap.run();
            await(() -> !loading());
            assertEquals(actions, MyApplication.bleConnectActions.size());
        }
    }

    @Test
    public void giftCardBindsByScanThenUnbinds() {
        loginAs(BLE_USER);
        tap(mine(), R.id.active_card);
        final ActiveGiftCardActivity gift = next(main, ActiveGiftCardActivity.class);
        // The camera permission is granted so `ll_right` opens `CaptureActivity`. `receiveResult`
        // then hands back the scanned code as if the scanner had returned it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(gift, R.id.ll_right);
        Intent scan = shadowOf(gift).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(gift).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", GIFT));
        assertEquals("0001", text(gift.getWindow().getDecorView(), R.id.edt5));
        // Activating stores the code as the server card's `seid`, then opens the finish screen.
        // The test waits for `cardType` to become 2 before leaving that screen.
        click(gift, R.id.btn_active);
        await(() -> shadowOf(gift).peekNextStartedActivity() != null);
        assertEquals(GIFT, server.card(BLE_USER).seid);
        ActiveGiftCardFinishActivity finish = next(gift, ActiveGiftCardFinishActivity.class);
        await(() -> MyApplication.cardType == 2);
        click(finish, R.id.tv_finish);
        assertEquals(MainActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());

        // on a fresh start (no link, no BLE parameters kept) the app learns the gift card's seid; the screen then unbinds it
        awaitCard(() -> MyApplication.isConnect);
        MyApplication.disConnect(() -> { });
        awaitCard(() -> !MyApplication.isConnect);
        MyApplication.saveBleParams("", "");
        main = start(MainActivity.class);
        await(() -> GIFT.equals(MyApplication.seid));
        // With the gift `seid` learned, the gift screen's button reads "解绑礼品卡". Confirming unbinds
        // it, so the server's `seid` changes and the app's copy becomes empty.
        ActiveGiftCardActivity unbind = start(ActiveGiftCardActivity.class);
        assertEquals("解绑礼品卡", text(unbind.getWindow().getDecorView(), R.id.btn_active));
        click(unbind, R.id.btn_active);
        confirm();
        await(() -> "解绑SEID成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GIFT.equals(server.card(BLE_USER).seid));
        assertEquals("", MyApplication.seid);
    }

    @Test
    public void giftCardNeedsTwentyCharacters() {
        loginAs(BLE_USER);
        tap(mine(), R.id.active_card);
        ActiveGiftCardActivity gift = next(main, ActiveGiftCardActivity.class);
        // The activate button stays unclickable until all five boxes hold four characters each, 20
        // in total. Typing "000" into the last box leaves 19 characters and disables it again.
        assertFalse(gift.findViewById(R.id.btn_active).isClickable());
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5};
        for (int i = 0; i < 5; i++) type(gift, boxes[i], GIFT.substring(i * 4, i * 4 + 4));
        assertTrue(gift.findViewById(R.id.btn_active).isClickable());
        type(gift, R.id.edt5, "000");
        assertFalse(gift.findViewById(R.id.btn_active).isClickable());
    }

    /** Setting → 学生卡 → brand → model: the card's IMEI read with the server's APDUs is bound to the account. */
    private SelectWatcherBrandActivity brands() {
        // Signs in, then goes Settings → student card → brands. The list is waited on until the
        // server's three brands are shown; row 0 is used as a brand with models and row 2 as "其他".
        loginAs(BLE_USER);
        SettingActivity setting = setting();
        click(setting, R.id.active_student);
        ActiveStudentCardActivity student = next(setting, ActiveStudentCardActivity.class);
        assertEquals("立即激活", text(student.getWindow().getDecorView(), R.id.active_student));
        click(student, R.id.active_student);
        final SelectWatcherBrandActivity brands = next(student, SelectWatcherBrandActivity.class);
        await(() -> list(brands, R.id.recycler_watcher).getAdapter().getItemCount() == 3);
        return brands;
    }

    /**
     * Brand row 0 opens `StudentCardActivity`, and the test waits for its two models from the
     * server.
     */
    private StudentCardActivity studentModels() {
        SelectWatcherBrandActivity brands = brands();
        tapRow(brands, R.id.recycler_watcher, 0);
        final StudentCardActivity models = next(brands, StudentCardActivity.class);
        await(() -> list(models, R.id.recycler_applet).getAdapter().getItemCount() == 2);
        return models;
    }

    @Test
    public void studentCardBindsTheWatchImei() {
        // The IMEI is set on the card before the model tap, because the bind reads it from the
        // card and sends it to the server. The server then holds one `watch_bind` record with this
        // IMEI and the model "小天才-Z6".
        sim.setImei("861234567890123");
        final StudentCardActivity models = studentModels();
        tapRow(models, R.id.recycler_applet, 0);
        awaitCard(() -> shadowOf(models).peekNextStartedActivity() != null);
        ActiveStudentStateActivity state = next(models, ActiveStudentStateActivity.class);
        await(() -> text(state.getWindow().getDecorView(), R.id.tv_desc).equals("学生卡绑定申请已提交，审核结果将以短信通知"));
        assertEquals("激活成功", text(state.getWindow().getDecorView(), R.id.tv_state));
        await(() -> server.records("watch_bind").size() == 1);
        assertEquals("861234567890123", server.records("watch_bind").get(0).get("imei").getAsString());
        assertEquals("小天才-Z6", server.records("watch_bind").get(0).get("model").getAsString());

        // A fresh `ActiveStudentCardActivity` shows the bound model, mobile number and card
        // number, and its button turns to "重新激活".
        View shown = start(ActiveStudentCardActivity.class).getWindow().getDecorView();
        assertEquals("小天才-Z6", text(shown, R.id.tv_card_model));
        assertEquals(BLE_USER, text(shown, R.id.tv_mobile));
        assertEquals("3620000001", text(shown, R.id.tv_card_num));
        assertEquals("重新激活", text(shown, R.id.active_student));
    }

    @Test
    public void studentCardBindRefusedByTheServerShowsFailure() {
        sim.setImei("861234567890123");
        final StudentCardActivity models = studentModels();
        // The signed-in user object is saved, a new sign-in runs, and the old object is put back,
        // so the app sends requests with the old user info. The bind is refused: the state reads
        // "激活失败", no record is stored and `cardIMEI` stays empty.
        UserInfo stale = MyApplication.mUserInfo;
        loginAs(BLE_USER); // a sign-in elsewhere ends the screen's token
        MyApplication.mUserInfo = stale;
        tapRow(models, R.id.recycler_applet, 0);
        awaitCard(() -> shadowOf(models).peekNextStartedActivity() != null);
        ActiveStudentStateActivity state = next(models, ActiveStudentStateActivity.class);
        assertEquals("激活失败", text(state.getWindow().getDecorView(), R.id.tv_state));
        assertTrue(server.records("watch_bind").isEmpty());
        assertEquals("", MyApplication.cardIMEI);
    }

    @Test
    public void studentCardWithTheCardOutOfReach() {
        // The card is unpowered, so reading the IMEI fails with "未找到设备". Nothing is bound and
        // `cardModel` stays unset (null counts as empty).
        sim.setPowered(false);
        final StudentCardActivity models = studentModels();
        tapRow(models, R.id.recycler_applet, 0);
        awaitCard(() -> "未找到设备".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.records("watch_bind").isEmpty());
        assertEquals("", MyApplication.cardModel == null ? "" : MyApplication.cardModel);
    }

    /** Brand "其他" with no model to match over BLE opens the model screen; its "其他" cell reports the watch. */
    @Test
    public void otherWatchIsReported() {
        final SelectWatcherBrandActivity brands = brands();
        // Brand row 2 opens the model screen, and no loading dialog may stay up after it. Model
        // row 1 is the "其他" cell, whose typed text ends up as the `content` of a `watch_report`
        // record.
        tapRow(brands, R.id.recycler_watcher, 2);
        await(() -> shadowOf(brands).peekNextStartedActivity() != null);
        assertFalse(loading());
        final SelectWatcherModelActivity models = next(brands, SelectWatcherModelActivity.class);
        await(() -> list(models, R.id.recycler_model).getAdapter().getItemCount() == 2);
        tapRow(models, R.id.recycler_model, 1);
        OtherWatcherActivity other = next(models, OtherWatcherActivity.class);
        type(other, R.id.edt_watcher, "米兔 6X");
        click(other, R.id.submit_watcher);
        await(() -> server.records("watch_report").size() == 1);
        assertEquals("米兔 6X", server.records("watch_report").get(0).get("content").getAsString());
    }

    @Test
    public void otherBrandWithTheServerDownEndsLoading() {
        final SelectWatcherBrandActivity brands = brands();
        // The server is stopped before brand row 2 is tapped, so the model request fails and the
        // loading dialog must still close.
        server.stop();
        tapRow(brands, R.id.recycler_watcher, 2);
        await(() -> !loading());
    }

    /** Mine → 激活学生卡 → 立即激活 → 其他 → a model picked by hand: 激活 writes its IMEI onto the card. */
    @Test
    public void watchModelWritesItsImeiOntoTheCard() {
        loginAs(BLE_USER);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Fragment mine = mine();
        // The Mine tab's student-card entry only becomes visible after it has been set up, so the
        // test waits for it before tapping.
        await(() -> mine.getView().findViewById(R.id.active_student_card).getVisibility() == View.VISIBLE);
        tap(mine, R.id.active_student_card);
        ActiveStudentCardActivity student = next(main, ActiveStudentCardActivity.class);
        click(student, R.id.active_student);
        final SelectWatcherBrandActivity brands = next(student, SelectWatcherBrandActivity.class);
        await(() -> list(brands, R.id.recycler_watcher).getAdapter().getItemCount() == 3);
        tapRow(brands, R.id.recycler_watcher, 2);
        await(() -> shadowOf(brands).peekNextStartedActivity() != null);
        final SelectWatcherModelActivity models = next(brands, SelectWatcherModelActivity.class);
        await(() -> list(models, R.id.recycler_model).getAdapter().getItemCount() == 2);
        // `active_watcher` stays disabled until a model row has been picked.
        assertFalse(models.findViewById(R.id.active_watcher).isEnabled());
        tapRow(models, R.id.recycler_model, 0);
        // the link made for 激活 runs its action once
        homeQueryEnded();
        // The live link is dropped so the activation must make its own link. `actions` and `sent`
        // are taken as a baseline for checking that link's connect action and APDU count.
        MyApplication.disConnect(null);
        awaitCard(() -> !MyApplication.isConnect);
        int actions = MyApplication.bleConnectActions.size();
        int sent = sim.apdus().size();
        click(models, R.id.active_watcher);
        awaitCard(() -> shadowOf(models).peekNextStartedActivity() != null);
        ActiveStudentStateActivity state = next(models, ActiveStudentStateActivity.class);
        assertEquals("激活成功", text(state.getWindow().getDecorView(), R.id.tv_state));
        // The IMEI on the card after activation must be the one the app wrote, which differs from
        // any IMEI set on the card before.
        assertEquals("865432109876543", sim.getImei());
        assertEquals(actions, MyApplication.bleConnectActions.size());
        // the new link carried the bind's select, verify and write only: Home read no balance in between
        assertEquals(sent + 3, sim.apdus().size());
    }

    @Test
    public void watchModelConnectRefusedEndsLoading() {
        // The card is unpowered and GPS is on before brand row 2 and model row 0 are picked, so
        // each `active_watcher` tap in `refusedConnects` fails at its connect step.
        sim.setPowered(false);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final SelectWatcherBrandActivity brands = brands();
        tapRow(brands, R.id.recycler_watcher, 2);
        await(() -> shadowOf(brands).peekNextStartedActivity() != null);
        final SelectWatcherModelActivity models = next(brands, SelectWatcherModelActivity.class);
        await(() -> list(models, R.id.recycler_model).getAdapter().getItemCount() == 2);
        tapRow(models, R.id.recycler_model, 0);
        refusedConnects(() -> click(models, R.id.active_watcher));
    }

    /**
     * The applet id that the card (`hasApplet`) and the server (`installed`) are checked for after
     * install and uninstall.
     */
    private static final String GMYKT = "A00000063201010503";

    /** Home's link is up and its balance read has ended: no card command of it still waits to resend on a new link. */
    private void homeQueryEnded() {
        awaitCard(() -> MyApplication.isConnect && !main.isQuerying);
    }

    /**
     * Signs in and turns GPS on so the connect step runs, then goes Settings → enterprise services
     * and waits for the two applets from the server before returning the screen.
     */
    private EnterpriseServiceActivity enterprise() {
        loginAs(BLE_USER);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SettingActivity setting = setting();
        click(setting, R.id.view_enterprise);
        final EnterpriseServiceActivity apps = next(setting, EnterpriseServiceActivity.class);
        await(() -> list(apps, R.id.recycler_applet).getAdapter().getItemCount() == 2);
        return apps;
    }

    /** A preset applet not on the card installs with the progress dialog, then opens its page; 卸载 removes it. */
    @Test
    public void presetAppletInstallsOpensAndUninstalls() {
        // The launcher's link is waited out and dropped so the row tap makes its own link.
        // `actions` checks that the link's pending action was used and removed.
        final EnterpriseServiceActivity apps = enterprise();
        // the link made for the tap runs its action once
        homeQueryEnded();
        MyApplication.disConnect(null);
        awaitCard(() -> !MyApplication.isConnect);
        int actions = MyApplication.bleConnectActions.size();
        tapRow(apps, R.id.recycler_applet, 0);
        awaitCard(() -> shadowOf(apps).peekNextStartedActivity() != null);
        assertEquals(actions, MyApplication.bleConnectActions.size());
        // The install must be recorded on the card and on the server under the card's `seid`. Only
        // then does the Cordova page open, with the applet page's URL.
        assertTrue(sim.hasApplet(GMYKT));
        assertTrue(server.installed(MyApplication.seid, GMYKT));
        Intent page = shadowOf(apps).getNextStartedActivity();
        assertEquals(cordova.MainActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/page/applet-gmykt.html"));

        // The uninstall screen lists the one installed applet. Tapping it and confirming removes
        // it from the card first, and then the server record goes and the success toast shows.
        click(apps, R.id.uninstall);
        final UninstallCardActivity uninstall = next(apps, UninstallCardActivity.class);
        awaitCard(() -> list(uninstall, R.id.recycler_applet).getAdapter().getItemCount() == 1);
        tapRow(uninstall, R.id.recycler_applet, 0);
        confirm();
        awaitCard(() -> !sim.hasApplet(GMYKT));
        awaitCard(() -> "删除应用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.installed(MyApplication.seid, GMYKT));
    }

    /** The card refuses the install command: the session ends, the dialog closes and the failure shows. */
    @Test
    public void appletInstallFailsOnTheCardsRefusal() {
        sim.answer("80E60C00", "6A80");
        final EnterpriseServiceActivity apps = enterprise();
        // After the card refuses, the toast starts with "应用下载失败", nothing is recorded on the card
        // or the server, and no page is opened.
        tapRow(apps, R.id.recycler_applet, 0);
        awaitCard(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("应用下载失败"));
        assertFalse(sim.hasApplet(GMYKT));
        assertFalse(server.installed(MyApplication.seid, GMYKT));
        assertTrue(shadowOf(apps).peekNextStartedActivity() == null);
    }

    @Test
    public void appletConnectRefusedEndsLoading() {
        // The card is unpowered, so each applet row tap in `refusedConnects` fails at its connect
        // step.
        sim.setPowered(false);
        final EnterpriseServiceActivity apps = enterprise();
        refusedConnects(() -> tapRow(apps, R.id.recycler_applet, 0));
    }

    /** Without the phone-state permission neither download starts and neither progress dialog stays up. */
    @Test
    public void downloadsWithoutPhoneStateCloseTheirDialogs() {
        final EnterpriseServiceActivity apps = enterprise();
        // Phone-state permission is withdrawn after the list loads. The row tap still builds the
        // download dialog, found by its `download_title` view, but it must already be closed; the
        // same holds for `GmyktActivity`'s download.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        tapRow(apps, R.id.recycler_applet, 0);
        awaitCard(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.download_title) != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(apps, R.id.gmykt_show);
        awaitCard(() -> shadowOf(apps).peekNextStartedActivity() != null);
        GmyktActivity gmykt = next(apps, GmyktActivity.class);
        click(gmykt, R.id.btn_download);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sim.hasApplet(GMYKT));
    }

    /** The white-list entry: the card app is not installed yet, so GmyktActivity installs it. */
    @Test
    public void whiteListEntryInstallsTheCardApp() {
        final EnterpriseServiceActivity apps = enterprise();
        // The entry opens on the launcher's link, so the test waits for the balance read to end
        // first. The download then installs the applet on the card and on the server and finishes
        // `GmyktActivity`.
        homeQueryEnded(); // the entry opens on the live link
        click(apps, R.id.gmykt_show);
        awaitCard(() -> shadowOf(apps).peekNextStartedActivity() != null);
        GmyktActivity gmykt = next(apps, GmyktActivity.class);
        click(gmykt, R.id.btn_download);
        awaitCard(gmykt::isFinishing);
        assertTrue(sim.hasApplet(GMYKT));
        assertTrue(server.installed(MyApplication.seid, GMYKT));
    }

    /** The applet page calls BleManager through cordova.exec: link, status, APDUs to the card, the signed-in user. */
    @Test
    public void appletPageReachesTheCardThroughBleManager() throws Exception {
        // The card balance is 5000, and the launcher's link is dropped before the page opens, so
        // `connectBLE` has to link again. The page's `WebView` is the first child of the content
        // view, and the bridge is the JavaScript interface named "_cordovaNative".
        sim.setBalance(5000);
        loginAs(BLE_USER);
        mine();
        awaitCard(() -> MyApplication.isConnect);
        MyApplication.disConnect(null);
        awaitCard(() -> !MyApplication.isConnect);
        cordova.MainActivity web = start(new Intent(RuntimeEnvironment.getApplication(), cordova.MainActivity.class)
                .putExtra("url", "http://127.0.0.1/page/applet-gmykt.html"), cordova.MainActivity.class);
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        CordovaActivity.Bridge page = (CordovaActivity.Bridge) shadowOf(view).getJavascriptInterface("_cordovaNative");
        page.exec("BleManager", "connectBLE", "c0", "[]");
        awaitCard(() -> MyApplication.isConnect);
        page.exec("BleManager", "bleConnectStatus", "c1", "[]");
        idle();
        // The status callback's JavaScript must carry the callback id, true and 1.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"c1\",true,1,"));
        // The reply JSON is cut from the first `{` to the last `}` of the evaluated script. `sum`
        // counts both APDUs. `lastRApdu` is the expected value built below: 5000 is 0x1388, XOR
        // 0x80000000 gives 0x80001388, and eight hex digits plus "9000" make "800013889000".
        page.exec("BleManager", "sendApduArray", "c2", "[\"00A404000E" + SimCard.WALLET_AID + "\",\"805C000204\"]");
        awaitCard(() -> shadowOf(view).getLastEvaluatedJavascript().contains("\"c2\""));
        String js = shadowOf(view).getLastEvaluatedJavascript();
        JSONObject apdu = new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
        assertEquals(2, apdu.getInt("sum"));
        assertEquals(String.format("%08X9000", 5000 ^ 0x80000000), apdu.getString("lastRApdu"));
        // `getMobile` returns the signed-in mobile number, and `getUserInfo` returns a JSON object
        // with that mobile number, the server card's `seid` and the current token.
        page.exec("BleManager", "getMobile", "c3", "[]");
        idle();
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"c3\",true,\"" + BLE_USER + "\""));
        page.exec("BleManager", "getUserInfo", "c4", "[]");
        idle();
        js = shadowOf(view).getLastEvaluatedJavascript();
        JSONObject user = new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
        assertEquals(BLE_USER, user.getString("mobile"));
        assertEquals(server.card(BLE_USER).seid, user.getString("seid"));
        assertEquals(MyApplication.mUserInfo.getToken(), user.getString("token"));
    }

    /** Setting → 换卡服务 → 换卡: the swap form goes to records.do and the finish page follows. */
    @Test
    public void swapCardFormIsSubmitted() {
        loginAs(BLE_USER);
        SettingActivity setting = setting();
        click(setting, R.id.change_card);
        ChangeCardServiceActivity service = next(setting, ChangeCardServiceActivity.class);
        click(service, R.id.btn_swap);
        final ReturnCardActivity form = next(service, ReturnCardActivity.class);
        TextView tips = form.findViewById(R.id.tv_tip);
        Spanned tip = (Spanned) tips.getText();
        // The tip must be a `Spanned` whose first `ForegroundColorSpan` starts where the number
        // begins in the tip's text.
        assertEquals(tip.toString().indexOf("4008816488"), tip.getSpanStart(tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0]));
        // Mobile and card number are filled in already, and `btn_next` stays unclickable until the
        // bank account, name and bank are typed. Submitting stores a `swap_card` record with that
        // account and card number.
        assertEquals(BLE_USER, text(form.getWindow().getDecorView(), R.id.edt_phone));
        assertEquals("3620000001", text(form.getWindow().getDecorView(), R.id.edt_card_num));
        assertFalse(form.findViewById(R.id.btn_next).isClickable());
        type(form, R.id.edt_bank_num, "6222000011112222");
        type(form, R.id.edt_username, "张三");
        type(form, R.id.edt_bank, "招商银行");
        click(form, R.id.btn_next);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        next(form, ReturnCardFinishActivity.class);
        assertEquals("6222000011112222", server.records("swap_card").get(0).get("useraccount").getAsString());
        assertEquals("3620000001", server.records("swap_card").get(0).get("sztcardno").getAsString());
    }

    /** 同步数据 takes the card's BLE parameters again, closes the card link, clears card data and asks to sign in. */
    @Test
    public void updateCardSyncsThenSignsOut() {
        // Signs in and waits for the launcher's link, so sync runs on a live link. After sync the
        // app's card name must equal the card's `name`.
        loginAs(BLE_USER);
        mine();
        awaitCard(() -> MyApplication.isConnect);
        final ReturnPageActivity page = start(ReturnPageActivity.class);
        click(page, R.id.btn_update);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(name, MyApplication.bleName);
        UpdateCardActivity update = next(page, UpdateCardActivity.class);
        // Confirming the update drops the link, signs the user out and clears `seid` and
        // `bleName`. It then opens `LoginMainActivity` with the `guide` extra set to true.
        confirm();
        awaitCard(() -> !MyApplication.isConnect);
        assertFalse(MyApplication.isLogin);
        assertEquals("", MyApplication.seid);
        assertEquals("", MyApplication.bleName);
        Intent login = shadowOf(update).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("guide", false));
    }
}
