/*
 * Robolectric tests for the wallet: withdrawing through DepositActivity and topping up through
 * RechargeActivity and WXPayEntryActivity. openWallet gives a fresh user a chosen balance and one
 * ticket in the server's JSON. It then opens the wallet and waits until both show. The tests act
 * on the screens and check the balance kept in that JSON.
 */
package com.solririx.sj;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solririx.sj.activity.DepositActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.MineWalletActivity;
import com.solririx.sj.activity.RechargeActivity;
import com.solririx.sj.activity.TiXianOKActivity;
import com.solririx.sj.server.SjServer;
import com.solririx.sj.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.type;
import static com.solririx.sj.Waits.until;
import static com.solririx.sj.Waits.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private SjServer server;
    private JsonObject user;

    @After
    public void tearDown() {
        // paidTopUpGrowsTheBalance sets the pay result to 0; putting back -2 after every test
        // keeps that result from carrying into later tests.
        WXAPIFactory.setPayResult(-2);
    }

    /**
     * The balance is a string shown after the currency sign, so "30.00" appears as ￥30.00.
     */
    private MineWalletActivity openWallet(String phone, String balance) {
        server = Waits.server();
        user = server.user(Waits.login(phone));
        user.addProperty("wallet", balance);
        user.add("tickets", new com.google.gson.JsonParser().parse("[{\"ticket_id\":\"1\",\"ticket_name\":\"定金券\",\"ticket_price\":\"10\","
                + "\"ticket_deadline\":\"2030-01-01 00:00:00\",\"get_time\":\"2026-01-01 00:00:00\"}]"));
        MainActivity main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 4));
        click(main, R.id.rela_wallet);
        MineWalletActivity wallet = next(main, MineWalletActivity.class);
        until(() -> ((TextView) wallet.findViewById(R.id.text_wallet)).getText().toString().equals("￥" + balance));
        until(() -> ((android.support.v7.widget.RecyclerView) wallet.findViewById(R.id.recyclerview_ticket)).getAdapter() != null
                && ((android.support.v7.widget.RecyclerView) wallet.findViewById(R.id.recyclerview_ticket)).getAdapter().getItemCount() == 1);
        return wallet;
    }

    private DepositActivity openDeposit(MineWalletActivity wallet) {
        click(wallet, R.id.btn_deposit);
        // The withdraw button shows an AlertDialog, and its negative button leads on to
        // DepositActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        return next(wallet, DepositActivity.class);
    }

    @Test
    public void withdrawOpensTheSubmittedPage() {
        DepositActivity deposit = openDeposit(openWallet("13500000001", "30.00"));
        type(deposit, R.id.edit_wallet_deposit, "12");
        click(deposit, R.id.btn_affirm_deposit);
        until(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        next(deposit, TiXianOKActivity.class);
        // 30.00 minus 12 leaves 18.00 on the server.
        assertEquals("18.00", user.get("wallet").getAsString());
    }

    @Test
    public void withdrawShowsMessagesForAnEmptyAmountAndOneAboveTheBalance() {
        DepositActivity deposit = openDeposit(openWallet("13500000002", "5.00"));
        // An empty amount is refused with a toast before any request.
        click(deposit, R.id.btn_affirm_deposit);
        untilToast("请输入提现金额!");
        type(deposit, R.id.edit_wallet_deposit, "50");
        // The lock keeps the server from answering, so this click ends in the connection toast.
        synchronized (server) { // the server does not answer in time
            click(deposit, R.id.btn_affirm_deposit);
            untilToast("连接错误!请重试");
        }
        // The retry reaches the server, which refuses 50 against 5.00 and leaves the balance.
        click(deposit, R.id.btn_affirm_deposit);
        untilToast("余额不足");
        assertEquals("5.00", user.get("wallet").getAsString());
    }

    private WXPayEntryActivity payTen(MineWalletActivity wallet) {
        click(wallet, R.id.btn_recharge);
        RechargeActivity recharge = next(wallet, RechargeActivity.class);
        click(recharge, R.id.btn_recharge_10);
        click(recharge, R.id.btn_recharge_affirm);
        // The pay screen may be started from either the application or the recharge screen, so
        // both shadows are polled; next falls back to the application too.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(recharge).peekNextStartedActivity() != null);
        return next(recharge, WXPayEntryActivity.class);
    }

    @Test
    public void cancelledTopUpLeavesTheBalance() {
        WXPayEntryActivity entry = payTen(openWallet("13500000003", "1.00"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With the pay result at -2, the entry screen shows the cancel dialog and the balance
        // stays 1.00.
        assertEquals("取消支付！", shadowOf(dialog).getMessage().toString());
        assertEquals("1.00", user.get("wallet").getAsString());
    }

    @Test
    public void paidTopUpGrowsTheBalance() {
        MineWalletActivity wallet = openWallet("13500000004", "1.00");
        WXAPIFactory.setPayResult(0);
        String prefix = "recharge_" + user.get("user_id").getAsString() + "_";
        WXPayEntryActivity entry = payTen(wallet);
        // With result 0, the app's recharge is recorded under a trade number with the
        // recharge_<user id>_ prefix; confirming it makes the server count the payment.
        assertNotNull(server.lastTradeNo(prefix));
        server.confirmPayment(server.lastTradeNo(prefix));
        until(entry::isFinishing);
        MineWalletActivity back = next(entry, MineWalletActivity.class);
        // The entry screen finishes and returns to the wallet, which shows 1.00 + 10 = 11.00.
        until(() -> ((TextView) back.findViewById(R.id.text_wallet)).getText().toString().equals("￥11.00"));
    }
}
