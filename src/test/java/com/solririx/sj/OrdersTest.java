/*
 * Robolectric tests for the My Orders screen. Each test logs in a fresh user by phone number,
 * seeds the server with orders through deal, and opens OrderSpeedActivity from the main screen at
 * a chosen tab. The list and count helpers reach into a tab's fragment through the ViewPager and
 * read its ListView adapter, so tests can wait with until for rows to arrive. Effects are checked
 * by reading the server's deal records directly. Holding the server's lock delays its answers so
 * that timeouts and late replies can be exercised. openOrders must run before deal, and deal
 * before showOrders, since each step uses state the previous one set.
 */
package com.solririx.sj;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solririx.sj.activity.AddShaiActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.OrderDetailsActivity;
import com.solririx.sj.activity.OrderSpeedActivity;
import com.solririx.sj.server.SjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.until;
import static com.solririx.sj.Waits.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Set by openOrders; deal and the assertions read deal records from it.
     */
    private SjServer server;
    private String userId;
    /**
     * Set by showOrders; list, count and the tab checks find their views through it.
     */
    private OrderSpeedActivity orders;

    /** Deals of the user: paid, shipped and received ones, in that order. */
    private String deal(String status) {
        // The period name joins the status and the user id; repeated calls with the same status
        // reuse the same name.
        String name = "订单" + status + userId;
        // Buys the newly added period for this user and keeps the deal id the server returns.
        String id = server.buy(userId, server.addPeriod(name, "100.00", -10, 50).get("period_id").getAsString());
        // Every deal is paid first; a "3" deal stops here.
        server.confirmPayment(id);
        // Any status other than "3" ships the deal and adds one tracking entry, so "4" and "5"
        // deals have tracking to show.
        if (!status.equals("3")) {
            server.ship(id);
            server.track(id, "到达深圳");
        }
        // Status "5" is written straight into the server's deal record rather than reached through
        // the app.
        if (status.equals("5")) {
            server.deal(id).addProperty("status", "5");
        }
        return id;
    }

    /**
     * Each test passes its own phone number, so users and their orders don't mix between tests.
     */
    private void openOrders(String phone) {
        server = Waits.server();
        userId = Waits.login(phone);
    }

    /**
     * Opens the main screen at indicator 4 and clicks the order row. It then starts the activity
     * that the click asked for, adding indicator_order to choose the starting tab. The intent is
     * taken from the main activity's shadow, so the click must have started that screen.
     */
    private void showOrders(int tab) {
        MainActivity main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 4));
        click(main, R.id.rela_order);
        Intent intent = shadowOf(main).getNextStartedActivity();
        orders = Waits.start(OrderSpeedActivity.class, intent.putExtra("indicator_order", tab));
    }

    private ListView list(int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.order_viewpager);
        // The casts assume the pager holds a FragmentPagerAdapter and that the tab fragment's view
        // contains list_order_solririx.
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.list_order_solririx);
    }

    private int count(int tab) {
        ListView list = list(tab);
        // Counts only order rows. A null adapter means nothing has loaded and counts as 0. Header
        // and footer views are subtracted; for example, 3 orders plus one footer give 4 - 1 - 0 =
        // 3.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    @Test
    public void tabsFilterMyOrders() {
        openOrders("13300000001");
        deal("3");
        deal("4");
        deal("5");
        showOrders(0);
        // With one deal each of "3", "4" and "5", the tabs filter by status: tab 0 shows all 3,
        // tab 1 shows 2 and tab 2 shows 1.
        until(() -> count(0) == 3 && count(1) == 2 && count(2) == 1);
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.order_viewpager)).getCurrentItem());
    }

    @Test
    public void anEmptyTabLeadsBackHome() {
        openOrders("13300000002");
        // A new user has no orders, so every tab is empty.
        showOrders(2);
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.order_viewpager)).getCurrentItem());
        // The empty-state view checked belongs to tab 0's fragment, even though the pager opened
        // on tab 2.
        View tab = ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.order_viewpager)).getAdapter()).getItem(0).getView();
        until(() -> tab.findViewById(R.id.lin_back).getVisibility() == View.VISIBLE);
        // The go button on the empty view starts MainActivity with indicator 0 and finishes the
        // orders screen.
        tab.findViewById(R.id.tv_go).performClick();
        Intent home = shadowOf(orders).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("indicator", -1));
        assertTrue(orders.isFinishing());
    }

    @Test
    public void detailsShowTrackingAndConfirmReceipt() {
        openOrders("13300000003");
        String id = deal("4");
        showOrders(1);
        until(() -> count(1) == 1);
        // Tab 1 holds only the shipped deal, so the first child is its row; clicking it opens the
        // details screen.
        list(1).performItemClick(list(1).getChildAt(0), 0, 0);
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        RecyclerView tracking = (RecyclerView) details.findViewById(R.id.list_kuaidi);
        until(() -> tracking.getAdapter() != null && tracking.getAdapter().getItemCount() == 2);
        // The order number shown is built as "ST" + deal id + "0001".
        assertEquals("ST" + id + "0001", ((TextView) details.findViewById(R.id.text_order_create)).getText().toString());
        // a recycled row shows its own place: the newest entry marked, the older ones plain
        RecyclerView.Adapter adapter = tracking.getAdapter();
        // One holder is bound to position 1, then 0, then 1 again, so each bind must undo what the
        // previous bind set.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(tracking, 0);
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iamge_xin).getVisibility());
        adapter.bindViewHolder(holder, 1);
        // After rebinding to position 1, the older entry must not keep the 0xFFD20202 text colour
        // that position 0 gave the row.
        assertNotEquals(0xFFD20202, ((TextView) holder.itemView.findViewById(R.id.text_time)).getCurrentTextColor());

        // On a shipped deal, btn_payment confirms receipt; the server then holds status "5" and a
        // non-empty ensure_time.
        click(details, R.id.btn_payment);
        untilToast("确认收货成功");
        assertEquals("5", server.deal(id).get("status").getAsString());
        assertTrue(server.deal(id).get("ensure_time").getAsString().length() > 0);
    }

    @Test
    public void confirmingAnOrderNotShippedShowsTheServerMessage() {
        openOrders("13300000004");
        String id = deal("3");
        showOrders(1);
        until(() -> count(1) == 1);
        // The only row in tab 1 here is the paid but unshipped deal.
        list(1).performItemClick(list(1).getChildAt(0), 0, 0);
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        click(details, R.id.btn_payment);
        // The server refuses the receipt and the app toasts its message; the status stays "3".
        untilToast("订单还未发货");
        assertEquals("3", server.deal(id).get("status").getAsString());
    }

    @Test
    public void deletingTwoOrdersAtOnceLeavesTheThird() {
        openOrders("13300000006");
        deal("3");
        deal("3");
        deal("3");
        showOrders(0);
        until(() -> count(0) == 3);
        // Rows are built with a null convertView, so each click acts on its own view, bound to
        // positions 0 and 1.
        View first = list(0).getAdapter().getView(0, null, list(0));
        View second = list(0).getAdapter().getView(1, null, list(0));
        // Ids are read before any delete so the remaining row can be checked afterwards.
        String kept = dealIdShown(2);
        String a = dealIdShown(0);
        String b = dealIdShown(1);
        first.findViewById(R.id.btn_delete_1).performClick();
        // untilServer doesn't run the main looper, so the first delete's answer is still queued
        // when the second delete is clicked. Both answers then arrive in order once until runs the
        // looper.
        Waits.untilServer(() -> server.deal(a) == null);
        second.findViewById(R.id.btn_delete_1).performClick();
        Waits.untilServer(() -> server.deal(b) == null);
        until(() -> count(0) == 1);
        // The deal left at row 0 is the one first shown at row 2.
        assertEquals(kept, dealIdShown(0));
    }

    private String dealIdShown(int row) {
        // Builds a fresh row of tab 0 and reads its tv_integral text, which the tests compare as
        // the deal id shown.
        return ((TextView) list(0).getAdapter().getView(row, null, list(0)).findViewById(R.id.tv_integral)).getText().toString();
    }

    @Test
    public void leavingMyOrdersBeforeTheirAnswersArrive() {
        openOrders("13300000007");
        deal("3");
        // Counts the server's queries before the screen opens, so the test can tell when the
        // screen has asked.
        int asked = server.queries.size();
        // While the lock is held, the screen is set up, its request is seen arriving, and the
        // screen is destroyed before any answer comes back.
        synchronized (server) { // the server answers only once the screen is gone
            org.robolectric.android.controller.ActivityController<OrderSpeedActivity> controller =
                    org.robolectric.Robolectric.buildActivity(OrderSpeedActivity.class, new Intent()).setup();
            // Running the main looper lets the screen send its first requests.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Waits.untilServer(() -> server.queries.size() > asked);
            controller.pause().stop().destroy();
        }
        // Once the lock is released, the late answers are delivered for 1.5 s with no screen left;
        // the test passes if handling them throws nothing.
        Waits.idle(1500);
    }

    @Test
    public void aPageOfOrdersThatFailedIsFetchedAgain() {
        openOrders("13300000008");
        // Eleven deals are one more than the first page of ten.
        for (int i = 0; i < 11; i++) {
            deal("3");
        }
        showOrders(0);
        until(() -> count(0) == 10);
        // The tab fragment itself is the list's scroll listener.
        AbsListView.OnScrollListener tab = (AbsListView.OnScrollListener)
                ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.order_viewpager)).getAdapter()).getItem(0);
        synchronized (server) { // the server does not answer in time
            // onScroll reports 10 visible rows from 0 out of 10, which is the bottom, and going
            // idle asks for the next page. With the lock held, that request fails with the
            // connection toast.
            tab.onScroll(list(0), 0, 10, 10);
            tab.onScrollStateChanged(list(0), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            untilToast("连接错误!请重试");
        }
        // A second idle after the lock is released fetches the failed page again, bringing the
        // count to 11.
        tab.onScrollStateChanged(list(0), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> count(0) == 11);
    }

    @Test
    public void deleteAnOrderAndBaskAReceivedOne() {
        openOrders("13300000005");
        String gone = deal("3");
        deal("5");
        showOrders(0);
        until(() -> count(0) == 2);
        // Deleting row 1 removes gone, the earlier deal, so the list shows the later deal first.
        list(0).getAdapter().getView(1, null, list(0)).findViewById(R.id.btn_delete_1).performClick();
        until(() -> server.deal(gone) == null);
        until(() -> count(0) == 1);

        list(0).getAdapter().getView(0, null, list(0)).findViewById(R.id.btn_delete_3).performClick();
        // The bask screen's intent is read from the application's shadow, where this start is
        // recorded.
        Intent bask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddShaiActivity.class.getName(), bask.getComponent().getClassName());
    }
}
