/*
 * Starts MainActivity against AppTest's fake server and checks the home tab, which is fragment 0.
 * tab finds a tab's view by its position tag, and tapRow lays out a RecyclerView so a row can be
 * clicked. threadsIn spots threads started after a snapshot, and radiosOn switches on location and
 * Bluetooth. Three tests sign in and follow the taps to the activities they start. The last test
 * stops the server and stays signed out to check the placeholders.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.activity.BalanceActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.MySubmitActivity;
import com.valrevia.ec.ycx.ui.activity.NewMsgActivity;
import com.valrevia.ec.ycx.ui.activity.StationRadioActivity;
import com.valrevia.ec.ycx.ui.activity.WebViewActivity;
import com.valrevia.ec.ycx.ui.dialog.MyCardInfoDialog;
import com.valrevia.ec.ycx.ui.dialog.PopAdvertiseDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** The home tab from the launcher: header, card panel, carousel, pop-up advert, app grid and shortcuts. */
public class HomeTest extends AppTest {

    static View tab(MainActivity main, int position) {
        // MainActivity tags each tab fragment with its position as a string.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(position)).getView();
    }

    static void tapRow(RecyclerView list, int position) {
        // A RecyclerView creates view holders only for rows it has laid out. An exact 480 × 2000
        // measure and layout makes findViewHolderForAdapterPosition return a holder for the row
        // instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click queued, such as starting an activity, before the caller checks
        // it.
        idle();
    }

    /** The threads started since old that run code whose class name starts with prefix. */
    static List<Thread> threadsIn(Set<Thread> old, String prefix) {
        List<Thread> found = new ArrayList<>();
        // The thread map is a snapshot of live threads. A thread counts if it is absent from old
        // and any frame's class name starts with prefix. A class name used as the prefix therefore
        // also matches its nested and anonymous classes, such as a name ending in "$1".
        Thread.getAllStackTraces().forEach((t, stack) -> {
            if (!old.contains(t) && Arrays.stream(stack).anyMatch(e -> e.getClassName().startsWith(prefix))) found.add(t);
        });
        return found;
    }

    /** Location and Bluetooth switched on, as the card screens ask first. */
    static void radiosOn() {
        // Turns on the GPS provider in the shadowed location service.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turns on the default Bluetooth adapter.
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    @Test
    public void headerShowsDateWeatherUserAndCard() {
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        View home = tab(main, 0);
        // Weather arrives asynchronously; a non-empty weather text marks the header as filled.
        await(() -> text(home, R.id.weather_text).length() > 0);
        // The date reads as a lunar date, then " | ", then the weekday.
        assertTrue(text(home, R.id.homefrag_date).matches("农历.+ \\| 星期.+"));
        assertEquals("多云", text(home, R.id.weather_text));
        assertEquals("27℃", text(home, R.id.temperature));
        ImageView sky = home.findViewById(R.id.top_img);
        // The sky image is an AnimationDrawable that must already be running.
        assertTrue(((AnimationDrawable) sky.getDrawable()).isRunning());
        assertEquals(server.user(BLE_USER).username, text(home, R.id.user_name));
        assertEquals(server.card(BLE_USER).card_num, text(home, R.id.tv_cardNum));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_card).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.apply_card).getVisibility());
    }

    @Test
    public void bannerPopupAndGridRoute() {
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        View home = tab(main, 0);
        ViewPager banners = home.findViewById(R.id.home_vp);
        // The carousel adapter and the pop-up advert both come from server replies, so the test
        // waits for both.
        await(() -> banners.getAdapter() != null && ShadowDialog.getLatestDialog() instanceof PopAdvertiseDialog);
        idle();
        // The first banner page has view id 0. Tapping it opens the Cordova activity on the
        // server's banner1 page.
        banners.findViewById(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(cordova.MainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(System.getProperty("ycx.server") + "/page/banner1.html", web.getStringExtra("url"));

        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.adver_img).performClick();
        // peekNextStartedActivity does not consume the started activity, so next can still check
        // it below.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(!pop.isShowing());
        next(main, BalanceActivity.class);

        RecyclerView grid = home.findViewById(R.id.function_grid);
        await(() -> grid.getAdapter().getItemCount() > 3);
        // The grid fills asynchronously. Position 4 opens StationRadioActivity and position 2
        // opens MySubmitActivity.
        tapRow(grid, 4);
        next(main, StationRadioActivity.class);
        tapRow(grid, 2);
        next(main, MySubmitActivity.class);
    }

    @Test
    public void redDotCardPanelRechargeAndMetro() {
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        View home = tab(main, 0);
        // Saving the notifier flag shows the red dot once the main looper has run. Tapping the dot
        // hides it and opens NewMsgActivity.
        MyApplication.saveNotiferTips(true);
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_message).getVisibility());
        home.findViewById(R.id.tv_message).performClick();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.tv_message).getVisibility());
        next(main, NewMsgActivity.class);

        // A snapshot taken before the panel opens, so threadsIn reports only the threads the panel
        // starts.
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        home.findViewById(R.id.view_card).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyCardInfoDialog);
        assertEquals(server.card(BLE_USER).card_num,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.card_num)).getText().toString());
        // no card connected: the status animates until the panel is closed, and its thread ends then
        await(() -> threadsIn(old, MyCardInfoDialog.class.getName()).size() == 1);
        // The single thread of the dialog's status animation.
        Thread ticker = threadsIn(old, MyCardInfoDialog.class.getName()).get(0);
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the panel must end the thread; if it keeps running, the await fails.
        await(() -> !ticker.isAlive());

        home.findViewById(R.id.view_metro).performClick();
        idle();
        // The metro shortcut opens WebViewActivity with the title "地铁".
        assertEquals("地铁", next(main, WebViewActivity.class).getIntent().getStringExtra("title"));
        // With both radios on, the recharge button goes straight to BalanceActivity.
        radiosOn();
        home.findViewById(R.id.recharge_btn).performClick();
        idle();
        next(main, BalanceActivity.class);
    }

    @Test
    public void loggedOutHomeAndServerDownShowPlaceholders() {
        // No loginAs call, so the home tab runs signed out and every request fails.
        server.stop();
        MainActivity main = start(MainActivity.class);
        View home = tab(main, 0);
        ViewPager banners = home.findViewById(R.id.home_vp);
        await(() -> banners.getAdapter() != null);
        // With no server reply the carousel still gets an adapter holding a single page.
        assertEquals(1, banners.getAdapter().getCount());
        assertEquals("登录/注册", text(home, R.id.user_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.apply_card).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_card).getVisibility());
    }
}
