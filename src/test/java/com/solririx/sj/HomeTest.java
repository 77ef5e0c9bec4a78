/*
 * Robolectric tests drive the home grid, auction room, payment flow and follow lists against an
 * in-process SjServer that keeps users, periods and deals as JSON objects. Each test starts a
 * server through Waits, logs in a distinct phone number, seeds wallet, tickets, addresses or
 * periods straight into that JSON, then clicks views and polls with until until the UI or the
 * server data match. openHome fills the shared fields, and card, index and row find a grid card by
 * name by scrolling to it and forcing a layout. Assertions read both views and the same user and
 * deal objects, so they rely on the server changing those objects in place.
 */
package com.solririx.sj;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solririx.sj.activity.DetaildActivity;
import com.solririx.sj.activity.HelpUserActivity;
import com.solririx.sj.activity.HomeSolriRixActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.ManageAdressActivity;
import com.solririx.sj.activity.PayBuyActivity;
import com.solririx.sj.activity.SjHistoryActivity;
import com.solririx.sj.adapter.ChujiaAdapter;
import com.solririx.sj.customview.PriceTextView;
import com.solririx.sj.model.BuyList;
import com.solririx.sj.model.MainUrlInfo;
import com.solririx.sj.model.TimeInte;
import com.solririx.sj.recyclerview.CustomView;
import com.solririx.sj.recyclerview.HomeAutoSwitchPicHolder;
import com.solririx.sj.recyclerview.MainPageHeader;
import com.solririx.sj.server.SjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.until;
import static com.solririx.sj.Waits.untilDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by openHome at the start of most tests; room is set only by buyWithWallet, and
     * aCancelledPaymentLeavesTheDealUnpaid needs it later to refresh and buy again.
     */
    private SjServer server;
    private JsonObject user;
    private MainActivity main;
    private RecyclerView grid;
    /**
     * Name of the period openHome adds as already started: 拍品 plus the last four digits of the
     * phone, so 13400000001 gives 拍品0001.
     */
    private String running;
    private HomeSolriRixActivity room;

    /**
     * Precondition for card and enterRoom: the server is running, the user is logged in, and the
     * grid has loaded, which is shown by 保温杯 appearing. 保温杯 is never added here, so it must be a
     * period the server already holds.
     */
    private void openHome(String phone, boolean withAddress) {
        server = Waits.server();
        user = server.user(Waits.login(phone));
        if (withAddress) {
            JsonObject a = new JsonObject();
            // The address id is unique per phone, for example a13400000004.
            a.addProperty("address_id", "a" + phone);
            for (String k : new String[]{"real_name", "phone", "address", "area", "zipcode"}) {
                // The phone field gets the login phone, and every other field gets 测试 plus its
                // key, for example 测试real_name. payAWonAuctionAfterChoosingItsAddress asserts on
                // exactly these strings.
                a.addProperty(k, k.equals("phone") ? phone : "测试" + k);
            }
            a.addProperty("default_id", "1");
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            list.add(a);
            user.add("addresses", list);
        }
        running = "拍品" + phone.substring(7);
        // The negative offset follows the same convention as the -70 in
        // helpAndTheWonAuctionHistory, where winning now reads as 70 minutes after the start, so
        // this period is already running.
        server.addPeriod(running, "199.00", -10, 50);
        main = Waits.start(MainActivity.class, new Intent());
        grid = (RecyclerView) main.findViewById(R.id.main_list);
        until(() -> card("保温杯") != null);
    }

    /** The grid's row at this position, scrolled into view. */
    private RecyclerView.ViewHolder row(int i) {
        // Measure and layout are run by hand at the grid's current size so the scroll takes effect
        // at once. Without them, the holder for a position that was off screen can still be null.
        grid.scrollToPosition(i);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.findViewHolderForAdapterPosition(i);
    }

    /** The grid position of the period with this name, or -1. */
    private int index(String name) {
        // Starts at 1 because position 0 is the header holding the banner and the history link.
        // Returns the first match, so with duplicate names the lowest position wins. It returns -1
        // when there is no adapter yet.
        for (int i = 1; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(i);
            // A null holder is skipped rather than failing, so a row that is not laid out simply
            // counts as no match.
            if (holder != null && ((TextView) holder.itemView.findViewById(R.id.text_good_name)).getText().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The card of the period with this name, once the grid shows it (scrolled into view). */
    private View card(String name) {
        int i = index(name);
        // Returns null while the period is absent, which lets callers poll with until. enterRoom
        // and the tests call performClick on the result directly and would throw a
        // NullPointerException if the name is missing.
        return i < 0 ? null : row(i).itemView;
    }

    /**
     * Expects the user to have an address. Without one, the click shows the address dialog
     * instead, as enteringARunningAuctionAsksForAnAddressFirst shows, and the wait here would
     * never succeed.
     */
    private HomeSolriRixActivity enterRoom(String name) {
        card(name).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, HomeSolriRixActivity.class);
    }

    @Test
    public void homeShowsRunningAndUpcomingPeriodsAndTheFollowBellCounts() {
        openHome("13400000001", false);
        assertTrue(card(running) != null && card("机械键盘") != null);
        // The follow list stores period ids, not names, so the id is read before the click and
        // compared afterwards.
        String upcoming = server.periodByName("保温杯").get("period_id").getAsString();
        card("保温杯").findViewById(R.id.image_is_follow).performClick();
        until(() -> user.has("follows") && user.getAsJsonArray("follows").size() == 1);
        assertEquals(upcoming, user.getAsJsonArray("follows").get(0).getAsString());
        // The reminder tab's label carries the follow count, so it reads 提醒(1) after a single
        // follow.
        until(() -> ((TextView) main.findViewById(R.id.tab_tixing)).getText().toString().equals("提醒(1)"));

        // The banner container holds one child per banner entry, and only one is expected at this
        // point.
        until(() -> ((android.view.ViewGroup) row(0).itemView.findViewById(R.id.auto_play_pic_container)).getChildCount() == 1);
        // The name is made unique with the user id, and the start offset of 60 makes the period
        // upcoming rather than running.
        server.addPeriod("新品" + user.get("user_id").getAsString(), "59.00", 60, 120);
        Waits.refresh(main.findViewById(R.id.swipe_container));
        until(() -> card("新品" + user.get("user_id").getAsString()) != null);
        int added = index("新品" + user.get("user_id").getAsString());
        // Passes only if the new period lands strictly between 保温杯 and 机械键盘 after the refresh.
        assertTrue(index("保温杯") < added && added < index("机械键盘"));
    }

    @Test
    public void enteringARunningAuctionAsksForAnAddressFirst() {
        openHome("13400000002", false);
        card(running).performClick();
        // Matches only the start of the dialog message, so any text after 您还没有收货地址 may change
        // without breaking the test.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您还没有收货地址"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, ManageAdressActivity.class);
    }

    @Test
    public void anAuctionSoldMeanwhileShowsTheServerMessage() {
        openHome("13400000003", true);
        // The period is sold on the server before the click, so entry is refused and the server's
        // own message is shown instead of opening the room.
        server.knockDown(server.periodByName(running).get("period_id").getAsString());
        card(running).performClick();
        untilDialog("本场已结束，请看看其他场次");
    }

    @Test
    public void auctionRoomLikesAndBuysWithTenFromTheWallet() {
        openHome("13400000004", true);
        // The wallet is a decimal string. A buy deducts 10 as the deposit, so 25.00 becomes 15.00.
        user.addProperty("wallet", "25.00");
        HomeSolriRixActivity room = enterRoom(running);
        until(() -> ((TextView) room.findViewById(R.id.text_like)).getText().toString().equals("0人喜欢"));
        click(room, R.id.lin_like);
        until(() -> ((TextView) room.findViewById(R.id.text_like)).getText().toString().equals("1人喜欢"));

        click(room, R.id.btn_buy);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(room).peekNextStartedActivity() != null);
        PayBuyActivity pay = next(room, PayBuyActivity.class);
        assertEquals("15.00", user.get("wallet").getAsString());
        // The pay screen names the source of the deposit, here the wallet amount taken, 10.00.
        assertTrue(((TextView) pay.findViewById(R.id.text_deposit)).getText().toString().startsWith("速降余额：10.00"));
    }

    @Test
    public void buyingUsesADepositTicketFirstAndRefusesAWalletUnderTen() {
        openHome("13400000005", true);
        // 5.00 is below the 10 deposit, so the first buy shows the low-balance dialog and nothing
        // is charged.
        user.addProperty("wallet", "5.00");
        HomeSolriRixActivity room = enterRoom(running);
        click(room, R.id.btn_buy);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        untilDialog("您的余额不足10元，请及时充值！");

        // A single ticket worth 10 is consumed before the wallet: afterwards tickets is empty and
        // the wallet is still 5.00.
        user.add("tickets", new com.google.gson.JsonParser().parse("[{\"ticket_id\":\"t1\",\"ticket_price\":\"10\"}]"));
        click(room, R.id.btn_buy);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(room).peekNextStartedActivity() != null);
        PayBuyActivity pay = next(room, PayBuyActivity.class);
        assertEquals(0, user.getAsJsonArray("tickets").size());
        assertEquals("5.00", user.get("wallet").getAsString());
        assertTrue(((TextView) pay.findViewById(R.id.text_deposit)).getText().toString().startsWith("定金券："));
    }

    @Test
    public void anUpcomingCardOpensTheDetailsWithItsTwoTabs() throws Exception {
        openHome("13400000006", false);
        card("机械键盘").performClick();
        DetaildActivity details = next(main, DetaildActivity.class);
        JsonObject period = server.periodByName("机械键盘");
        // DetaildActivity receives both URLs from the period's JSON unchanged.
        assertEquals(period.get("detail_url").getAsString(), details.getUrls());
        assertEquals(period.get("jianjie_img_url").getAsString(), details.getUrlJian());
        // The detail URL is fetched for real from the server, which must serve a page whose h1 is
        // the period name.
        String page = new String(SjServer.readAll(new java.net.URL(details.getUrls()).openStream()), "UTF-8");
        assertTrue(page.contains("<h1>机械键盘</h1>"));
    }

    @Test
    public void helpAndTheWonAuctionHistory() {
        openHome("13400000007", false);
        click(main, R.id.image_help);
        HelpUserActivity help = next(main, HelpUserActivity.class);
        // The help list is asserted to have exactly three groups.
        assertEquals(3, ((android.widget.ExpandableListView) help.findViewById(R.id.list)).getExpandableListAdapter().getGroupCount());

        // buy and confirmPayment together give this user a paid, won deal for 古董钟, which the
        // history list must then show.
        String clock = server.buy(user.get("user_id").getAsString(), server.addPeriod("古董钟", "300.00", -70, 50).get("period_id").getAsString());
        server.confirmPayment(clock);
        row(0).itemView.findViewById(R.id.lin_history).performClick();
        SjHistoryActivity history = next(main, SjHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.list_history);
        // Waits for at least three rows and then reads row 0, so the test assumes the newest won
        // deal is listed first.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        // won 70 minutes after the start: whole minutes, the hour included
        String took = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_ctime)).getText().toString();
        // 71 is also accepted in case a minute boundary passes between addPeriod and reading the
        // row.
        assertTrue(took, took.equals("用时：70分钟") || took.equals("用时：71分钟"));
    }

    /**
     * Index 0 is the home grid page, 2 the upcoming list and 3 the followed list, as the tests use
     * them. Callers call getView() on the result, so that page's view must already exist.
     */
    private android.support.v4.app.Fragment page(MainActivity activity, int i) {
        return ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager)
                activity.findViewById(R.id.main_viewpager)).getAdapter()).getItem(i);
    }

    @Test
    public void startingOnAFollowPageLoadsIt() {
        server = Waits.server();
        user = server.user(Waits.login("13400000011"));
        com.google.gson.JsonArray follows = new com.google.gson.JsonArray();
        // follows holds period_id elements, the same form the follow button writes.
        follows.add(server.periodByName("机械键盘").get("period_id"));
        user.add("follows", follows);
        // The indicator extra picks the starting page. Both this page and page 2 must load their
        // lists even when they are the first one shown.
        MainActivity onMine = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 3));
        ListView mine = (ListView) page(onMine, 3).getView().findViewById(R.id.list_kaichang);
        until(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        MainActivity onUpcoming = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 2));
        ListView upcoming = (ListView) page(onUpcoming, 2).getView().findViewById(R.id.list_kaichang);
        // At least two upcoming periods are expected, 保温杯 and 机械键盘 among them.
        until(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() >= 2);
    }

    @Test
    public void homePriceThreadEndsWhenPausedAndRunsAgainOnResume() throws Exception {
        server = Waits.server();
        Waits.login("13400000012");
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        Object home = page(controller.get(), 0);
        // The price thread is read by reflection from the private field thread, so renaming that
        // field breaks this test.
        Thread price = ReflectionHelpers.getField(home, "thread");
        controller.pause();
        // Waits at most five seconds for pause to stop the thread before asserting that it has
        // ended.
        price.join(5000);
        assertFalse(price.isAlive());
        controller.resume();
        // The field is read again because a Java thread that has ended cannot be started twice, so
        // resume must store a new live thread there.
        assertTrue(((Thread) ReflectionHelpers.getField(home, "thread")).isAlive());
    }

    @Test
    public void aRefreshWithNoPeriodsEmptiesTheGrid() {
        openHome("13400000013", false);
        // Calls the private fillDataMain(List, int) with an empty list. The grid must keep only
        // its header row, leaving a count of 1.
        ReflectionHelpers.callInstanceMethod(page(main, 0), "fillDataMain",
                ReflectionHelpers.ClassParameter.from(java.util.List.class, new java.util.ArrayList<>()),
                ReflectionHelpers.ClassParameter.from(int.class, 1));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void bannerAndBidRowsShowTheirOwnValues() {
        // the banner's price list follows the pictures, whatever their number
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<java.util.List<MainUrlInfo>>() {}.getType();
        HomeAutoSwitchPicHolder one = new HomeAutoSwitchPicHolder(RuntimeEnvironment.getApplication());
        one.setData(new com.google.gson.Gson().fromJson(
                "[{\"name\":\"钟\",\"original_price\":\"300\",\"buy_price\":\"120\",\"nickname\":\"甲\"}]", type));
        HomeAutoSwitchPicHolder four = new HomeAutoSwitchPicHolder(RuntimeEnvironment.getApplication());
        four.setData(new com.google.gson.Gson().fromJson("[{\"original_price\":\"1\",\"buy_price\":\"0.5\"},"
                + "{\"original_price\":\"2\",\"buy_price\":\"1\"},{\"original_price\":\"3\",\"buy_price\":\"1\"},"
                + "{\"original_price\":\"4\",\"buy_price\":\"1\"}]", type));
        // mlist has one TimeInte per banner entry, so four pictures give four entries. The test
        // fixes getCount at 4 for the third entry and 1 for the fourth.
        java.util.List<TimeInte> prices = ReflectionHelpers.getField(four, "mlist");
        assertEquals(4, prices.size());
        assertEquals(4f, prices.get(2).getCount(), 0);
        assertEquals(1f, prices.get(3).getCount(), 0);
        // A call with a zero second value that only has to not throw.
        new CustomView(RuntimeEnvironment.getApplication()).setValue(0.05f, 0f);
        // The header must inflate its banner container from an attribute set alone.
        assertTrue(new MainPageHeader(RuntimeEnvironment.getApplication(), org.robolectric.Robolectric.buildAttributeSet().build())
                .findViewById(R.id.auto_play_pic_container) != null);

        // a bid row that showed the won banner shows its place again
        java.util.List<BuyList> bids = new com.google.gson.Gson().fromJson(
                "[{\"status\":\"3\",\"head_img_url\":\"\"},{\"status\":\"1\",\"head_img_url\":\"\"}]",
                new com.google.gson.reflect.TypeToken<java.util.List<BuyList>>() {}.getType());
        // One holder is bound to position 0 and then to position 1, just as RecyclerView reuses a
        // holder. The assertions fail if binding a status 1 row leaves the status 3 visibility in
        // place.
        ChujiaAdapter adapter = new ChujiaAdapter(bids);
        ChujiaAdapter.ViewHolder holder = adapter.createViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.lin_success).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.lin_list).getVisibility());
    }

    @Test
    public void followListsShowUpcomingAndMyFollowedPeriods() {
        openHome("13400000008", false);
        click(main, R.id.tab_kaichang);
        ListView upcoming = (ListView) ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager)
                main.findViewById(R.id.main_viewpager)).getAdapter()).getItem(2).getView().findViewById(R.id.list_kaichang);
        until(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() >= 2);
        // The Volley thread count is taken before the tab switch. Equal counts afterwards mean
        // that leaving and returning to the tab starts no new request threads.
        int threads = Waits.volleyThreads();
        click(main, R.id.tab_tixing);
        click(main, R.id.tab_kaichang);
        assertEquals(threads, Waits.volleyThreads());

        // The follow button is clicked on the home grid card, even though the upcoming tab is
        // selected.
        card("机械键盘").findViewById(R.id.image_is_follow).performClick();
        until(() -> user.has("follows") && user.getAsJsonArray("follows").size() == 1);
        click(main, R.id.tab_tixing);
        ListView mine = (ListView) ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager)
                main.findViewById(R.id.main_viewpager)).getAdapter()).getItem(3).getView().findViewById(R.id.list_kaichang);
        until(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        // A click on the only followed row must open the details screen.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        next(main, DetaildActivity.class);
    }

    /**
     * Leaves the wallet at 15.00 and a deal open for running, and keeps the room in the field so
     * later steps can refresh it and buy again.
     */
    private PayBuyActivity buyWithWallet(String phone) {
        openHome(phone, true);
        user.addProperty("wallet", "25.00");
        room = enterRoom(running);
        click(room, R.id.btn_buy);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(room).peekNextStartedActivity() != null);
        return next(room, PayBuyActivity.class);
    }

    private JsonObject dealOf(String periodName) {
        // Looks up the period's deal_id, which exists only after a buy, and returns the server's
        // deal object, whose later changes the tests observe.
        return server.deal(server.periodByName(periodName).get("deal_id").getAsString());
    }

    @Test
    public void payAWonAuctionAfterChoosingItsAddress() {
        PayBuyActivity pay = buyWithWallet("13400000011");
        JsonObject deal = dealOf(running);
        click(pay, R.id.lin_address);
        Intent choose = shadowOf(pay).peekNextStartedActivity();
        // The address screen is opened with backactivity 1. After an item click it finishes with a
        // result instead of staying open.
        assertEquals("1", choose.getStringExtra("backactivity"));
        ManageAdressActivity addresses = next(pay, ManageAdressActivity.class);
        ListView list = (ListView) addresses.findViewById(R.id.list_address);
        until(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        until(addresses::isFinishing);
        // The finished activity's result is handed back by hand through the shadow, because no
        // lifecycle delivers it to pay here.
        shadowOf(pay).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The screen joins name, address and phone with commas, while the server's deal gets area
        // and address joined by a space. The address is therefore sent before any payment.
        assertEquals("测试real_name,测试address,13400000011", ((TextView) pay.findViewById(R.id.text_address)).getText().toString());
        assertEquals("测试area 测试address", deal.get("address").getAsString());

        // 0 makes the WeChat pay call report success. finally restores -2, the SDK's cancel code,
        // which aCancelledPaymentLeavesTheDealUnpaid relies on to get 取消支付.
        com.tencent.mm.sdk.openapi.WXAPIFactory.setPayResult(0);
        try {
            click(pay, R.id.btn_pay_wx);
            until(() -> shadowOf(pay).peekNextStartedActivity() != null);
            com.solririx.sj.wxapi.WXPayEntryActivity entry = next(pay, com.solririx.sj.wxapi.WXPayEntryActivity.class);
            // Payment is confirmed on the server while the entry activity is open. The entry then
            // finishes and opens the result screen, and the deal's status becomes 3.
            server.confirmPayment(deal.get("deal_id").getAsString());
            until(entry::isFinishing);
            com.solririx.sj.activity.PayResultActivity result = next(entry, com.solririx.sj.activity.PayResultActivity.class);
            assertEquals("支付成功", ((TextView) result.findViewById(R.id.tx_title_name)).getText().toString());
            assertEquals("收款人：测试real_name", ((TextView) result.findViewById(R.id.text_real_name)).getText().toString());
            assertEquals("3", deal.get("status").getAsString());

            result.findViewById(R.id.btn_see_order).performClick();
            next(result, com.solririx.sj.activity.OrderSpeedActivity.class);
            result.findViewById(R.id.btn_back_home).performClick();
            // getNextStartedActivity consumes the intent left by the order button, so this reads
            // the one started by the home button.
            Intent home = shadowOf(result).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(0, home.getIntExtra("indicator", -1));
        } finally {
            com.tencent.mm.sdk.openapi.WXAPIFactory.setPayResult(-2);
        }
    }

    @Test
    public void aCancelledPaymentLeavesTheDealUnpaid() {
        PayBuyActivity pay = buyWithWallet("13400000012");
        click(pay, R.id.btn_pay_wx);
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        next(pay, com.solririx.sj.wxapi.WXPayEntryActivity.class);
        untilDialog("取消支付！");
        JsonObject deal = dealOf(running);
        // A cancelled payment leaves the deal at status 1.
        assertEquals("1", deal.get("status").getAsString());

        Waits.refresh(room.findViewById(R.id.swipe_container));
        // Waits until the refreshed room tags the buy button with 1. The next buy then skips the
        // confirmation dialog and reopens the same deal: same deal_id, and the wallet is still
        // 15.00.
        until(() -> "1".equals(room.findViewById(R.id.btn_buy).getTag()));
        click(room, R.id.btn_buy);
        until(() -> shadowOf(room).peekNextStartedActivity() != null);
        PayBuyActivity again = next(room, PayBuyActivity.class);
        assertTrue(again.getIntent().getStringExtra(HomeSolriRixActivity.HOMESPEEDJUMPS_DATA).contains("\"deal_id\":\"" + deal.get("deal_id").getAsString() + "\""));
        assertEquals("15.00", user.get("wallet").getAsString());

        // Moves deal_time just over a minute into the past, in the default time zone. The next buy
        // then marks the old deal 2, creates a new deal_id and charges 10 again, taking 15.00 to
        // 5.00.
        deal.addProperty("deal_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - 61000));
        click(room, R.id.btn_buy);
        until(() -> shadowOf(room).peekNextStartedActivity() != null);
        next(room, PayBuyActivity.class);
        assertEquals("2", deal.get("status").getAsString());
        assertNotEquals(deal.get("deal_id"), dealOf(running).get("deal_id"));
        assertEquals("5.00", user.get("wallet").getAsString());
    }

    @Test
    public void livePriceFallsLinearlyToZeroAtTheEnd() {
        long now = System.currentTimeMillis();
        PriceTextView price = new PriceTextView(RuntimeEnvironment.getApplication(), null);
        // run() is called directly to compute one price. With the end 1e9 ms ahead and the start
        // now, the full 100 remains.
        price.setValue(now + 1000000000L, now, 0, 100f);
        price.run();
        assertEquals("￥100.00", price.getText().toString());
        // 7.5e8 of the 1e9 ms have passed, so 25% of 100 remains, which is 25.00.
        price.setValue(now + 250000000L, now - 750000000L, 0, 100f);
        price.run();
        assertEquals("￥25.00", price.getText().toString());
        // The third value 5e7 is taken off the remaining time: (2.5e8 − 5e7) / 1e9 = 0.2, so the
        // price is 20.00.
        price.setValue(now + 250000000L, now - 750000000L, 50000000L, 100f);
        price.run();
        assertEquals("￥20.00", price.getText().toString());
        // Once the end has passed, the price is clamped to 0.00 rather than going negative.
        price.setValue(now - 1000, now - 1000000000L, 0, 100f);
        price.run();
        assertEquals("￥0.00", price.getText().toString());
    }
}
