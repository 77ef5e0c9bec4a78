/*
 * Robolectric tests for the points screens: daily sign-in, the points shop and its records, and
 * the box that redeems invitation codes. login makes a fresh user, keeps its server JSON in user,
 * and opens the main screen at indicator 4. From there each test clicks into the screen it needs
 * and takes the started activity with next. Tests edit the user's JSON directly, for example
 * setting integral, and read it back to check what the app caused on the server. Calling login
 * again switches both the user and the main screen.
 */
package com.solririx.sj;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solririx.sj.activity.ExchangeRecordActivity;
import com.solririx.sj.activity.IntegralShopActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.MineBoxActivity;
import com.solririx.sj.activity.MineBoxSuccessActivity;
import com.solririx.sj.activity.MineIntegralActivity;
import com.solririx.sj.activity.PersonCentreActivity;
import com.solririx.sj.activity.ShareRewardActivity;
import com.solririx.sj.server.SjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.until;
import static com.solririx.sj.Waits.untilDialog;
import static com.solririx.sj.Waits.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private SjServer server;
    private JsonObject user;
    private MainActivity main;

    private void login(String phone) {
        server = Waits.server();
        user = server.user(Waits.login(phone));
        main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 4));
    }

    private MineIntegralActivity openPoints() {
        // Each call starts a new MineIntegralActivity from the same main screen, so state shown is
        // reloaded from the server.
        click(main, R.id.rela_integral);
        MineIntegralActivity points = next(main, MineIntegralActivity.class);
        // An empty points text means the first answer hasn't arrived yet.
        until(() -> ((TextView) points.findViewById(R.id.text_integral)).getText().length() > 0);
        return points;
    }

    /** The row the adapter binds for this position. */
    @SuppressWarnings("unchecked")
    private static View item(RecyclerView list, int position) {
        // Creates a holder of the position's view type and binds it, giving a detached row whose
        // clicks still run the adapter's listeners.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void pointsSignInOncePerDayAndTaskButtons() {
        login("13100000001");
        MineIntegralActivity points = openPoints();
        // A new user starts with 50 points.
        assertEquals("50", ((TextView) points.findViewById(R.id.text_integral)).getText().toString());
        // Signing in adds 10, taking 50 to 60, and disables the sign-in button.
        click(points, R.id.image_check);
        until(() -> ((TextView) points.findViewById(R.id.text_integral)).getText().toString().equals("60"));
        assertFalse(points.findViewById(R.id.image_check).isEnabled());

        // A second opening shows 60 and a disabled button, so the sign-in is remembered by the
        // server, not only by the first screen.
        MineIntegralActivity again = openPoints();
        assertEquals("60", ((TextView) again.findViewById(R.id.text_integral)).getText().toString());
        assertFalse(again.findViewById(R.id.image_check).isEnabled());

        click(again, R.id.btn_go_person);
        next(again, PersonCentreActivity.class);
        click(again, R.id.btn_muji);
        // btn_muji starts MainActivity with indicator 1.
        assertEquals(1, next(again, MainActivity.class).getIntent().getIntExtra("indicator", -1));
    }

    @Test
    public void signingInWhenThePointsDidNotLoad() {
        login("13100000006");
        MineIntegralActivity points;
        // The lock is held for 8 s while the screen opens, so its first load gets no answer in
        // time.
        synchronized (server) { // the server does not answer in time
            click(main, R.id.rela_integral);
            points = next(main, MineIntegralActivity.class);
            Waits.idle(8000);
        }
        // Sign-in still reaches 60, so it doesn't depend on the failed first load.
        click(points, R.id.image_check);
        until(() -> ((TextView) points.findViewById(R.id.text_integral)).getText().toString().equals("60"));
    }

    @Test
    public void pointsShopExchangesWhenPointsSufficeAndRecordsIt() {
        login("13100000002");
        MineIntegralActivity points = openPoints();
        click(points, R.id.image_suspend_shop);
        IntegralShopActivity shop = next(points, IntegralShopActivity.class);
        // The shop header shows the user's 50 points.
        until(() -> ((TextView) shop.findViewById(R.id.tv_myintegral)).getText().toString().equals("我的积分剩余：50分"));
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.list_integral_shop);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // a row that showed the mystery gift shows the next goods' points again
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 1);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 0);
        // A holder bound first to position 1, the mystery gift, then to 0 must show tv_integral
        // again.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_integral).getVisibility());
        item(list, 1).performClick();
        untilDialog("敬请期待~");
        // Row 1 only answers with a coming-soon dialog; row 0 is refused at 50 points.
        item(list, 0).performClick();
        untilDialog("积分不足");

        // At 150 points the exchange succeeds and leaves 50, so the goods cost 100; one ticket is
        // added.
        user.addProperty("integral", 150);
        item(list, 0).performClick();
        untilDialog("恭喜您兑换成功");
        assertEquals(50, user.get("integral").getAsInt());
        assertEquals(1, user.getAsJsonArray("tickets").size());

        click(shop, R.id.lin_record);
        ExchangeRecordActivity record = next(shop, ExchangeRecordActivity.class);
        ListView records = (ListView) record.findViewById(R.id.list_exchange);
        // The footer is left out, so exactly one exchange record must be listed.
        until(() -> records.getAdapter() != null && records.getAdapter().getCount() - records.getFooterViewsCount() == 1);
    }

    private Fragment boxTab(MineBoxActivity box, int i) {
        // Selects page i and waits until its fragment's view exists, since the tests look up
        // fields inside that view.
        ViewPager pager = (ViewPager) box.findViewById(R.id.order_viewpager);
        pager.setCurrentItem(i);
        until(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void leavingTheBoxStopsItsRedeemQueue() {
        login("13100000005");
        org.robolectric.android.controller.ActivityController<MineBoxActivity> controller =
                org.robolectric.Robolectric.buildActivity(MineBoxActivity.class, new Intent()).setup();
        boxTab(controller.get(), 0);
        // Volley network threads are counted while the box is open.
        int open = Waits.volleyThreads();
        controller.pause().stop().destroy();
        // Destroying the box must end at least four threads, which is one request queue.
        until(() -> Waits.volleyThreads() <= open - 4);
    }

    @Test
    public void theBoxRedeemsAnInvitationCodeAndTheInviterSeesTheReward() {
        login("13100000003");
        // The first user's code and JSON are kept as the inviter before a second user is logged
        // in.
        String inviterCode = user.get("invitation_code").getAsString();
        JsonObject inviter = user;
        login("13100000004");
        click(main, R.id.rela_box);
        MineBoxActivity box = next(main, MineBoxActivity.class);
        View fuli = boxTab(box, 1).getView();
        // Page 1 shows the logged-in user's own invitation code.
        until(() -> ((TextView) fuli.findViewById(R.id.tv_mine_code)).getText().toString().equals(user.get("invitation_code").getAsString()));

        View duihuan = boxTab(box, 0).getView();
        ((EditText) duihuan.findViewById(R.id.edit_duihuan_code)).setText("NOSUCH");
        duihuan.findViewById(R.id.btn_duihuan_affirm).performClick();
        // An unknown code is refused with a toast and opens nothing.
        untilToast("兑换码不存在");

        ((EditText) duihuan.findViewById(R.id.edit_duihuan_code)).setText(inviterCode);
        duihuan.findViewById(R.id.btn_duihuan_affirm).performClick();
        until(() -> shadowOf(box).peekNextStartedActivity() != null);
        MineBoxSuccessActivity success = next(box, MineBoxSuccessActivity.class);
        assertEquals(inviterCode, success.getIntent().getStringExtra(MineBoxSuccessActivity.DUIHUAN_CODE));
        assertEquals(70, user.get("integral").getAsInt());
        assertEquals("兑换获得了20积分", ((TextView) success.findViewById(R.id.tv_notice2)).getText().toString());
        assertEquals(70, inviter.get("integral").getAsInt());

        // Logged in as the inviter, the reward list holds one entry.
        Waits.loginAs(inviter.get("user_id").getAsString());
        ShareRewardActivity rewards = Waits.start(ShareRewardActivity.class, new Intent());
        ListView list = (ListView) rewards.findViewById(R.id.list_reward);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }
}
