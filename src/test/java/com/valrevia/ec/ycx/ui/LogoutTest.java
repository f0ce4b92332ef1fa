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

import com.valrevia.ec.ycx.CardTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.ui.activity.LoginPagerActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Leaving the account: logout from Settings and the expired-token dialog, on a phone with the SIM card (both close it). */
public class LogoutTest extends CardTest {

    private static Dialog dialogSaying(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tv = d.findViewById(R.id.tv1);
            if (d.isShowing() && tv != null && message.equals(tv.getText().toString())) return d;
        }
        return null;
    }

    @Test
    public void logoutClearsLoginAndPrefillsNextLogin() {
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        tap(tab(main, 1), R.id.view_set);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.view_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout).performClick();
        idle();
        assertFalse(MyApplication.isLogin);
        assertEquals("", MyApplication.token);
        assertNull(JPushInterface.getAlias());
        MainActivity back = next(setting, MainActivity.class);
        assertEquals("登录/注册", text(tab(back, 1), R.id.tv_phone));
        assertEquals(BLE_USER, text(openLogin().getWindow().getDecorView(), R.id.edt_num));
    }

    @Test
    public void expiredTokenAsksToLogInAgainWithTheLastAccount() {
        loginAs(SMS_USER);
        UserInfo stale = MyApplication.mUserInfo;
        loginAs(SMS_USER); // a login elsewhere: the server drops the token the app keeps
        MyApplication.saveLoginInfo(true, stale);
        MainActivity main = start(MainActivity.class);
        Dialog[] d = new Dialog[1];
        await(() -> (d[0] = dialogSaying("您的登录信息已过期\n请重新登录")) != null);
        assertFalse(MyApplication.isLogin);
        d[0].findViewById(R.id.btn_sure).performClick();
        idle();
        Intent relogin = shadowOf(main).getNextStartedActivity();
        assertTrue(relogin.getBooleanExtra("goToLogin", false));
        LoginPagerActivity login = start(relogin, LoginPagerActivity.class);
        assertEquals(SMS_USER, text(login.getWindow().getDecorView(), R.id.edt_num));
        click(login, R.id.img_back);
        assertEquals("登录/注册", text(tab(next(login, MainActivity.class), 1), R.id.tv_phone));
    }
}
