/*
 * Robolectric tests of the user posts: posting with photos for a received order, browsing and
 * liking, paging, comments and refresh on a post's detail page, and the user's own posts. Each
 * test logs in a new phone through login(), which also starts MainActivity on page 4, where the
 * entries are tapped; the server is seeded directly, and its stored deals and posts are checked
 * after each UI step. synchronized (server) blocks hold replies back so that the timeout paths can
 * be tested.
 */
package com.solririx.sj;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solririx.sj.activity.AddShaiActivity;
import com.solririx.sj.activity.BaskListActivity;
import com.solririx.sj.activity.BaskSingleDetailActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.MyBaskSingleActivity;
import com.solririx.sj.activity.OrderSpeedActivity;
import com.solririx.sj.activity.ShowDetailImageActivity;
import com.solririx.sj.customview.CommendDialog;
import com.solririx.sj.server.SjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.until;
import static com.solririx.sj.Waits.untilDialog;
import static com.solririx.sj.Waits.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaskTest {
    private SjServer server;
    private String userId;
    private MainActivity main;

    /**
     * Sets server, userId and main for the test, so it must be called first.
     */
    private void login(String phone) {
        server = Waits.server();
        userId = Waits.login(phone);
        main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 4));
    }

    @Test
    public void postABaskWithPhotosForAReceivedOrder() throws Exception {
        login("13000000001");
        // Seeds a period, buys it for the user and confirms payment; the deal's status is set to
        // "5" here and must read "6" once the post succeeds.
        String dealId = server.buy(userId, server.addPeriod("晒单测试", "66.00", -10, 50).get("period_id").getAsString());
        server.confirmPayment(dealId);
        server.deal(dealId).addProperty("status", "5");
        // Two 30x30 PNGs in the public pictures folder give the image picker something to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        click(main, R.id.rela_order);
        // indicator_order 2 opens the third order tab.
        OrderSpeedActivity orders = Waits.start(OrderSpeedActivity.class, shadowOf(main).getNextStartedActivity().putExtra("indicator_order", 2));
        ListView received = (ListView) ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.order_viewpager)).getAdapter())
                .getItem(2).getView().findViewById(R.id.list_order_solririx);
        // More than one row must show; row 0 is the seeded deal, and its btn_delete_3 opens the
        // posting screen.
        until(() -> received.getAdapter() != null && received.getAdapter().getCount() > 1);
        received.getAdapter().getView(0, null, received).findViewById(R.id.btn_delete_3).performClick();
        AddShaiActivity add = Waits.start(AddShaiActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(add, R.id.btn_affirm);
        // Submitting with no text is refused with a dialog before any upload.
        untilDialog("请您至少说两句!");

        click(add, R.id.image_add_png);
        // Chooser item 0 starts the multi-image picker, and the peeked intent is kept so the
        // result can be handed back for it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(add).peekNextStartedActivity();
        MultiImageSelectorActivity picker = next(add, MultiImageSelectorActivity.class);
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) root.getChildAt(1);
        // Picks the first two images, taps the first child of the picker's root to confirm, then
        // delivers the picker's result code and data to the posting screen.
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        root.getChildAt(0).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        LinearLayout thumbs = (LinearLayout) add.findViewById(R.id.lin_image_add);
        // Each picked image adds one thumbnail.
        until(() -> thumbs.getChildCount() == 2);

        ((EditText) add.findViewById(R.id.ed_gan)).setText("很好用");
        click(add, R.id.btn_affirm);
        untilDialog("晒单成功");
        // With both text and photos the post succeeds, and the deal's status moves from "5" to
        // "6".
        assertEquals("6", server.deal(dealId).get("status").getAsString());
    }

    @Test
    public void browseAllPostsAndLikeOnlyOnce() {
        login("13000000002");
        // The post belongs to another user, created just for it.
        String postId = server.bask(server.createUser("13000000012", "pw1234").get("user_id").getAsString(), "推荐", "");
        click(main, R.id.rela_bask_list);
        BaskListActivity list = next(main, BaskListActivity.class);
        ListView posts = (ListView) list.findViewById(R.id.list_bask);
        until(() -> posts.getAdapter().getCount() > 0);
        View row = posts.getAdapter().getView(0, null, posts);
        // Rebuilding row 0 twice must start no new Volley threads.
        int threads = Waits.volleyThreads();
        posts.getAdapter().getView(0, null, posts);
        posts.getAdapter().getView(0, null, posts);
        assertEquals(threads, Waits.volleyThreads());
        row.findViewById(R.id.lin_lihai).performClick();
        untilToast("点赞成功");
        assertEquals(1, server.post(postId).getAsJsonArray("likes").size());
        // A second like is refused with a toast, and the like count stays at 1.
        row.findViewById(R.id.lin_lihai).performClick();
        untilToast("您已经点过赞了");
        assertEquals(1, server.post(postId).getAsJsonArray("likes").size());

        posts.performItemClick(row, 0, 0);
        next(list, BaskSingleDetailActivity.class);
    }

    @Test
    public void scrollingToTheEndLoadsOnePageAtATime() {
        login("13000000006");
        // 25 posts with pages of 10, so the first load shows 10.
        for (int i = 0; i < 25; i++) {
            server.bask(userId, "第" + i + "单", "");
        }
        click(main, R.id.rela_bask_list);
        BaskListActivity list = next(main, BaskListActivity.class);
        ListView posts = (ListView) list.findViewById(R.id.list_bask);
        until(() -> posts.getAdapter().getCount() == 10);
        for (int i = 0; i < 3; i++) {
            // Three end-of-list scroll events sent before any reply must fetch just one more page:
            // the count reaches 20, and after a second of idling it is still 20, not 25.
            list.onScroll(posts, 0, 10, 10);
        }
        until(() -> posts.getAdapter().getCount() >= 20);
        Waits.idle(1000);
        assertEquals(20, posts.getAdapter().getCount());
    }

    private void pull(View view) {
        // A synthetic downward drag from y=10 to y=400 over 100 ms, as a pull-to-refresh gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    @Test
    public void aPostsDetailCommentsRefreshesAndShowsPhotos() {
        login("13000000003");
        // The photos field holds two URLs joined by ';', the form that Utils.convertStrToArray
        // splits.
        String postId = server.bask(userId, "不错", "http://images.example/x1.png;http://images.example/x2.png");
        click(main, R.id.rela_bask_list);
        BaskListActivity list = next(main, BaskListActivity.class);
        ListView posts = (ListView) list.findViewById(R.id.list_bask);
        until(() -> posts.getAdapter().getCount() > 0);
        posts.performItemClick(null, 0, 0);
        BaskSingleDetailActivity detail = next(list, BaskSingleDetailActivity.class);
        ListView comments = (ListView) detail.findViewById(R.id.list_Single);

        click(detail, R.id.btn_comment);
        CommendDialog dialog = (CommendDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_commend)).setText("同款");
        dialog.findViewById(R.id.btn_send).performClick();
        // The comment reaches the server first, and the list then wraps its adapter with header
        // and footer rows.
        until(() -> server.post(postId).has("comments") && server.post(postId).getAsJsonArray("comments").size() == 1);
        // the post had no comments: once its comment shows, the "no comments" footer is gone
        until(() -> comments.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount() == 1);
        HeaderViewListAdapter shown = (HeaderViewListAdapter) comments.getAdapter();
        // Every row after the first comment row is a footer, and none of them may be visible.
        for (int i = shown.getHeadersCount() + 1; i < shown.getCount(); i++) {
            assertNotEquals(View.VISIBLE, shown.getView(i, null, comments).getVisibility());
        }
        com.solririx.sj.activity.MineIntegralActivity points = Waits.start(com.solririx.sj.activity.MineIntegralActivity.class, new Intent());
        // The points screen then reports two comments left after this one.
        until(() -> ((android.widget.TextView) points.findViewById(R.id.tv_pinglun_num)).getText().toString().equals("(剩余2次)"));

        JsonObject other = server.createUser("13000000013", "pw1234");
        // Switches the session to a second user before liking.
        Waits.loginAs(other.get("user_id").getAsString());
        click(detail, R.id.btn_nice);
        until(() -> server.post(postId).has("likes") && server.post(postId).getAsJsonArray("likes").size() == 1);

        int before = comments.getAdapter() == null ? 0 : comments.getAdapter().getCount();
        // A pull on the refresh view must grow the list's count.
        pull(detail.findViewById(R.id.refreshable_view_home));
        until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > before);

        LinearLayout photos = null;
        // Searches the header rows for the one holding the photo strip, which must have two
        // thumbnails, one per URL.
        for (int i = 0; i < comments.getHeaderViewsCount() && photos == null; i++) {
            photos = (LinearLayout) comments.getAdapter().getView(i, null, comments).findViewById(R.id.lin_commend_image);
        }
        assertEquals(2, photos.getChildCount());
        // Tapping the second thumbnail opens the image viewer on page 1.
        photos.getChildAt(1).performClick();
        ShowDetailImageActivity show = next(detail, ShowDetailImageActivity.class);
        assertEquals(1, ((ViewPager) show.findViewById(R.id.vg_image_detail)).getCurrentItem());

        click(detail, R.id.btn_comment);
        CommendDialog late = (CommendDialog) ShadowDialog.getLatestDialog();
        ((EditText) late.findViewById(R.id.edit_commend)).setText("再来一条");
        synchronized (server) { // the server does not answer in time
            late.findViewById(R.id.btn_send).performClick();
            // The comment request times out and the connection-error toast appears.
            untilToast("连接错误!请重试");
        }
    }

    @Test
    public void myPostsAndDeletingOne() {
        login("13000000004");
        String postId = server.bask(userId, "我的晒单", "");
        click(main, R.id.rela_my_bask);
        MyBaskSingleActivity mine = next(main, MyBaskSingleActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.list_my_single);
        // Footer rows are subtracted so that only posts are counted.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        // Delete removes the post from the server, and a toast then confirms it.
        until(() -> server.post(postId) == null);
        untilToast("删除成功！");
    }

    @Test
    public void aPageOfMyPostsThatFailedIsFetchedAgain() {
        login("13000000007");
        for (int i = 0; i < 11; i++) {
            server.bask(userId, "我的第" + i + "单", "");
        }
        click(main, R.id.rela_my_bask);
        MyBaskSingleActivity mine = next(main, MyBaskSingleActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.list_my_single);
        // 11 posts fill one page of 10, leaving one post for page 2.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
        synchronized (server) { // the server does not answer in time
            // Reaching the end and going idle while the server is held makes the page-2 request
            // fail with a toast.
            mine.onScroll(list, 0, 10, 10);
            mine.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            untilToast("连接错误!请重试");
        }
        // Going idle again after the lock is released retries the same page, bringing the total to
        // 11 posts.
        mine.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
    }
}
