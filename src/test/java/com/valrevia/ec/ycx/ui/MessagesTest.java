/*
 * Tests the message centre reached from the Mine tab, the links its rows follow and push
 * notifications sent as JPush broadcasts through the application. page returns the view of the
 * first fragment of a given class inside NewMsgActivity, where the notices and activities lists
 * live as fragments. The first test sets the red-dot flag and opens messages, the second sends the
 * received and opened notification broadcasts and checks the home marker and the screen named by
 * the push's href, and the third checks back from a screen opened by a push.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.activity.BalanceActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.MessagesActivity;
import com.valrevia.ec.ycx.ui.activity.NewMsgActivity;
import com.valrevia.ec.ycx.ui.activity.ShowMsgActivity;
import com.valrevia.ec.ycx.ui.activity.StudentCardActivity;
import com.valrevia.ec.ycx.ui.fragment.ActivityFragment;
import com.valrevia.ec.ycx.ui.fragment.MessagesFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The message centre from the mine tab, the route table behind its links, and push notifications. */
public class MessagesTest extends AppTest {

    /**
     * Throws AssertionError instead of returning null, so a missing page fails at the lookup with
     * the fragment class named.
     */
    private static View page(NewMsgActivity msg, Class<? extends Fragment> cls) {
        for (Fragment f : msg.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void noticesAndActivitiesOpenTheirScreensAndTheRedDotClears() {
        loginAs(BLE_USER);
        // The pending-message flag is stored before MainActivity starts, so the Mine tab shows
        // red_tips at once.
        MyApplication.saveNotiferTips(true);
        MainActivity main = start(MainActivity.class);
        View mine = MineTest.mineTab(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.red_tips).getVisibility());
        mine.findViewById(R.id.view_message).performClick();
        idle();
        // The dot is cleared by the same click that opens the message centre.
        assertEquals(View.GONE, mine.findViewById(R.id.red_tips).getVisibility());
        NewMsgActivity msg = next(main, NewMsgActivity.class);

        RecyclerView notices = page(msg, MessagesFragment.class).findViewById(R.id.recyclerView_msg);
        // The adapter is set only once the notice query answers.
        await(() -> notices.getAdapter() != null);
        assertEquals(2, notices.getAdapter().getItemCount());
        // Row 0 is a plain notice opening ShowMsgActivity with its text; row 1 carries a link
        // whose screen, BalanceActivity, is started asynchronously, hence the await.
        HomeTest.tapRow(notices, 0);
        ShowMsgActivity show = next(msg, ShowMsgActivity.class);
        assertEquals("5月10日凌晨系统升级。", text(show.getWindow().getDecorView(), R.id.tv_msg));
        HomeTest.tapRow(notices, 1);
        await(() -> shadowOf(msg).peekNextStartedActivity() != null);
        next(msg, BalanceActivity.class);

        RecyclerView news = page(msg, ActivityFragment.class).findViewById(R.id.activity_list);
        await(() -> news.getAdapter().getItemCount() > 1);
        // The second-to-last activity row opens StudentCardActivity; the index is counted from the
        // end of whatever count the server returned.
        HomeTest.tapRow(news, news.getAdapter().getItemCount() - 2);
        next(msg, StudentCardActivity.class);
    }

    @Test
    public void pushSetsTheRedDotAndOpensItsScreen() {
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        View home = HomeTest.tab(main, 0);
        assertEquals(View.GONE, home.findViewById(R.id.tv_message).getVisibility());
        // A received push with an empty extras object only turns the home tab's message marker
        // visible.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.ALERT", "您有新消息").putExtra("cn.jpush.android.EXTRA", "{}"));
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_message).getVisibility());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "您有新消息")
                .putExtra("cn.jpush.android.EXTRA", "{\"href\":\"app://Messages\"}"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent opened = app.getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("notifier", false));
        MessagesActivity list = start(opened, MessagesActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView_msg);
        await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** Opened from a push, back goes to the launcher and closes the screen, so screens do not pile up. */
    @Test
    public void backFromAPushedMessageScreenClosesIt() {
        // notifier true marks the screen as opened from a push; back then starts MainActivity and
        // finishes this screen.
        NewMsgActivity msg = start(new Intent(RuntimeEnvironment.getApplication(), NewMsgActivity.class).putExtra("notifier", true), NewMsgActivity.class);
        click(msg, R.id.img_back);
        assertEquals(MainActivity.class.getName(), shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(msg.isFinishing());
    }
}
