/*
 * Robolectric tests drive the wish wall, the second page of MainActivity's main_viewpager, and the
 * screens it opens: a wish's page with its details, comments and related tabs, the add-wish screen
 * and the finished-wishes list. Each test first calls openWall, which sets the shared server, main
 * and wall fields. The helpers count, wishNamed, openTopWish and tab read those fields, so they
 * must not run before openWall. Actions are real view clicks, and outcomes are checked both on
 * screen and in the server's JSON wish records. These checks are polled with until because results
 * do not appear at once.
 */
package com.solririx.sj;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solririx.sj.activity.AddNewWishActivity;
import com.solririx.sj.adapter.CompleteWishAdapter;
import com.solririx.sj.model.WishFirstThree;
import com.solririx.sj.model.WishNew;
import com.solririx.sj.activity.CompleteWishaActivity;
import com.solririx.sj.activity.LoginActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.OrderSolririxActivity;
import com.solririx.sj.customview.CommendDialog;
import com.solririx.sj.fragment.WishWallFragment;
import com.solririx.sj.server.SjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.until;
import static com.solririx.sj.Waits.untilDialog;
import static com.solririx.sj.Waits.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WishTest {
    private SjServer server;
    private MainActivity main;
    /**
     * Root view of the wall fragment. count and most lookups search it, so it goes stale when main
     * is replaced unless it is reassigned, as addAWishThatThenShowsInMyWishes does.
     */
    private android.view.View wall;

    /**
     * A null phone leaves the app logged out; otherwise Waits.login signs that number in before
     * MainActivity starts, so the wall's first load already sees the user.
     */
    private void openWall(String phone) {
        server = Waits.server();
        if (phone != null) {
            Waits.login(phone);
        }
        main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 1));
        // The page is taken from the pager's adapter, so getItem(1) must give back the wall
        // fragment actually shown; a new instance would have a null view.
        Fragment fragment = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter()).getItem(1);
        assertTrue(fragment instanceof WishWallFragment);
        wall = fragment.getView();
        // A non-empty first top-wish title marks that the wall's data has arrived; without this
        // wait the tests would read empty views.
        until(() -> ((TextView) wall.findViewById(R.id.text_first_three_1)).getText().length() > 0);
    }

    /**
     * Returns -1 while the list has no adapter, so a list that has not loaded is not taken for an
     * empty one: a wait for 0 passes only once an adapter exists and holds no rows.
     */
    private int count(int id) {
        RecyclerView list = (RecyclerView) wall.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Tries the ids "0" to "99" and returns the first wish whose name matches, or null, after
     * which the callers' get calls throw. Callers re-read fields of this object after server
     * actions, so it must be the record the server updates.
     */
    private JsonObject wishNamed(String name) {
        for (int i = 0; i < 100; i++) {
            JsonObject w = server.wish(String.valueOf(i));
            if (w != null && w.get("wish_commodity_name").getAsString().equals(name)) {
                return w;
            }
        }
        return null;
    }

    private OrderSolririxActivity openTopWish() {
        // first_one is the first of the three top-wish slots, which
        // wallShowsTopThreeNewestAndMyWishes shows is 电子书, the wish the callers then look up.
        wall.findViewById(R.id.first_one).performClick();
        return next(main, OrderSolririxActivity.class);
    }

    private Fragment tab(OrderSolririxActivity page, int i) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.order_viewpager);
        pager.setCurrentItem(i);
        // A pager page gets its view only after it is shown, so this waits for it. It needs
        // getItem(i) to return the fragment inside the pager; a fresh instance would never get a
        // view and the wait would not end.
        until(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void wallShowsTopThreeNewestAndMyWishes() {
        openWall("13200000001");
        assertEquals("电子书", ((TextView) wall.findViewById(R.id.text_first_three_1)).getText().toString());
        // Only the length of the top wish's number text is checked, exactly 10 characters, not its
        // content.
        assertEquals(10, ((TextView) wall.findViewById(R.id.text_number_1)).getText().length());
        // A newly logged-in user has no wishes yet, so both min lists must have loaded empty,
        // while the newest list already holds at least 3.
        until(() -> count(R.id.recyclerview_hor) >= 3 && count(R.id.min_recyclerview_hor) == 0 && count(R.id.min_take_recyclerview_hor) == 0);

        // At least 3 plus these 10 wishes exist afterwards, yet the newest list must hold exactly
        // 10, so it shows no more than ten.
        for (int i = 0; i < 10; i++) {
            server.makeWishAsAnotherUser("2", "送给家人");
        }
        Waits.refresh(wall.findViewById(R.id.swipe_container));
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.recyclerview_hor);
        until(() -> count(R.id.recyclerview_hor) == 10);
        // The row is created and bound by hand from the adapter, so no layout pass is needed. Row
        // 0 must show 0 before the slash, as a wish made just now has no upvotes.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("0/100", ((TextView) first.itemView.findViewById(R.id.text_new_wish_upnum)).getText().toString());
    }

    @Test
    public void aWishPageUpvotesOnceCommentsAndShowsRelated() {
        openWall("13200000002");
        OrderSolririxActivity page = openTopWish();
        JsonObject top = wishNamed("电子书");
        // before is read from the live record at the time of the click, so the waits below compare
        // against that count.
        int before = top.get("up_num").getAsInt();
        Fragment details = tab(page, 0);
        details.getView().findViewById(R.id.btn_pro).performClick();
        until(() -> top.get("up_num").getAsInt() == before + 1);
        untilDialog("点赞成功！");
        // A second click must be refused with a toast and leave up_num exactly one above before.
        details.getView().findViewById(R.id.btn_pro).performClick();
        untilToast("您已经顶过这个心愿了");
        assertEquals(before + 1, top.get("up_num").getAsInt());

        Fragment comments = tab(page, 1);
        comments.getView().findViewById(R.id.image_comment).performClick();
        // The comment box is taken as the newest dialog after the click; the cast fails if any
        // other dialog was shown later.
        CommendDialog dialog = (CommendDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_commend)).setText("我也想要");
        dialog.findViewById(R.id.btn_send).performClick();
        ListView list = (ListView) comments.getView().findViewById(R.id.list_commend);
        // The ListView's adapter count includes header rows, so they are subtracted. Exactly one
        // comment must be listed, and the server's first stored comment must be the text sent.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        assertEquals("我也想要", top.getAsJsonArray("comments").get(0).getAsJsonObject().get("comment").getAsString());

        Fragment related = tab(page, 2);
        RecyclerView hotest = (RecyclerView) related.getView().findViewById(R.id.recy_hotes);
        // The related tab's hottest list must show exactly 3 wishes.
        until(() -> hotest.getAdapter() != null && hotest.getAdapter().getItemCount() == 3);
    }

    @Test
    public void leavingAWishPageBeforeTheUpvoteAnswers() {
        openWall("13200000004");
        JsonObject top = wishNamed("电子书");
        int before = top.get("up_num").getAsInt();
        wall.findViewById(R.id.first_one).performClick();
        // The page is built with its own controller from the intent that main started, instead of
        // through next, so the test can itself take it through pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<OrderSolririxActivity> controller =
                org.robolectric.Robolectric.buildActivity(OrderSolririxActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        android.view.View upvote = tab(controller.get(), 0).getView().findViewById(R.id.btn_pro);
        synchronized (server) { // the server answers only once the page is gone
            upvote.performClick();
            controller.pause().stop().destroy();
        }
        // The upvote must still reach the server after the page is gone. Nothing is asserted after
        // Waits.idle(500), so past that point the test fails only if something throws.
        until(() -> top.get("up_num").getAsInt() == before + 1);
        Waits.idle(500);
    }

    @Test
    public void fewerThanThreeTopWishesFillOnlyTheirPlaces() {
        openWall(null);
        Fragment fragment = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter()).getItem(1);
        // The server is bypassed. The fragment's private ListFirstThree is replaced by one parsed
        // wish, and fillFirstThreeData is called by reflection, so both names must match the
        // fragment's code. With one item, the second and third slots must be INVISIBLE, which
        // keeps their space, not GONE.
        ReflectionHelpers.setField(fragment, "ListFirstThree", new com.google.gson.Gson().fromJson(
                "[{\"create_time\":\"2026-12-01 10:00:00\",\"wish_commodity_name\":\"台灯\",\"up_num\":\"5\",\"img_url\":\"http://localhost/a.png\"}]",
                new com.google.gson.reflect.TypeToken<java.util.List<WishFirstThree>>() {}.getType()));
        ReflectionHelpers.callInstanceMethod(fragment, "fillFirstThreeData");
        assertEquals("台灯", ((TextView) wall.findViewById(R.id.text_first_three_1)).getText().toString());
        assertEquals(android.view.View.INVISIBLE, wall.findViewById(R.id.first_two).getVisibility());
        assertEquals(android.view.View.INVISIBLE, wall.findViewById(R.id.first_three).getVisibility());
    }

    @Test
    public void upvotingLoggedOutOffersTheLogin() {
        openWall(null);
        OrderSolririxActivity page = openTopWish();
        // Logged out, the upvote button shows an alert; its positive button must make the wish
        // page start LoginActivity.
        tab(page, 0).getView().findViewById(R.id.btn_pro).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        next(page, LoginActivity.class);
    }

    @Test
    public void addAWishThatThenShowsInMyWishes() {
        openWall("13200000003");
        wall.findViewById(R.id.lin_add).performClick();
        AddNewWishActivity add = next(main, AddNewWishActivity.class);
        // The private goods list mlist and reasons list sList are read by reflection. The pickers
        // are opened only once these hold 2 and 3 entries, so their popups have data.
        until(() -> ((java.util.List) org.robolectric.util.ReflectionHelpers.getField(add, "mlist")).size() == 2
                && ((java.util.List) org.robolectric.util.ReflectionHelpers.getField(add, "sList")).size() == 3);
        click(add, R.id.lin_good_name);
        PopupWindow goods = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView goodsList = (ListView) goods.getContentView().findViewById(R.id.list_good_name);
        until(() -> goodsList.getAdapter().getCount() == 2);
        // Position 1 is the second good, which the name field must then show as 咖啡机. The reason
        // picker's popup reuses the id list_good_name, and the newest popup window is taken each
        // time.
        goodsList.performItemClick(null, 1, 1);
        assertEquals("咖啡机", ((TextView) add.findViewById(R.id.text_good_name)).getText().toString());
        click(add, R.id.lin_tuijian_reason);
        ListView reasons = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_good_name);
        until(() -> reasons.getAdapter().getCount() == 3);
        reasons.performItemClick(null, 0, 0);
        click(add, R.id.tx_save);
        until(add::isFinishing);

        // After saving closes the screen, MainActivity is started again so the wall loads anew,
        // and the new wish must be the one row of min_recyclerview_hor.
        main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 1));
        // Unlike openWall, this does not wait for the top-three titles; the count wait below
        // covers the load.
        wall = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter()).getItem(1).getView();
        until(() -> count(R.id.min_recyclerview_hor) == 1);
    }

    @Test
    public void finishedWishes() {
        openWall(null);
        wall.findViewById(R.id.lin_finished).performClick();
        CompleteWishaActivity done = next(main, CompleteWishaActivity.class);
        RecyclerView list = (RecyclerView) done.findViewById(R.id.recy_complete);
        // Logged out, the finished list must still load at least one wish from the server.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);

        // a recycled row shows the compare picture only for a wish of status 5
        CompleteWishAdapter adapter = new CompleteWishAdapter(done, new com.google.gson.Gson().fromJson(
                "[{\"status\":\"5\",\"create_time\":\"2026-12-01 10:00:00\",\"img_url\":\"http://localhost/a.png\"},"
                        + "{\"status\":\"1\",\"create_time\":\"2026-12-02 10:00:00\",\"img_url\":\"http://localhost/b.png\"}]",
                new com.google.gson.reflect.TypeToken<java.util.List<WishNew>>() {}.getType()));
        // A separate adapter over two parsed wishes makes the statuses known; view type 0 and the
        // screen's list serve only to create the row.
        CompleteWishAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding the status-1 wish into the holder just bound to the status-5 wish is what makes
        // the row recycled. The check fails if binding shows the picture for status 5 but never
        // hides it again.
        adapter.bindViewHolder(holder, 1);
        assertEquals(android.view.View.GONE, holder.itemView.findViewById(R.id.image_compare).getVisibility());
    }
}
