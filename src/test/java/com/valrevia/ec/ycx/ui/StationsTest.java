/*
 * Drives the station screens through Robolectric and checks what each step leads to. The first
 * test logs in, opens the broadcast list from the first home tab, then files a report and reads it
 * back from the backend's "broadcast" records. The second places the device at a fixed GPS fix,
 * opens the stations screen from the function grid, and taps the first nearby station to reach its
 * map. The third builds the stations screen without a fix and checks that destroying it removes
 * every location listener. Both location tests grant the permissions and enable the GPS provider
 * before any activity is built.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.MySubmitActivity;
import com.valrevia.ec.ycx.ui.activity.StationActivity;
import com.valrevia.ec.ycx.ui.activity.StationNaviMap;
import com.valrevia.ec.ycx.ui.activity.StationRadioActivity;
import com.valrevia.ec.ycx.ui.fragment.StationListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Station broadcasts from the home shortcut, and nearby stations through the route table. */
public class StationsTest extends AppTest {

    @Test
    public void radioListsBroadcastsAndReportsOne() {
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        // The radio shortcut sits on home tab 0, and idle() lets the click's posted work run
        // before next() looks for the started activity.
        HomeTest.tab(main, 0).findViewById(R.id.view_radio).performClick();
        idle();
        StationRadioActivity radio = next(main, StationRadioActivity.class);
        RecyclerView list = radio.findViewById(R.id.radio_recycler);
        // The list fills asynchronously, so the test waits for the two rows the backend serves
        // before it touches them.
        await(() -> list.getAdapter().getItemCount() == 2);
        HomeTest.tapRow(list, 0);
        assertEquals("11号线早高峰加开列车", text(list.getChildAt(0), R.id.item_title));
        // With rows present, the empty-state view no_radio must be hidden.
        assertEquals(View.GONE, radio.findViewById(R.id.no_radio).getVisibility());

        // The submit button leads to MySubmitActivity, where line, station and opinion are typed
        // into their three fields.
        click(radio, R.id.btn_submit);
        MySubmitActivity submit = next(radio, MySubmitActivity.class);
        type(submit, R.id.edt_line, "1号线");
        type(submit, R.id.edt_station, "车公庙");
        type(submit, R.id.edt_opinion, "闸机无法刷卡");
        click(submit, R.id.btn_submit);
        // The screen finishing is the signal that the post went through, so the backend record is
        // read only after it.
        await(submit::isFinishing);
        // The opinion text is what lands as the content of the first stored broadcast record.
        assertEquals("闸机无法刷卡", server.records("broadcast").get(0).get("content").getAsString());
    }

    @Test
    public void nearbyStationsNearestFirstOpenTheMap() {
        loginAs(BLE_USER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // This fix is the device position; the map later reports latitude 22.5354, which is 0.0004
        // away, so that value comes from the chosen station and not from the device.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5350);
        here.setLongitude(114.0265);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = start(MainActivity.class);
        RecyclerView grid = HomeTest.tab(main, 0).findViewById(R.id.function_grid);
        // The grid must hold more than 6 items because the tap goes to index 6, the seventh entry.
        await(() -> grid.getAdapter().getItemCount() > 6);
        HomeTest.tapRow(grid, 6);
        // The tap may start the next screen asynchronously, so the test waits until a started
        // intent is queued.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        StationActivity stations = next(main, StationActivity.class);
        RecyclerView list = null;
        // Every fragment is cast to StationListFragment, so any other fragment type in the manager
        // would throw; the one whose type is "0" holds the nearby list.
        for (Fragment f : stations.getSupportFragmentManager().getFragments()) {
            if ("0".equals(((StationListFragment) f).type)) list = f.getView().findViewById(R.id.recyclerview_station_list);
        }
        // The lambda below can only capture an effectively final variable, and list is reassigned
        // in the loop, hence this copy.
        RecyclerView nearby = list;
        await(() -> nearby.getAdapter().getItemCount() > 0);
        HomeTest.tapRow(nearby, 0);
        StationNaviMap map = next(stations, StationNaviMap.class);
        assertEquals("车公庙", text(map.getWindow().getDecorView(), R.id.station_name));
        // The station's latitude arrives as an intent extra; 0 is only the fallback, and the
        // tolerance of 1e-6 allows for floating-point error.
        assertEquals(22.5354, map.getIntent().getDoubleExtra("latitude", 0), 1e-6);
        RecyclerView lines = map.findViewById(R.id.line_recycler);
        // The map's line list must show four entries for this station, with view_list visible.
        assertEquals(4, lines.getAdapter().getItemCount());
        assertTrue(map.findViewById(R.id.view_list).getVisibility() == View.VISIBLE);
    }

    @Test
    public void closedStationsScreenStopsLocating() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setup() runs the activity through create, start and resume, so location updates can be
        // requested before the assertions.
        ActivityController<StationActivity> stations = Robolectric.buildActivity(StationActivity.class).setup();
        idle();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty()); // no fix yet: still locating
        // Walking the full lifecycle down to destroy must unregister the listeners; an empty list
        // proves none were left behind.
        stations.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
