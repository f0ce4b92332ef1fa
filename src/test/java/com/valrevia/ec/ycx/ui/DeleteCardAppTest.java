/*
 * Checks that the card app is removed from settings, running against CardTest's simulated SIM and
 * its server. The first test stores the Bluetooth parameters and SEID, connects, and installs the
 * whitelisted applet directly through NZCardManager. It then deletes that applet from
 * SettingActivity and asserts that both the SIM and the server have lost it. The second test
 * denies READ_PHONE_STATE and checks that confirming the delete leaves no dialog showing.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.valrevia.ec.ycx.CardTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.SettingActivity;
import com.valrevia.ec.ycx.util.MyBleSender;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import valrevia.com.nzcardmanager.inter.OnCardAppOperationListener;
import valrevia.com.nzcardmanager.sdk.NZCardManager;

/** Settings → delete the card app: the applet leaves the SIM stand-in through NZCardManager's removal session. */
public class DeleteCardAppTest extends CardTest {

    @Test
    public void deleteCardApp() {
        loginAs(BLE_USER);
        // what MainActivity's Bluetooth-info fetch stores before it connects
        MyApplication.saveBleParams(name, pin);
        MyApplication.saveSeid(server.card(BLE_USER).seid);
        List<Boolean> linked = new ArrayList<>();
        // Both the success and the failure callbacks add to linked, so the wait ends on whichever
        // arrives first.
        MyApplication.connect(() -> linked.add(true), () -> linked.add(false));
        awaitCard(() -> !linked.isEmpty());
        // the applet the whitelist names, installed earlier
        String aid = "A00000063201010503", seid = server.card(BLE_USER).seid;
        List<String> installed = new ArrayList<>();
        // With the flag set to true this call installs the applet, which the hasApplet assertion
        // below confirms.
        new NZCardManager().operateApplet(new MyBleSender(MyApplication.mValreviaSim), RuntimeEnvironment.getApplication(),
                true, aid, seid, new OnCardAppOperationListener() {
                    public void onSuccess() {
                        installed.add("ok");
                    }

                    public void onFail(int code, String msg) {
                        installed.add(msg);
                    }

                    public void onProgress(float v) {
                    }
                });
        // Either callback ends the wait. The hasApplet assertion, not the callback, decides
        // whether the install worked.
        awaitCard(() -> !installed.isEmpty());
        assertTrue(sim.hasApplet(aid));

        // Clearing aid lets the wait below prove that opening the mine tab read the applet id
        // afresh.
        MyApplication.aid = null;
        MainActivity main = start(MainActivity.class);
        main.onItemClick(1);
        awaitCard(() -> aid.equals(MyApplication.aid));
        main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.view_set).performClick();
        SettingActivity set = next(main, SettingActivity.class);
        click(set, R.id.delete_ykt);
        // Granted between the delete tap and the confirm tap; the second test denies it here to
        // take the other branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The delete row hides once the removal has finished, and the toast reports success.
        awaitCard(() -> set.findViewById(R.id.delete_ykt).getVisibility() == View.GONE);
        assertEquals("删除应用成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sim.hasApplet(aid));
        assertFalse(server.installed(seid, aid));
    }

    @Test
    public void deleteWithoutPhoneStateEndsLoading() {
        SettingActivity set = start(SettingActivity.class);
        // Without phone-state permission the removal cannot go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        click(set, R.id.delete_ykt);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idle();
        // The newest dialog, shown after the confirm tap, must have been closed rather than left
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
