/*
 * Tests service and settings screens reached from MainActivity: the service screen's hotline, help
 * and question lists, feedback with photos, gate reports, feedback records, settings and about,
 * the update notice, web pages and the web pay bridge. mine and home fetch tab fragments by the
 * tags "1" and "0"; tap idles before and after a click; recycler forces a measure and layout so
 * RecyclerView binds view holders that findViewHolderForAdapterPosition can return; grid finds a
 * home grid cell by its label. Results are checked through started intents, toasts, dialogs and
 * the records kept by the server object.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.activity.ChangeCardServiceActivity;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.QuestionPagerActivity;
import com.valrevia.ec.ycx.ui.activity.ServiceFeedbackActivity;
import com.valrevia.ec.ycx.ui.activity.WebViewActivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.valrevia.ec.ycx.request.SubmitFeedBackRequest;
import com.valrevia.ec.ycx.ui.activity.*;
import com.valrevia.ec.ycx.ui.dialog.AppUpdateNoticeDialog;
import com.valrevia.ec.ycx.ui.view.MyHProgressBar;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.velrorix.util.Base64;

import cordova.PayActivity;
import in.srain.cube.views.ptr.PtrFrameLayout;
import org.apache.cordova.CordovaActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import wap.paysdk.wappaysdk.WapPayJavaScriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.ArrayList;
import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Service, feedback, settings, about, update and web jobs, driven from MainActivity's Mine tab. */
public class ServiceJobsTest extends AppTest {

    /** MainActivity with the Mine tab shown; returns the tab's fragment. */
    private static Fragment mine(MainActivity main) {
        // Tab 1 is the Mine tab; its fragment carries the tab index as its tag.
        main.onItemClick(1);
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("1");
    }

    private static void tap(Fragment f, int id) {
        // Idling first runs pending work such as the fragment's view creation before getView is
        // read.
        idle();
        f.getView().findViewById(id).performClick();
        idle();
    }

    private static RecyclerView recycler(View root, int id) {
        // Measured 1080 px wide and at most 4000 px high; callers call this again after each data
        // change, since holders bound before the data arrived do not reflect it.
        RecyclerView r = root.findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        return r;
    }

    /**
     * The service screen through the Mine tab's view_opinion row, signed in or out as the caller
     * set up.
     */
    private ServiceFeedbackActivity service() {
        MainActivity main = start(MainActivity.class);
        tap(mine(main), R.id.view_opinion);
        return next(main, ServiceFeedbackActivity.class);
    }

    @Test
    public void contactService() {
        ServiceFeedbackActivity a = service();
        View contact = a.findViewById(R.id.mMainRecycler);
        // hotline: confirm, then CALL_PHONE, then ACTION_CALL
        contact.findViewById(R.id.btn_contactService).performClick();
        // The hotline click shows a confirm dialog; with CALL_PHONE granted, confirming starts an
        // ACTION_CALL intent for the tel URI.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        confirm.findViewById(R.id.btn_sure).performClick();
        idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
        // help list (type 9) opens its page
        RecyclerView help = recycler(contact, R.id.mHelpDataList);
        // The help list loads asynchronously; after two items arrive the list is laid out again
        // before holder 0 is taken.
        await(() -> help.getAdapter().getItemCount() == 2);
        recycler(contact, R.id.mHelpDataList).findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewActivity web = next(a, WebViewActivity.class);
        // question pages by type
        contact.findViewById(R.id.ask_recharge).performClick();
        QuestionPagerActivity q = next(a, QuestionPagerActivity.class);
        // The recharge question page opens with its own title and list.
        assertEquals("充值问题", text(q.getWindow().getDecorView(), R.id.question_title));
        RecyclerView list = recycler(q.getWindow().getDecorView(), R.id.mHelpDataList);
        await(() -> list.getAdapter().getItemCount() == 2);
        recycler(q.getWindow().getDecorView(), R.id.mHelpDataList).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(q).getNextStartedActivity();
        // Row 1 of that list opens a page whose url ends with help-7-2.html and whose title is the
        // question text.
        assertTrue(page.getStringExtra("url").endsWith("/page/help-7-2.html"));
        assertEquals("可以开具发票吗？", page.getStringExtra("title"));
        // change card needs login
        contact.findViewById(R.id.ask_exchange).performClick();
        // Signed out, the change-card question opens login.
        next(a, LoginMainActivity.class);
    }

    @Test
    public void hotlineWithoutPermissionCallsNobody() {
        ServiceFeedbackActivity a = service();
        a.findViewById(R.id.btn_contactService).performClick();
        // CALL_PHONE is not granted here, so confirming starts no activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Home grid cell of the given name, clicked. */
    private static void grid(Fragment home, String name) {
        // Waits for more than six cells, then checks each position's tv_appName, laying out again
        // each time; a missing label fails with AssertionError naming it.
        RecyclerView g = recycler(home.getView(), R.id.function_grid);
        await(() -> g.getAdapter().getItemCount() > 6);
        for (int i = 0; i < g.getAdapter().getItemCount(); i++) {
            View cell = recycler(home.getView(), R.id.function_grid).findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(cell, R.id.tv_appName))) {
                cell.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static Fragment home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("0");
    }

    @Test
    public void feedbackWithPhoto() throws Exception {
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's storage dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        grid(home(main), "意见反馈");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        OpinionActivity op = next(main, OpinionActivity.class);
        click(op, R.id.btn_submit);
        // An empty submit only shows the enter-content toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // a photo from the camera, through the FileProvider, then the crop
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView imgs = recycler(op.getWindow().getDecorView(), R.id.mOpinionImgList);
        // Position 0 is the add-image cell, opening a popup with camera and album options.
        imgs.findViewHolderForAdapterPosition(0).itemView.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.camera_tv).performClick();
        Intent camera = shadowOf(op).getNextStartedActivityForResult().intent;
        // startActivityForResult is also recorded in the plain started queue; reading it here
        // keeps that queue from holding this intent for later reads.
        shadowOf(op).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The test plays the camera's part: a 200x200 red JPEG is written under fdqImgs in
        // external storage at the name the FileProvider Uri ends with.
        File shot = new File(Environment.getExternalStorageDirectory(), "fdqImgs/" + out.getLastPathSegment());
        try (OutputStream os = new FileOutputStream(shot)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // A camera RESULT_OK starts the crop; a crop RESULT_OK adds the image, giving two adapter
        // items.
        shadowOf(op).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(op).getNextStartedActivityForResult().intent;
        shadowOf(op).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(op).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(2, imgs.getAdapter().getItemCount());
        // one from the album: the crop writes to a FileProvider Uri it is granted
        recycler(op.getWindow().getDecorView(), R.id.mOpinionImgList).findViewHolderForAdapterPosition(1).itemView.performClick();
        pop.getContentView().findViewById(R.id.album_tv).performClick();
        Intent pick = shadowOf(op).getNextStartedActivityForResult().intent;
        shadowOf(op).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        crop = shadowOf(op).getNextStartedActivityForResult().intent;
        out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The album crop writes to a FileProvider content Uri, granted through
        // FLAG_GRANT_WRITE_URI_PERMISSION and the same Uri in ClipData.
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0 && out.equals(crop.getClipData().getItemAt(0).getUri()));
        try (OutputStream os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "fdqImgs/" + out.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(op).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(3, imgs.getAdapter().getItemCount());
        type(op, R.id.edt_opinion, "进站闸机经常无法识别手机卡，请尽快处理一下");
        click(op, R.id.btn_submit);
        await(() -> server.feedbacks().size() == 1);
        // Three adapter items but two uploaded images, so one adapter item is not an image.
        assertEquals(2, server.feedbacks().get(0).img_url_list.size());
        await(op::isFinishing);
        // After storing the feedback the screen finishes and starts SubmitSuccessActivity, whose
        // finish button leads back to MainActivity.
        SubmitSuccessActivity done = next(op, SubmitSuccessActivity.class);
        assertTrue(op.isFinishing());
        click(done, R.id.btn_finish);
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gateReport() {
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        grid(home(main), "闸机异常");
        MySubmitActivity report = next(main, MySubmitActivity.class);
        // A label is picked and the line and content typed; the server keeps the report under
        // "broadcast" with its text in "content".
        click(report, R.id.btn_lable1);
        type(report, R.id.edt_line, "1号线");
        type(report, R.id.edt_opinion, "闸机不开");
        click(report, R.id.btn_submit);
        await(report::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("闸机不开", server.records("broadcast").get(0).get("content").getAsString());
    }

    /** Signed out, the report is taken too, with no reporter. */
    @Test
    public void gateReportSignedOut() {
        MainActivity main = start(MainActivity.class);
        grid(home(main), "闸机异常");
        MySubmitActivity report = next(main, MySubmitActivity.class);
        type(report, R.id.edt_opinion, "闸机不开");
        click(report, R.id.btn_submit);
        await(report::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        // Signed out, the report is still stored and its "by" field is absent.
        assertNull(server.records("broadcast").get(0).get("by"));
    }

    @Test
    public void feedbackRecords() {
        ServiceFeedbackActivity out = service();
        click(out, R.id.view_record);
        // Signed out, the records row opens LoginPagerActivity.
        assertEquals(LoginPagerActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        loginAs(BLE_USER);
        // The feedback is sent straight through HttpCenter with one Base64 image of three bytes;
        // onFailed throws to fail the test, and sent is an array so the inner class can set it.
        SubmitFeedBackRequest req = new SubmitFeedBackRequest();
        req.setMobile(BLE_USER);
        req.setContent("充值后余额没有变化，请帮忙查询一下");
        req.setImg_list(new ArrayList<>(Arrays.asList(Base64.encode(new byte[]{1, 2, 3}))));
        boolean[] sent = new boolean[1];
        HttpCenter.submitFeedBack(req, new HttpCenter.Listener() {
            public void onSuccess() {
                sent[0] = true;
            }

            public void onFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> sent[0]);
        // The reply is set on the stored entry, so the records row shows service_view with this
        // text.
        server.feedbacks().get(0).reply_content = "已为您补登";
        ServiceFeedbackActivity a = service();
        click(a, R.id.view_record);
        FeedbackRecordActivity rec = next(a, FeedbackRecordActivity.class);
        RecyclerView list = recycler(rec.getWindow().getDecorView(), R.id.recycler_feedback);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = recycler(rec.getWindow().getDecorView(), R.id.recycler_feedback).getChildAt(0);
        assertEquals("充值后余额没有变化，请帮忙查询一下", text(row, R.id.tv_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.service_view).getVisibility());
        assertEquals("已为您补登", text(row, R.id.service_content));
        // The row's image list holds the one uploaded image.
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.img_recycler)).getAdapter().getItemCount());
        // the server no longer lists the entry for this user: pulling down empties the list
        boolean[] changed = new boolean[1];
        // Waiting for onChanged shows the refresh answer was applied before the empty count is
        // asserted.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                changed[0] = true;
            }
        });
        // A different uid makes the server stop listing this entry for the signed-in user.
        server.feedbacks().get(0).uid = "other";
        PtrFrameLayout ptr = rec.findViewById(R.id.rotate_header_grid_view_frame);
        // Zero close durations keep the refresh from waiting on a scroll animation the paused
        // looper clock never advances.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> changed[0]);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void settings() {
        MainActivity main = start(MainActivity.class);
        tap(mine(main), R.id.view_set);
        SettingActivity set = next(main, SettingActivity.class);
        // Signed out, logout is hidden and active_card leads to login.
        assertEquals(View.GONE, set.findViewById(R.id.view_logout).getVisibility());
        click(set, R.id.active_card);
        assertEquals(LoginMainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        click(set, R.id.view_reset);
        next(set, ForgetPwdActivity.class);
        click(set, R.id.view_aboutUs);
        AboutUsActivity about = next(set, AboutUsActivity.class);
        // The about screen shows the version as v1.0.0.
        assertEquals("v1.0.0", text(about.getWindow().getDecorView(), R.id.tv_appVersion));
        click(about, R.id.view_privacy);
        WebViewActivity privacy = next(about, WebViewActivity.class);
        assertEquals("悦出行隐私协议", text(privacy.getWindow().getDecorView(), R.id.tv_title));
        // The privacy page loads a bundled asset into the WebView; the protocol page is checked
        // only through its url extra.
        assertEquals("file:///android_asset/privacy_agreement.html", shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(about, R.id.view_protocol);
        assertEquals("file:///android_asset/card_protocol.html", next(about, WebViewActivity.class).getIntent().getStringExtra("url"));
        // an SMS card user sees logout, not the Bluetooth entries
        loginAs(SMS_USER);
        SettingActivity sms = start(SettingActivity.class);
        // Signed in as the SMS user, Settings shows logout and hides the Bluetooth debug and
        // switch rows.
        assertEquals(View.VISIBLE, sms.findViewById(R.id.view_logout).getVisibility());
        assertEquals(View.GONE, sms.findViewById(R.id.ble_debug).getVisibility());
        assertEquals(View.GONE, sms.findViewById(R.id.view_rccswitch).getVisibility());
        click(sms, R.id.change_card);
        next(sms, ChangeCardServiceActivity.class);
    }

    /**
     * Returns the first AppUpdateNoticeDialog shown so far, or null if none was.
     */
    private static Dialog updateNotice() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AppUpdateNoticeDialog) return d;
        }
        return null;
    }

    @Test
    public void update() {
        // The server is given a version whose notice text is 新版本, so MainActivity's check shows
        // the notice with btn_cancel hidden.
        server.setVersion(2, "2", 2, "新版本");
        MainActivity main = start(MainActivity.class);
        await(() -> updateNotice() != null);
        Dialog notice = updateNotice();
        assertEquals("新版本", text(notice.getWindow().getDecorView(), R.id.tv_update_info));
        assertEquals(View.GONE, notice.findViewById(R.id.btn_cancel).getVisibility());
        // The update button opens a dialog with MyHProgressBar; once it closes, an install intent
        // with the APK MIME type is started.
        notice.findViewById(R.id.btn_update).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.findViewById(R.id.progress) instanceof MyHProgressBar);
        await(() -> !download.isShowing());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void currentVersionShowsNothing() {
        start(MainActivity.class);
        // With the server's default version, 500 ms pass and no notice is shown.
        idleFor(500);
        assertNull(updateNotice());
    }

    @Test
    public void webPages() {
        MainActivity main = start(MainActivity.class);
        // view_metro opens WebViewActivity with the metro title and loads the metro page.
        tap(home(main), R.id.view_metro);
        WebViewActivity metro = next(main, WebViewActivity.class);
        assertEquals("地铁", text(metro.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("https://app.transit.example/applet/app/metro.html",
                shadowOf((WebView) metro.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(home(main), R.id.btn_buy);
        // btn_buy opens WebViewActivity with an https url.
        assertTrue(next(main, WebViewActivity.class).getIntent().getStringExtra("url").startsWith("https://weidian.com/"));
    }

    @Test
    public void wapPayAnswersUnpaid() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), cordova.MainActivity.class)
                .putExtra("url", "http://127.0.0.1/page/banner1.html");
        cordova.MainActivity web = start(page, cordova.MainActivity.class);
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        ((CordovaActivity.Bridge) shadowOf(view).getJavascriptInterface("_cordovaNative"))
                .exec("BleManager", "starrypay", "BleManager0", "[\"<html>pay</html>\"]");
        idle();
        PayActivity pay = next(web, PayActivity.class);
        WebView payView = (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        // The pay page exposes its interface to script under the name webkit.
        WapPayJavaScriptInterface js = (WapPayJavaScriptInterface) shadowOf(payView).getJavascriptInterface("webkit");
        // The first pay type answers at once by loading a javascript:payResult( url; the second
        // answers asynchronously, so the test waits for a loaded url naming order2.
        js.unifiedAppPayTrade("app1", "{\"appid\":\"wx1\"}", "order1", "pay.weixin.wappay");
        idle();
        assertTrue(shadowOf(payView).getLastLoadedUrl(), shadowOf(payView).getLastLoadedUrl().startsWith("javascript:payResult("));
        js.unifiedAppPayTrade("app1", "info", "order2", "pay.alipay.wappay");
        await(() -> shadowOf(payView).getLastLoadedUrl().contains("order2"));
        // notifyResult("-2") finishes PayActivity and sends "-2" back to the first web view's
        // script under callback id BleManager0.
        js.notifyResult("-2");
        idle();
        assertTrue(pay.isFinishing());
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"BleManager0\",true,\"-2\""));
    }
}
