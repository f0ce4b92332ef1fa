/*
 * Drives two coupon flows through Robolectric, using AppTest's helpers and its fake server.
 * fromMine signs a user in, switches MainActivity to the mine tab and taps a row to reach a
 * screen. rechargeDialog picks the newest RechargeDialog from Robolectric's record of shown
 * dialogs. The wallet test checks both tabs, then exchanges a bad code and a good code. It then
 * points the server property at an unreachable address in the middle of an exchange. The top-up
 * test checks when a coupon is offered, how it is picked and cleared, and how it comes back after
 * a failed WeChat payment.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.activity.BalanceActivity;
import com.valrevia.ec.ycx.ui.activity.CouponsActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.activity.SelectCouponActivity;
import com.valrevia.ec.ycx.ui.dialog.RechargeDialog;
import com.valrevia.ec.ycx.ui.fragment.CouponsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The coupon jobs: the coupon wallet from Mine, and a coupon picked at top-up. */
public class CouponJobsTest extends AppTest {

    /** Signed in, MainActivity on the mine tab, the given row tapped: the activity it started. */
    private static <T extends android.app.Activity> T fromMine(String mobile, int row, Class<T> cls) {
        loginAs(mobile);
        MainActivity main = start(MainActivity.class);
        // Item 1 is the mine tab; its fragment is then found by the tag "1", the position as a
        // string.
        main.onItemClick(1);
        // Runs the pending main-looper work so the tab switch is applied before its fragment view
        // is looked up.
        idle();
        main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(row).performClick();
        return next(main, cls);
    }

    private static RechargeDialog rechargeDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Robolectric keeps every dialog ever shown, closed ones included, so the walk starts from
        // the end to return the newest. In couponPickedAtTopUp the closed 20-yuan dialog comes
        // before the 50-yuan one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof RechargeDialog) return (RechargeDialog) shown.get(i);
        }
        throw new AssertionError("no recharge dialog");
    }

    @Test
    public void exchangeCodeInWallet() throws Exception {
        CouponsActivity wallet = fromMine(BLE_USER, R.id.view_coupons, CouponsActivity.class);
        List<Fragment> tabs = wallet.getSupportFragmentManager().getFragments();
        View usable = tabs.get(0).getView(), history = tabs.get(1).getView();
        // The second tab's fragment must carry type 3; its view is the history list checked below.
        assertEquals(3, ((CouponsFragment) tabs.get(1)).type);
        RecyclerView list = usable.findViewById(R.id.recyclerview_coupons);
        // The usable tab loads asynchronously, so the test polls until the single seeded coupon
        // row is bound.
        await(() -> list.getChildCount() == 1);
        assertEquals("新用户充值券", text(list.getChildAt(0), R.id.coupon_name));
        await(() -> history.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.coupons_view).getVisibility());

        // An invalid code only raises the failure toast and leaves the list at one row.
        type(wallet, R.id.edt_code, "NOPE");
        click(wallet, R.id.tv_exchange);
        await(() -> "领取优惠劵失败，兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        type(wallet, R.id.edt_code, "YCX2024");
        click(wallet, R.id.tv_exchange);
        // A valid code triggers a reload that shows a second row, and the server now stores two
        // coupons for the user.
        await(() -> list.getChildCount() == 2);
        assertEquals("领取优惠劵成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.coupons(BLE_USER).size());

        // the list the next exchange reloads is emptied on screen when the reload finds no server
        type(wallet, R.id.edt_code, "OLD2020");
        // The tap goes straight through performClick. The loop below waits until the server has
        // stored a third coupon, at most 2000 × 5 ms = 10 s, while the reply has not yet run on
        // the main looper.
        wallet.findViewById(R.id.tv_exchange).performClick();
        for (int i = 0; i < 2000 && server.coupons(BLE_USER).size() < 3; i++) Thread.sleep(5); // its answer not yet run
        // From here the reload that follows the exchange cannot reach the server.
        System.setProperty("ycx.server", "http://127.0.0.1:1");
        await(() -> usable.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);
        idle();
        // The failed reload clears the two rows already shown instead of keeping them.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void couponPickedAtTopUp() {
        BalanceActivity balance = fromMine(SMS_USER, R.id.btn_recharge, BalanceActivity.class);
        click(balance, R.id.money_item1); // 20 yuan: below the coupon's 50 threshold
        // The coupon row must stay hidden for a 20-yuan top-up, so there is no state to await; a
        // fixed 300 ms wait is used instead.
        idleFor(300);
        RechargeDialog dialog = rechargeDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.select_coupon).getVisibility());
        // Closing this dialog makes the next amount open a dialog of its own.
        dialog.findViewById(R.id.img_close).performClick();

        click(balance, R.id.money_item2); // 50 yuan
        RechargeDialog fifty = rechargeDialog();
        // At 50 yuan the coupon qualifies, and its row appears once the coupon list has loaded.
        await(() -> fifty.findViewById(R.id.select_coupon).getVisibility() == View.VISIBLE);
        assertEquals("1张可用", ((android.widget.TextView) fifty.findViewById(R.id.tv_count)).getText().toString());

        fifty.findViewById(R.id.select_coupon).performClick();
        SelectCouponActivity select = next(balance, SelectCouponActivity.class);
        // Leaving the picker without a coupon keeps the available-count label on the dialog.
        click(select, R.id.btn_unused);
        assertEquals(View.VISIBLE, fifty.findViewById(R.id.tv_count).getVisibility());

        fifty.findViewById(R.id.select_coupon).performClick();
        select = next(balance, SelectCouponActivity.class);
        RecyclerView rows = select.findViewById(R.id.recycler_coupon);
        await(() -> rows.getChildCount() == 1);
        // Picking the one row returns to the dialog, which shows the coupon tip and the 5.00
        // discount.
        rows.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, fifty.findViewById(R.id.coupon_tip).getVisibility());
        assertEquals("5.00", ((android.widget.TextView) fifty.findViewById(R.id.coupon_amount)).getText().toString());

        fifty.findViewById(R.id.btn_recharge).performClick();
        // no WeChat on this phone: the order's coupon is returned and offered again
        await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fifty.isShowing());
        fifty.show(); // shown and closed again: its receiver went with the first close
        fifty.dismiss();
        idle();
        // Waits until the server's record of the user's first coupon goes back to status 0.
        await(() -> server.coupons(SMS_USER).get(0).status == 0);
        click(balance, R.id.money_item2);
        RechargeDialog again = rechargeDialog();
        // A new dialog instance, so its "1张可用" count comes from a fresh load and not from the old
        // dialog's state.
        assertNotSame(fifty, again);
        await(() -> "1张可用".equals(((android.widget.TextView) again.findViewById(R.id.tv_count)).getText().toString()));
    }
}
