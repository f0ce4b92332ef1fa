/*
 * Tests MainActivity's Mine tab signed out and signed in. opens clicks a row and asserts the class
 * of the next activity MainActivity started; mineTab clicks the second child of tab_layout and
 * returns tab 1's view through HomeTest.tab. The tests check that the card number follows login,
 * that each row opens its screen, that a stored card model offers activation again, that the card
 * app row shows for the BLE user and not for the SMS user, and that closing the launcher or the
 * orders screen before answers arrive ends their background threads.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.ui.activity.ActiveStudentCardActivity;
import com.valrevia.ec.ycx.ui.activity.CouponsActivity;
import com.valrevia.ec.ycx.ui.activity.GmyktActivity;
import com.valrevia.ec.ycx.ui.activity.GuideActivity;
import com.valrevia.ec.ycx.ui.activity.InvoiceAmountActivity;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.MyInfoActivity;
import com.valrevia.ec.ycx.ui.activity.NewMsgActivity;
import com.valrevia.ec.ycx.ui.activity.QueryOrderActivity;
import com.valrevia.ec.ycx.ui.activity.SelectWatcherBrandActivity;
import com.valrevia.ec.ycx.ui.activity.ServiceFeedbackActivity;
import com.valrevia.ec.ycx.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

/** The mine tab from the launcher: profile header, card number refresh, the white-listed card app and every row. */
public class MineTest extends AppTest {

    private static void opens(MainActivity main, View tab, int id, Class<?> cls) {
        tab.findViewById(id).performClick();
        idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each opens call reads
        // only the screen its own click started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
    }

    /** Taps the second tab. */
    static View mineTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // The tab click's fragment transaction runs on the main looper, so idle must run before
        // the tab view is looked up.
        idle();
        return HomeTest.tab(main, 1);
    }

    @Test
    public void cardNumberFollowsLoginAndRowsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        View mine = mineTab(main);
        // Signed out, the tab shows placeholder texts and the message row leads to login.
        assertEquals("登录/注册", text(mine, R.id.tv_phone));
        assertEquals("--", text(mine, R.id.tv_cardNum));
        opens(main, mine, R.id.view_message, LoginMainActivity.class);

        loginAs(BLE_USER);
        // Logging in after the tab is shown updates the card number in the tab already on screen,
        // to the server's card for BLE_USER.
        assertEquals(server.card(BLE_USER).card_num, text(mine, R.id.tv_cardNum));
        HomeTest.radiosOn();
        opens(main, mine, R.id.view_message, NewMsgActivity.class);
        opens(main, mine, R.id.view_bill, QueryOrderActivity.class);
        opens(main, mine, R.id.view_invoice, InvoiceAmountActivity.class);
        opens(main, mine, R.id.view_coupons, CouponsActivity.class);
        opens(main, mine, R.id.view_opinion, ServiceFeedbackActivity.class);
        opens(main, mine, R.id.view_guid, GuideActivity.class);
        opens(main, mine, R.id.view_set, SettingActivity.class);
        opens(main, mine, R.id.active_student_card, ActiveStudentCardActivity.class);
        // The head image opens MyInfoActivity, which shows the server's username for this user.
        mine.findViewById(R.id.head_img).performClick();
        idle();
        MyInfoActivity info = next(main, MyInfoActivity.class);
        assertEquals(server.user(BLE_USER).username, text(info.getWindow().getDecorView(), R.id.tv_userName));
    }

    /** Mine → 激活学生卡 with a watch model stored: 重新激活 shows beside the card details and opens the brands. */
    @Test
    public void activatedStudentCardCanBeActivatedAgain() {
        loginAs(BLE_USER);
        // A card model stored before the start makes the student-card screen show it and offer
        // activation again.
        MyApplication.saveCardModel("小天才-Z6");
        MainActivity main = start(MainActivity.class);
        View mine = mineTab(main);
        mine.findViewById(R.id.active_student_card).performClick();
        idle();
        ActiveStudentCardActivity student = next(main, ActiveStudentCardActivity.class);
        assertEquals("小天才-Z6", text(student.getWindow().getDecorView(), R.id.tv_card_model));
        assertTrue(student.findViewById(R.id.active_student).isShown());
        assertEquals("重新激活", text(student.getWindow().getDecorView(), R.id.active_student));
        click(student, R.id.active_student);
        next(student, SelectWatcherBrandActivity.class);
    }

    @Test
    public void whiteListedUserOpensTheCardApp() {
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        View mine = mineTab(main);
        // view_gmykt turns visible only after the white-list answer arrives, so the test waits for
        // it.
        await(() -> mine.findViewById(R.id.view_gmykt).getVisibility() == View.VISIBLE);
        assertEquals(server.user(BLE_USER).username, text(mine, R.id.tv_phone));
        HomeTest.radiosOn();
        opens(main, mine, R.id.view_gmykt, GmyktActivity.class);
    }

    @Test
    public void smsCardUserHasNoCardApp() {
        loginAs(SMS_USER);
        MainActivity main = start(MainActivity.class);
        View mine = mineTab(main);
        // The SMS user gets 300 ms for the same answers; the row stays gone and card_type_tips
        // shows instead.
        idleFor(300);
        assertEquals(View.GONE, mine.findViewById(R.id.view_gmykt).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.card_type_tips).getVisibility());
    }

    @Test
    public void closedLauncherEndsItsCarouselAndBalanceThreads() {
        loginAs(SMS_USER);
        // Threads alive before the launcher starts; HomeTest.threadsIn is given this set so only
        // threads started afterwards are counted.
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        View home = HomeTest.tab(launcher.get(), 0), mine = mineTab(launcher.get());
        // Waits for the balance 23.50 and more than one carousel page, so both tickers have
        // started before threads are counted.
        await(() -> "23.50".equals(text(mine, R.id.tv_balance))
                && ((ViewPager) home.findViewById(R.id.home_vp)).getAdapter().getCount() > 1);
        // Package prefix of the fragment classes, passed to threadsIn with the earlier thread set.
        String fragments = HomeTest.class.getPackage().getName() + ".fragment.";
        synchronized (server) { // the balance answer waits: both tickers still run when the launcher closes
            mine.findViewById(R.id.tv_balance).performClick();
            // Three new threads are expected while the monitor on server is held.
            await(() -> HomeTest.threadsIn(old, fragments).size() == 3);
            // The launcher is destroyed while the balance answer is still blocked; every counted
            // thread must then end.
            launcher.pause().stop().destroy();
            await(() -> HomeTest.threadsIn(old, fragments).isEmpty());
        }
    }

    @Test
    public void ordersScreenLeftBeforeItsAnswersCameBack() {
        loginAs(SMS_USER);
        UserInfo stale = MyApplication.mUserInfo;
        loginAs(SMS_USER); // a sign-in elsewhere ends this token: the screen's queries fail
        // The stale user info makes the orders screen query with the ended token.
        MyApplication.mUserInfo = stale;
        synchronized (server) { // the answers wait until the screen is gone
            ActivityController<QueryOrderActivity> orders = Robolectric.buildActivity(QueryOrderActivity.class).setup();
            // The orders screen holds two fragments once set up.
            assertEquals(2, orders.get().getSupportFragmentManager().getFragments().size());
            orders.pause().stop().destroy();
        }
        // After the monitor is released the failed answers arrive for a destroyed screen; the test
        // passes if handling them throws nothing.
        idleFor(1000);
    }
}
