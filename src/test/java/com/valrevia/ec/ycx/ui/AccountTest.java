/*
 * Walks the account flows through the app's own screens under Robolectric: the guide and privacy
 * screens, registering and logging in by password or SMS code, resetting a password and editing
 * the profile. Helpers chain screens by tapping a view and taking the activity it started with
 * next, idling the main looper after each tap so posted work runs. Requests go to `server`, whose
 * stored users, SMS codes and tokens are read back to check the results. Toasts and
 * MyApplication's static login state show what the app did. Two tests read private fields by
 * reflection to check that a timer and a thread end with their screen.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.activity.ForgetPwdActivity;
import com.valrevia.ec.ycx.ui.activity.GuideActivity;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.LoginPagerActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.MyInfoActivity;
import com.valrevia.ec.ycx.ui.activity.RegisterPagerActivity;
import com.valrevia.ec.ycx.ui.activity.ResetPwdActivity;
import com.valrevia.ec.ycx.ui.activity.SubmitInfoActivity;
import com.valrevia.ec.ycx.ui.activity.WebViewActivity;
import com.valrevia.ec.ycx.ui.view.CircleView;
import com.velrorix.util.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import cn.jpush.android.api.JPushInterface;
import hosts.BackendServer;

/** The account jobs, each from the launcher through the app's own screens against the backend stand-in. */
public class AccountTest extends AppTest {

    /**
     * A mobile number with no server account at the start: the register test creates it, and the
     * failed-register test checks it still has none.
     */
    private static final String NEW_USER = "13900000007";

    /** The fragment of tab i ("0" home, "1" mine) after tapping that tab. */
    static View tab(MainActivity main, int i) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        // The click only starts the tab switch; idling first lets the fragment be added, and it is
        // then found by the tag "" + i.
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("" + i).getView();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps a button whose screen sends its request half a second later. */
    private static void clickAndWait(Activity a, int id) {
        click(a, id);
        // Advancing the looper 500 ms lets the screen's delayed request go out before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }


    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Main → Home's "登录/注册" → the entry screen, privacy dialog accepted → login screen. */
    static LoginPagerActivity openLogin() {
        // Stored as false so the entry screen shows no privacy dialog; entryScreenAsksPrivacyOnce
        // shows that accepting the dialog stores this same value.
        PreferencesUtil.put("agreement_is_show", false);
        MainActivity main = start(MainActivity.class);
        tap(tab(main, 0), R.id.user_name);
        LoginMainActivity entry = next(main, LoginMainActivity.class);
        click(entry, R.id.btn_login);
        return next(entry, LoginPagerActivity.class);
    }

    /** Fills the password form, ticks the agreement and taps log in. */
    private static void loginWith(LoginPagerActivity login, String mobile, String pwd) {
        type(login, R.id.edt_num, mobile);
        type(login, R.id.edt_pwd, pwd);
        CheckBox cb = login.findViewById(R.id.cb);
        // Clicks only when unticked, since a click toggles. forgotPasswordSetsANewOne calls
        // loginWith twice on one screen, and a second click would untick the box.
        if (!cb.isChecked()) cb.performClick();
        clickAndWait(login, R.id.btn_login);
    }

    /** After a login screen started Main (CLEAR_TOP, Login): the Mine tab's name. */
    private static String shownUser(Activity from) {
        // getNextStartedActivity removes the intent it returns, so this is called once for each
        // time Main is started.
        Intent back = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Both the "Login" extra and FLAG_ACTIVITY_CLEAR_TOP must be set on the intent back to
        // Main.
        assertTrue(back.getBooleanExtra("Login", false) && (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity main = start(back, MainActivity.class);
        return text(tab(main, 1), R.id.tv_phone);
    }

    @Test
    public void guidePagesShowTwoDifferentPages() {
        MainActivity main = start(MainActivity.class);
        tap(tab(main, 1), R.id.view_guid);
        GuideActivity guide = next(main, GuideActivity.class);
        ViewPager vp = guide.findViewById(R.id.guide_vp);
        // The guide has exactly two pages. After moving to page 1 and idling, the loop reads each
        // page fragment's image in order, and the images must come from two different drawables.
        assertEquals(2, vp.getAdapter().getCount());
        vp.setCurrentItem(1);
        idle();
        int[] images = new int[2];
        int i = 0;
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            ImageView img = f.getView().findViewById(R.id.img_guide);
            // Compares the resource the drawable was created from, not the bitmap itself.
            images[i++] = shadowOf(img.getDrawable()).getCreatedFromResId();
        }
        assertEquals(R.mipmap.guide_one, images[0]);
        assertEquals(R.mipmap.guide_two, images[1]);
    }

    @Test
    public void entryScreenAsksPrivacyOnceAndLeadsToLoginAndRegister() {
        MainActivity main = start(MainActivity.class);
        tap(tab(main, 1), R.id.tv_phone);
        LoginMainActivity entry = next(main, LoginMainActivity.class);

        // No agreement flag has been stored in this test, so opening the entry screen shows the
        // privacy dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView msg = privacy.findViewById(R.id.tv1);
        ClickableSpan[] links = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The first link opens WebViewActivity on the privacy asset. The second link is checked
        // only through the url extra of the intent it starts.
        links[0].onClick(msg);
        WebViewActivity web = next(entry, WebViewActivity.class);
        assertEquals("file:///android_asset/privacy_agreement.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        links[1].onClick(msg);
        assertEquals("file:///android_asset/card_protocol.html",
                shadowOf(entry).getNextStartedActivity().getStringExtra("url"));
        privacy.findViewById(R.id.btn_sure).performClick();
        assertFalse(privacy.isShowing());
        // The default passed to get is true, so reading false proves that confirming stored the
        // flag.
        assertFalse(PreferencesUtil.get("agreement_is_show", true));

        ViewPager banner = entry.findViewById(R.id.login_vp);
        // The banner's adapter reports Integer.MAX_VALUE pages. Moving one page forward from
        // wherever it starts must move the dot indicator to 1.
        assertEquals(Integer.MAX_VALUE, banner.getAdapter().getCount());
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        assertEquals(1, ((CircleView) entry.findViewById(R.id.circleview)).getCurrentItem());
        // The literal id must name a raw resource, and the video URI must end with that same id.
        assertEquals("raw", entry.getResources().getResourceTypeName(2131623937));
        VideoView video = entry.findViewById(R.id.video_view);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/raw/2131623937"));
        await(video::isPlaying);

        click(entry, R.id.btn_login);
        next(entry, LoginPagerActivity.class);
        click(entry, R.id.btn_register);
        next(entry, RegisterPagerActivity.class);

        // Once the flag is stored, a new entry screen opens no dialog: the latest dialog stays the
        // one shown before.
        Dialog before = ShadowDialog.getLatestDialog();
        start(LoginMainActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** Main → entry → register screen with a mobile typed and its SMS code asked for. */
    private static RegisterPagerActivity openRegister(String mobile) {
        // Skips the privacy dialog as openLogin does; the code is asked for right after typing, so
        // the caller can read it from the server.
        PreferencesUtil.put("agreement_is_show", false);
        MainActivity main = start(MainActivity.class);
        tap(tab(main, 1), R.id.tv_phone);
        LoginMainActivity entry = next(main, LoginMainActivity.class);
        click(entry, R.id.btn_register);
        RegisterPagerActivity reg = next(entry, RegisterPagerActivity.class);
        type(reg, R.id.edt_phoneNum, mobile);
        click(reg, R.id.tv_get_phoneCode);
        return reg;
    }

    @Test
    public void registerWithSmsCodeLogsInAndShowsTheUser() {
        RegisterPagerActivity reg = openRegister(NEW_USER);
        assertFalse(reg.findViewById(R.id.edt_phone).isShown());
        // The second argument to lastSmsCode is 1 in the register tests, 2 for SMS login and 3 for
        // password reset.
        await(() -> server.lastSmsCode(NEW_USER, 1) != null);
        // The countdown text shows the code request went through and the button is counting down.
        await(() -> text(reg.getWindow().getDecorView(), R.id.tv_get_phoneCode).endsWith("秒后重发"));
        type(reg, R.id.edt_phoneCode, server.lastSmsCode(NEW_USER, 1));
        type(reg, R.id.edt_pwd, "abc123");
        assertTrue(reg.findViewById(R.id.btn_regist).isEnabled());
        clickAndWait(reg, R.id.btn_regist);
        await(() -> MyApplication.isLogin);
        assertEquals("注册成功!", toast());
        // Registering also sets the push alias to the new mobile number.
        assertEquals(NEW_USER, JPushInterface.getAlias());
        assertEquals(NEW_USER, shownUser(reg));
    }

    @Test
    public void registerShowsServerMessagesAndPasswordRule() {
        // BLE_USER already has an account, so asking for a register code shows the server's
        // message as a toast.
        RegisterPagerActivity dup = openRegister(BLE_USER);
        await(() -> "该手机号已注册".equals(toast()));

        RegisterPagerActivity reg = openRegister(NEW_USER);
        await(() -> server.lastSmsCode(NEW_USER, 1) != null);
        String code = server.lastSmsCode(NEW_USER, 1);
        // Chooses a code that cannot match the one sent, as wrongPinIsAnAuthError does with the
        // pin.
        type(reg, R.id.edt_phoneCode, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.edt_pwd, "123456");
        clickAndWait(reg, R.id.btn_regist);
        // A digits-only password is rejected on the screen by the password rule. Only after
        // "abc123" passes that rule does the request reach the server, which then rejects the
        // code.
        assertTrue(toast().startsWith("密码请输入数字字母特殊符号中的至少两种"));
        type(reg, R.id.edt_pwd, "abc123");
        clickAndWait(reg, R.id.btn_regist);
        await(() -> "验证码错误".equals(toast()));
        assertFalse(MyApplication.isLogin);
        // No account may be left behind by the rejected register.
        assertNull(server.user(NEW_USER));
    }

    @Test
    public void loginByPasswordStoresLoginFetchesCardAndShowsUser() {
        LoginPagerActivity login = openLogin();
        loginWith(login, BLE_USER, "abc123");
        await(() -> MyApplication.isLogin);
        // The token kept after login must be the one the server issued to BLE_USER. The card
        // number fetched after login must match the server's record.
        assertEquals(server.tokenOf(BLE_USER), MyApplication.token);
        assertEquals(BLE_USER, JPushInterface.getAlias());
        await(() -> MyApplication.cardNum.length() > 0);
        assertEquals(server.card(BLE_USER).card_num, MyApplication.cardNum);
        assertEquals(server.user(BLE_USER).username, shownUser(login));
    }

    @Test
    public void loginWithWrongPasswordShowsTheMessage() {
        LoginPagerActivity login = openLogin();
        loginWith(login, BLE_USER, "wrong99");
        await(() -> "用户名或密码错误".equals(toast()));
        assertFalse(MyApplication.isLogin);
        // A failed login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void screensCheckTheirFieldsBeforeSending() {
        LoginPagerActivity login = openLogin();
        type(login, R.id.edt_num, BLE_USER);
        type(login, R.id.edt_pwd, "abc123");
        clickAndWait(login, R.id.btn_login);
        // The agreement box was never ticked, so the login is refused with a toast.
        assertEquals("请先阅读并同意协议", toast());
        click(login, R.id.tv_forget);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // A seven-digit number fails the mobile check, and no screen is started.
        type(forget, R.id.edt_phoneNum, "1380000");
        click(forget, R.id.next_btn);
        assertEquals("请输入正确的手机号码", toast());
        assertNull(shadowOf(forget).getNextStartedActivity());
        type(forget, R.id.edt_phoneNum, BLE_USER);
        click(forget, R.id.next_btn);
        ResetPwdActivity reset = next(forget, ResetPwdActivity.class);
        // The two password fields differ by one character, so the reset is refused with a mismatch
        // toast and nobody gets logged in.
        type(reset, R.id.edt_code, "123456");
        type(reset, R.id.edt_pwd, "new456");
        type(reset, R.id.edt_pwdconfirm, "new457");
        clickAndWait(reset, R.id.btn_finish);
        assertEquals("两次输入的密码不一致", toast());
        assertFalse(MyApplication.isLogin);
    }

    @Test
    public void loginBySmsCode() {
        LoginPagerActivity login = openLogin();
        ((ViewGroup) login.findViewById(R.id.segment_control)).getChildAt(1).performClick();
        idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_getCode).getVisibility());
        type(login, R.id.edt_num, SMS_USER);
        click(login, R.id.tv_getCode);
        await(() -> server.lastSmsCode(SMS_USER, 2) != null);
        type(login, R.id.edt_pwd, server.lastSmsCode(SMS_USER, 2));
        ((TextView) login.findViewById(R.id.cb)).performClick();
        clickAndWait(login, R.id.btn_login);
        await(() -> MyApplication.isLogin);
        // Also waits for the card type fetched after login to become 1 for SMS_USER.
        await(() -> MyApplication.cardType == 1);
        assertEquals(server.user(SMS_USER).username, shownUser(login));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        LoginPagerActivity login = openLogin();
        click(login, R.id.tv_forget);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.edt_phoneNum, BLE_USER);
        click(forget, R.id.next_btn);
        ResetPwdActivity reset = next(forget, ResetPwdActivity.class);
        // The reset screen asks for its code on opening, without a tap, using type 3.
        await(() -> server.lastSmsCode(BLE_USER, 3) != null);
        type(reset, R.id.edt_code, server.lastSmsCode(BLE_USER, 3));
        type(reset, R.id.edt_pwd, "new456");
        type(reset, R.id.edt_pwdconfirm, "new456");
        clickAndWait(reset, R.id.btn_finish);
        await(() -> "重置密码成功".equals(toast()));
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        LoginPagerActivity again = openLogin();
        // The same login screen is reused: the old password must now fail and the new one must log
        // in.
        loginWith(again, BLE_USER, "abc123");
        await(() -> "用户名或密码错误".equals(toast()));
        loginWith(again, BLE_USER, "new456");
        await(() -> MyApplication.isLogin);
    }

    /** The reset screen asks for its code once, not again on coming back; its countdown ends with the screen. */
    @Test
    public void resetCodeIsSentOnceAndItsCountdownEndsWithTheScreen() throws Exception {
        // With the server's interval set to 0, a second request would not be held back, so an
        // unchanged code after returning to the screen shows the screen did not ask again.
        server.setSmsInterval(0);
        ActivityController<ResetPwdActivity> c = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class).putExtra("phone_number", BLE_USER)).setup();
        await(() -> text(c.get().getWindow().getDecorView(), R.id.send_code).endsWith("秒后重发"));
        String code = server.lastSmsCode(BLE_USER, 3);
        // Stops and restarts the screen without destroying it.
        c.pause().stop().restart().start().resume(); // back from reading the SMS
        idleFor(300);
        assertEquals(code, server.lastSmsCode(BLE_USER, 3));
        c.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException once the timer is cancelled. The assertion
        // therefore passes only if destroying the screen cancelled mTimer.
        Timer countdown = (Timer) field(c.get(), "mTimer");
        assertThrows(IllegalStateException.class, () -> countdown.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    /** The entry screen's banner thread ends with the screen. */
    @Test
    public void bannerThreadEndsWithTheEntryScreen() throws Exception {
        PreferencesUtil.put("agreement_is_show", false);
        ActivityController<LoginMainActivity> c = Robolectric.buildActivity(LoginMainActivity.class).setup();
        // Taken before destroy; the thread must have ended within the 2000 ms join.
        Thread banner = (Thread) field(c.get(), "vthread");
        c.pause().stop().destroy();
        banner.join(2000);
        assertFalse(banner.isAlive());
    }

    /** A field of the object, or a static one of the class. */
    private static Object field(Object o, String name) throws Exception {
        // For a Class argument, the field is looked up on that class, and f.get ignores its
        // receiver for a static field.
        Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A name the server rejects is neither kept nor taken as saved; with no user info the profile rows still work. */
    @Test
    public void rejectedNameIsNotKeptAndProfileRowsNeedNoUserInfo() {
        loginAs(SMS_USER);
        SubmitInfoActivity submit = start(new Intent(RuntimeEnvironment.getApplication(), SubmitInfoActivity.class)
                .putExtra("flag", "name"), SubmitInfoActivity.class);
        String name = MyApplication.mUserInfo.getUsername();
        loginAs(SMS_USER); // a sign-in elsewhere ends the screen's token
        type(submit, R.id.et_info, "小悦");
        click(submit, R.id.tv_save);
        await(() -> "登录已过期，请重新登录".equals(toast()));
        // The screen stays open after the expired-login message, and the locally kept user name is
        // left unchanged.
        assertFalse(submit.isFinishing());
        assertEquals(name, MyApplication.mUserInfo.getUsername());

        // With login info saved as false and no user info, the profession, sex and remark rows
        // must still open and respond.
        MyApplication.saveLoginInfo(false, null);
        MyInfoActivity info = start(MyInfoActivity.class);
        click(info, R.id.rl_profession);
        // tv_sure confirms the dialog's current choice; tv_secondChoose picks the second option,
        // which the screen shows as 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        click(info, R.id.rl_userSex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_secondChoose).performClick();
        // String.valueOf turns a missing toast into the text "null", so startsWith can be called
        // before any toast exists.
        await(() -> String.valueOf(toast()).startsWith("修改性别"));
        assertEquals("女", text(info.getWindow().getDecorView(), R.id.tv_sex));
        click(info, R.id.rl_remark);
        SubmitInfoActivity remark = next(info, SubmitInfoActivity.class);
        type(remark, R.id.et_info, "早出晚归");
        click(remark, R.id.tv_save);
        await(() -> "登录已过期，请重新登录".equals(toast()));
        assertFalse(remark.isFinishing());
    }

    @Test
    public void profileEditsReachTheServerAndComeBackAfterLogin() throws Exception {
        loginAs(SMS_USER);
        MainActivity main = start(MainActivity.class);
        tap(tab(main, 1), R.id.edit_btn);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        // u is the server's own record, so each wait below watches the field that the app's
        // request changes.
        BackendServer.User u = server.user(SMS_USER);

        click(info, R.id.rl_userSex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_secondChoose).performClick();
        await(() -> "女".equals(u.gender));

        click(info, R.id.rl_profession);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Confirming without moving the picker saves the first profession in the array, and the
        // birthday saves as today's date in yyyy-MM-dd.
        String first = info.getResources().getStringArray(R.array.professions)[0];
        await(() -> first.equals(u.occupation));

        click(info, R.id.rl_birthday);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        await(() -> today.equals(u.birthdate));

        for (String[] edit : new String[][] {{"name", "小悦"}, {"remark", "早出晚归"}}) {
            click(info, edit[0].equals("name") ? R.id.rl_name : R.id.rl_remark);
            SubmitInfoActivity submit = next(info, SubmitInfoActivity.class);
            type(submit, R.id.et_info, edit[1]);
            click(submit, R.id.tv_save);
            // A SubmitInfoActivity finishing after save shows the server accepted the edit;
            // rejectedNameIsNotKept shows it stays open otherwise.
            await(submit::isFinishing);
        }
        assertEquals("小悦", u.username);
        assertEquals("早出晚归", u.remark);

        // The avatar flow starts only with both storage permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ((Map<?, ?>) field(FileProvider.class, "sCache")).clear(); // roots of an earlier test's storage dir
        click(info, R.id.circleImageView);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.album_tv).performClick();
        idle();
        // Choosing the album starts a pick; answering it with a content URI makes the screen start
        // a crop intent.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The crop must be allowed to write its content output URI, both through the flag and
        // through the ClipData carrying that same URI.
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0 && out.equals(crop.getClipData().getItemAt(0).getUri()));
        // Writes a small file under fdqImgs, named by the output URI's last segment, so the upload
        // after the crop has a file to read.
        File cropped = new File(Environment.getExternalStorageDirectory(), "fdqImgs/" + out.getLastPathSegment());
        Files.write(cropped.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        await(() -> "选择头像成功".equals(toast()));
        // The server stores the uploaded picture under an "upload/" path.
        assertTrue(u.profile_picture.startsWith("upload/"));

        // A fresh login reloads the user info, so the new screen shows the values the server now
        // holds.
        loginAs(SMS_USER);
        MyInfoActivity fresh = start(MyInfoActivity.class);
        assertEquals("小悦", text(fresh.getWindow().getDecorView(), R.id.tv_userName));
        assertEquals("女", text(fresh.getWindow().getDecorView(), R.id.tv_sex));
        assertEquals(first, text(fresh.getWindow().getDecorView(), R.id.tv_professional));
        assertEquals("早出晚归", text(fresh.getWindow().getDecorView(), R.id.tv_remark));
        assertTrue(MyApplication.mUserInfo.getProfile_picture().endsWith(u.profile_picture));
    }
}
