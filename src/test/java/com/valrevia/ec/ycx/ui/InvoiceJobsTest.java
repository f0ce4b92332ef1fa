/*
 * Drives the invoice screens end to end under Robolectric: each test signs in with loginAs, starts
 * MainActivity or an invoice screen directly, taps views, and checks both the screen text and what
 * the shared server object recorded. The helpers set up the common path: main picks a tab on
 * MainActivity, tab finds that tab's fragment view by its index tag, tapRow waits until a row
 * exists before clicking it, and openAmounts follows the Mine tab's invoice row. Tests cover
 * invoicing by orders and by transaction, refreshing and copying records, the menu opened through
 * the route table, an expired token, an empty card number and a screen opened without user info.
 */
package com.valrevia.ec.ycx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrevia.ec.ycx.AppTest;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.ui.activity.AddInvoiceActivity;
import com.valrevia.ec.ycx.ui.activity.ElectronicInvoiceActivity;
import com.valrevia.ec.ycx.ui.activity.InvoiceActivity;
import com.valrevia.ec.ycx.ui.activity.InvoiceAmountActivity;
import com.valrevia.ec.ycx.ui.activity.InvoiceFinishActivity;
import com.valrevia.ec.ycx.ui.activity.InvoiceInfoActivity;
import com.valrevia.ec.ycx.ui.activity.InvoiceRecordActivity;
import com.valrevia.ec.ycx.ui.activity.InvoiceSelectActivity;
import com.valrevia.ec.ycx.ui.activity.MainActivity;
import com.valrevia.ec.ycx.ui.view.InvoiceResultDialog;
import com.velrorix.util.PreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import hosts.BackendServer;

/** The invoice jobs, from the launcher through the app's screens against the backend stand-in. */
public class InvoiceJobsTest extends AppTest {

    /** Signed in as the Bluetooth-card user, MainActivity on the given tab ("0" home, "1" mine). */
    private MainActivity main(int tab) {
        // loginAs runs before start, so MainActivity is created already signed in; onItemClick
        // then switches tab and idle runs the queued main-looper work before the tab's views are
        // read.
        loginAs(BLE_USER);
        MainActivity main = start(MainActivity.class);
        main.onItemClick(tab);
        idle();
        return main;
    }

    /**
     * Tab fragments are tagged with their index as a string ("0", "1"); if that tab was never
     * added, findFragmentByTag returns null and getView throws NullPointerException.
     */
    private static View tab(MainActivity main, int tab) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab)).getView();
    }

    /**
     * Rows appear only after the server answers, so await polls until more than row children are
     * laid out; clicking earlier would call performClick on the null that getChildAt returns.
     * getChildAt counts laid-out children, not adapter positions.
     */
    private static void tapRow(RecyclerView list, int row) {
        await(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        idle();
    }

    /**
     * Same wait as above, but the click goes to the view with the given id inside the row (for
     * example its copy button), not to the row itself.
     */
    private static void tapRow(ViewGroup list, int row, int id) {
        await(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    /**
     * Reads view_invoice from tab 1's view, so main must already show the Mine tab, as main(1)
     * does.
     */
    private InvoiceAmountActivity openAmounts(MainActivity main) {
        tab(main, 1).findViewById(R.id.view_invoice).performClick();
        return next(main, InvoiceAmountActivity.class);
    }

    /** Mine → invoiceable orders → pick → title form → openInvoice → finish → MainActivity. */
    @Test
    public void invoiceByOrders() {
        MainActivity main = main(1);
        InvoiceAmountActivity amounts = openAmounts(main);
        RecyclerView rows = amounts.findViewById(R.id.record_recycler);
        tapRow(rows, 0);
        // Picking row 0 alone gives a total of 2.00元, so that order's amount is 2.00.
        assertEquals("2.00元", text(amounts.getWindow().getDecorView(), R.id.tv_total));
        // a row bound again (scrolled back into view) still shows its pick: a second tap drops it
        rows.getAdapter().notifyDataSetChanged();
        // Measuring at 1080 px wide and laying out again makes the adapter rebind its rows after
        // notifyDataSetChanged, so the next tap lands on a freshly bound view; the total going
        // back to 0.00 shows the pick survived the rebind.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        tapRow(rows, 0);
        assertEquals("0.00元", text(amounts.getWindow().getDecorView(), R.id.tv_total));
        // item_all picks every row: the total becomes 11.50, which is the amount later sent to the
        // server.
        click(amounts, R.id.item_all);
        assertEquals("11.50元", text(amounts.getWindow().getDecorView(), R.id.tv_total));
        click(amounts, R.id.btn_next);

        AddInvoiceActivity form = next(amounts, AddInvoiceActivity.class);
        type(form, R.id.edt_name, "深圳某某科技有限公司");
        // Ten digits only, so confirming shows the phone-number toast and sends nothing.
        type(form, R.id.edt_phone, "1380000000");
        type(form, R.id.edt_email, "a@b.cn");
        type(form, R.id.edt_number, "91440300MA5");
        click(form, R.id.btn_confirm);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_phone, "13800000001");
        // The phone is now valid and the email has no '@', so the email check is the one that
        // fails.
        type(form, R.id.edt_email, "ab.cn");
        click(form, R.id.btn_confirm);
        assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_email, "a@b.cn");
        click(form, R.id.btn_confirm);
        // Waits for both the stored invoice and the form's next started screen, so the finish
        // screen can be taken straight after.
        await(() -> server.invoices().size() == 1 && shadowOf(form).peekNextStartedActivity() != null);
        BackendServer.Invoice invoice = server.invoices().get(0);
        // The amount is sent as text without the trailing zero: a total of 11.50 arrives as
        // "11.5".
        assertEquals("11.5", invoice.money);
        assertEquals("深圳某某科技有限公司", invoice.title);

        InvoiceFinishActivity finish = next(form, InvoiceFinishActivity.class);
        // Finishing starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears the invoice
        // screens above it.
        click(finish, R.id.invoice_finish);
        Intent back = shadowOf(finish).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the form comes back with the input kept; nothing is left to invoice
        assertEquals("a@b.cn", text(start(AddInvoiceActivity.class).getWindow().getDecorView(), R.id.edt_email));
        // idleFor(300) gives the order query time to answer; zero children shows the orders
        // already invoiced are no longer listed.
        amounts = start(InvoiceAmountActivity.class);
        idleFor(300);
        assertEquals(0, ((RecyclerView) amounts.findViewById(R.id.record_recycler)).getChildCount());
        // With nothing picked, next only shows the pick-an-amount toast.
        click(amounts, R.id.btn_next);
        assertEquals("请选择发票金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invoiceMenuThroughRouteTable() {
        MainActivity main = main(0);
        // Cell 3 of the home grid opens the invoice menu through the route table; the launch is
        // asynchronous, hence the await on a started activity before next.
        tapRow((RecyclerView) tab(main, 0).findViewById(R.id.function_grid), 3);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        InvoiceActivity menu = next(main, InvoiceActivity.class);
        click(menu, R.id.select_invoice);
        InvoiceSelectActivity select = next(menu, InvoiceSelectActivity.class);
        // The selection screen lists three items.
        assertEquals(3, ((RecyclerView) select.findViewById(R.id.invoice_recycler)).getAdapter().getItemCount());
        // The menu screen still answers after starting a screen: a second click on it starts the
        // records screen.
        click(menu, R.id.invoice_record);
        next(menu, InvoiceRecordActivity.class);
    }

    @Test
    public void invoiceRecordsRefreshAndCopy() {
        MainActivity main = main(1);
        InvoiceAmountActivity amounts = openAmounts(main);
        click(amounts, R.id.invoice_record);
        InvoiceRecordActivity records = next(amounts, InvoiceRecordActivity.class);
        // The records list starts empty: no_record becomes visible once the first query answers.
        await(() -> records.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);

        // an invoice is issued from the order screen meanwhile; pulling the list down shows it
        tapRow((RecyclerView) amounts.findViewById(R.id.record_recycler), 1);
        click(amounts, R.id.btn_next);
        AddInvoiceActivity form = next(amounts, AddInvoiceActivity.class);
        // check_persion switches to a personal title, so no taxpayer number is typed and the
        // stored invoice has ghf_nsrshb null.
        click(form, R.id.check_persion);
        type(form, R.id.edt_name, "张三");
        type(form, R.id.edt_phone, "13800000001");
        type(form, R.id.edt_email, "z@s.cn");
        click(form, R.id.btn_confirm);
        await(() -> server.invoices().size() == 1);
        assertEquals(null, server.invoices().get(0).ghf_nsrshb);

        PtrFrameLayout ptr = records.findViewById(R.id.rotate_header_grid_view_frame);
        ptr.setDurationToClose(0); // no scroll animation: the paused looper's clock stands still
        ptr.setDurationToCloseHeader(0);
        // autoRefresh(true) starts the pull-down refresh as a user pull would; idleFor then
        // advances the paused main looper by one second so the refresh and its callbacks run.
        ptr.autoRefresh(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecyclerView list = records.findViewById(R.id.record_recycler);
        await(() -> list.getChildCount() == 1);
        // The new record shows 3.50, the amount of order row 1, with the issued status.
        assertEquals("3.50", text(list.getChildAt(0), R.id.tv_amount));
        assertEquals("已开票", text(list.getChildAt(0), R.id.tv_status));
        // copy_down in row 0 puts the invoice's pdf_url on the clipboard, compared with the value
        // the server stored.
        tapRow(list, 0, R.id.copy_down);
        ClipboardManager clip = (ClipboardManager) records.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.invoices().get(0).pdf_url, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void expiredTokenAsksToSignInAgain() {
        MainActivity main = main(1);
        InvoiceAmountActivity amounts = openAmounts(main);
        tapRow((RecyclerView) amounts.findViewById(R.id.record_recycler), 0);
        click(amounts, R.id.btn_next);
        AddInvoiceActivity form = next(amounts, AddInvoiceActivity.class);
        type(form, R.id.edt_name, "张三");
        type(form, R.id.edt_phone, "13800000001");
        type(form, R.id.edt_email, "z@s.cn");
        // With a company title, name, phone and email filled but no taxpayer number, confirm is
        // not clickable.
        assertFalse(form.findViewById(R.id.btn_confirm).isClickable());
        click(form, R.id.check_persion); // a person needs no taxpayer number
        assertTrue(form.findViewById(R.id.btn_confirm).isClickable());
        // Keeps the first login's user info, whose token the next login ends.
        UserInfo stale = MyApplication.mUserInfo;
        loginAs(BLE_USER); // a sign-in elsewhere ends the form's token
        // Putting the stale user info back makes the form send the ended token.
        MyApplication.mUserInfo = stale;
        click(form, R.id.btn_confirm);
        // The rejected token signs the app out: isLogin turns false, no invoice is stored and a
        // dialog is left showing.
        await(() -> !MyApplication.isLogin);
        assertTrue(server.invoices().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noCardNumberShowsServerMessage() {
        loginAs(BLE_USER);
        PreferencesUtil.put(BLE_USER, ""); // the card is kept under the mobile; not opened yet
        // Opened directly with an empty card number, the amounts query fails and the screen shows
        // the server's message as a toast; await polls until that exact text is the latest toast.
        start(InvoiceAmountActivity.class);
        await(() -> "卡号不匹配".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opened with no user info (e.g. restored after the login ended): no card to look up, an empty list. */
    @Test
    public void tradeListWithoutUserInfoOpensEmpty() {
        // No loginAs here, so there is no user info; after 300 ms the list adapter still holds
        // zero items.
        ElectronicInvoiceActivity trades = start(ElectronicInvoiceActivity.class);
        idleFor(300);
        assertEquals(0, ((ListView) trades.findViewById(R.id.listview)).getAdapter().getCount());
    }

    /** Home tile 消费开票 → un-invoiced trade (nested form) → invoice request → result dialog. */
    @Test
    public void invoiceByTransaction() {
        // The server answers the un-invoiced trade list in its nested form, so this test covers
        // that response shape.
        server.setUnInvoiceNested(true);
        MainActivity main = main(0);
        // cardNum is emptied first, so the last assert shows the flow filled it in again.
        MainActivity.cardNum = "";
        // Cell 7 of the home grid is the trade invoicing tile.
        tapRow((RecyclerView) tab(main, 0).findViewById(R.id.function_grid), 7);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ElectronicInvoiceActivity trades = next(main, ElectronicInvoiceActivity.class);
        ListView list = trades.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 1);
        assertEquals("2.00元", text(list.getChildAt(0), R.id.tv_invoice_amount));
        shadowOf(list).performItemClick(0);

        InvoiceInfoActivity info = next(trades, InvoiceInfoActivity.class);
        type(info, R.id.edt_title, "张三");
        type(info, R.id.edt_identification_number, "440300199001011234");
        // A number starting with 2 fails the phone check and shows its toast; it is then corrected
        // to one starting with 13.
        type(info, R.id.edt_tel, "23800000001");
        type(info, R.id.edt_email, "z@s.cn");
        click(info, R.id.btn_makeOutInvoice);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(info, R.id.edt_tel, "13800000001");
        click(info, R.id.btn_makeOutInvoice);
        await(() -> ShadowDialog.getLatestDialog() instanceof InvoiceResultDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("开票成功", text(dialog, R.id.tv_result));
        // The 2.00 trade is sent as the amount "2.0".
        assertEquals("2.0", server.invoices().get(0).money);
        // Confirming the result dialog finishes InvoiceInfoActivity, and MainActivity.cardNum is
        // set again by then.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(info.isFinishing());
        assertFalse(MainActivity.cardNum.isEmpty());
    }
}
