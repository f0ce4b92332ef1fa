/*
 * Checks that a login saved through saveLoginInfo comes back after a simulated restart, with the
 * static fields cleared and the preferences kept.
 */
package com.valrevia.ec.ycx.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrevia.ec.ycx.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateRestoresSavedLogin() {
        // With no @Config, Robolectric creates the manifest's application class, hence the cast.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Guards the premise: a fresh process starts logged out.
        assertFalse(MyApplication.isLogin);
        UserInfo user = MyApplication.getGson().fromJson(
                "{\"token\":\"tok-1\",\"mobile\":\"13800000000\",\"username\":\"Li\"}", UserInfo.class);
        MyApplication.saveLoginInfo(true, user);

        // a restart: the static state is gone, the preferences stay
        MyApplication.isLogin = false;
        MyApplication.mUserInfo = null;
        MyApplication.token = null;
        // Runs onCreate a second time on the same instance, which must reload login state from the
        // stored preferences alone.
        app.onCreate();

        assertTrue(MyApplication.isLogin);
        assertEquals("tok-1", MyApplication.token);
        assertEquals("13800000000", MyApplication.mUserInfo.getMobile());
        assertEquals("tok-1", MyApplication.mUserInfo.getToken());
        assertEquals("Li", MyApplication.mUserInfo.getUsername());
    }
}
