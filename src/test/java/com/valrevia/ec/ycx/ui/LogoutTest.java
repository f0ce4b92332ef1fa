/*
 * Covers leaving the account in two ways: logout from Settings and the expired-token dialog shown
 * at launch. dialogSaying finds a showing dialog by the text of its tv1 view, because other
 * dialogs such as Home's pop-up can show at the same time. startWithExpiredToken signs in twice so
 * the server drops the token the app keeps, restores the stale login and starts MainActivity. The
 * tests then check the login state, the JPush alias and the account number prefilled on the next
 * login screen.
 */
package com.valrevia.ec.ycx.ui;

import static com.valrevia.ec.ycx.ui.AccountTest.openLogin;
import static com.valrevia.ec.ycx.ui.AccountTest.tab;
import static com.valrevia.ec.ycx.ui.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.ui.activity.LoginPagerActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Leaving the account: logout from Settings and the expired-token dialog (both close the SIM card's SDK). */
public class LogoutTest extends AppTest {

    /**
     * Scans every dialog shown so far, not just the latest, and returns null when no showing
     * dialog has tv1 with exactly this message.
     */
    private static Dialog dialogSaying(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tv = d.findViewById(R.id.tv1);
            if (d.isShowing() && tv != null && message.equals(tv.getText().toString())) return d;
        }
        return null;
    }

    @Test
    public void logoutClearsLoginAndPrefillsNextLogin() {
        loginAs(SMS_USER);
        MainActivity main = start(MainActivity.class);
        tap(tab(main, 1), R.id.view_set);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.view_logout);
        // the logout sheet, not the latest dialog: Home's pop-up advert may answer after it
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Clicks tv_logout on each showing dialog that has one, which is the logout sheet.
            if (d.isShowing() && d.findViewById(R.id.tv_logout) != null) d.findViewById(R.id.tv_logout).performClick();
        }
        idle();
        // After logout isLogin is false, the token is the empty string and the JPush alias is
        // cleared to null.
        assertFalse(MyApplication.isLogin);
        assertEquals("", MyApplication.token);
        assertNull(JPushInterface.getAlias());
        MainActivity back = next(setting, MainActivity.class);
        assertEquals("登录/注册", text(tab(back, 1), R.id.tv_phone));
        // The login screen opened next has SMS_USER's number already filled in.
        assertEquals(SMS_USER, text(openLogin().getWindow().getDecorView(), R.id.edt_num));
    }

    /**
     * The message holds a line break and is matched with equals, so the newline must be exact.
     */
    private static final String EXPIRED = "您的登录信息已过期\n请重新登录";

    /** The SMS-card user started with a token the server has dropped: the app asks to log in again. */
    private static MainActivity startWithExpiredToken() {
        loginAs(SMS_USER);
        UserInfo stale = MyApplication.mUserInfo;
        MyApplication.cardType = 0; // so that the next login waits for its own card query
        MyApplication.cardNum = "";
        loginAs(SMS_USER); // a login elsewhere: the server drops the token the app keeps
        // Stores the first login as current, so MainActivity starts signed in with a token the
        // server no longer accepts.
        MyApplication.saveLoginInfo(true, stale);
        MainActivity main = start(MainActivity.class);
        // Polled, because the dialog shows only after a server request fails; by then isLogin is
        // already false.
        await(() -> dialogSaying(EXPIRED) != null);
        assertFalse(MyApplication.isLogin);
        return main;
    }

    @Test
    public void expiredTokenAsksToLogInAgainWithTheLastAccount() {
        MainActivity main = startWithExpiredToken();
        dialogSaying(EXPIRED).findViewById(R.id.btn_sure).performClick();
        idle();
        Intent relogin = shadowOf(main).getNextStartedActivity();
        // The sure button starts a screen with goToLogin true; passing that intent to start gives
        // LoginPagerActivity the same extras.
        assertTrue(relogin.getBooleanExtra("goToLogin", false));
        LoginPagerActivity login = start(relogin, LoginPagerActivity.class);
        assertEquals(SMS_USER, text(login.getWindow().getDecorView(), R.id.edt_num));
        // Backing out of login lands on MainActivity, still signed out.
        click(login, R.id.img_back);
        assertEquals("登录/注册", text(tab(next(login, MainActivity.class), 1), R.id.tv_phone));
    }

    @Test
    public void cancelledExpiredTokenStartsAgainLoggedOut() {
        startWithExpiredToken();
        dialogSaying(EXPIRED).findViewById(R.id.btn_no).performClick();
        idle();
        // Calling the application's onCreate again plays a fresh start; the Mine tab still shows
        // the signed-out text, so cancelling kept no stale login.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("登录/注册", text(tab(start(MainActivity.class), 1), R.id.tv_phone));
    }
}
