/*
 * Robolectric tests of the account flows against the SjServer obtained from Waits.server(): the
 * first-start guide, registration with an SMS code, login, password reset, the main page's tabs,
 * logout and request signing, plus the Utils and TimeTools helpers. Each test drives real
 * activities by typing and clicking, then checks both the screen and the server's stored users.
 * Many steps use until(...) before asserting, because replies arrive asynchronously.
 */
package com.solririx.sj;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.solririx.sj.activity.ForgetPasswordActivity;
import com.solririx.sj.activity.LoginActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.QidongActivity;
import com.solririx.sj.activity.RegisterActivity;
import com.solririx.sj.fragment.PersonCentreFragment;
import com.solririx.sj.fragment.WishWallFragment;
import com.solririx.sj.server.SjServer;
import com.solririx.sj.tools.TimeTools;
import com.solririx.sj.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.type;
import static com.solririx.sj.Waits.until;
import static com.solririx.sj.Waits.untilToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private SjServer server;

    @Before
    public void setUp() {
        server = Waits.server();
    }

    @Test
    public void firstStartShowsGuideWhoseLastPageOpensLogin_laterStartsGoHome() {
        // First launch of the guide; its pager must hold three pages.
        QidongActivity guide = Waits.start(QidongActivity.class, new Intent());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.qidong_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Only the last page, index 2 of 3, shows its button, and lastPageButton finds it once
        // that page is laid out.
        pager.setCurrentItem(2);
        until(() -> lastPageButton(pager) != null);
        assertTrue(lastPageButton(pager).performClick());
        next(guide, LoginActivity.class);
        // The guide closes itself after opening login, so going back does not return to it.
        assertTrue(guide.isFinishing());

        // A second start must skip the guide: it finishes at once and starts MainActivity, so the
        // first pass is remembered across launches.
        QidongActivity again = Waits.start(QidongActivity.class, new Intent());
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuideIsRebuiltWhenItsScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<QidongActivity> controller =
                org.robolectric.Robolectric.buildActivity(QidongActivity.class, new Intent()).setup();
        // recreate() rebuilds the activity as a configuration change does; the last page's button
        // must appear again in the new instance.
        controller.recreate();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.qidong_viewpager);
        pager.setCurrentItem(2);
        until(() -> lastPageButton(pager) != null);
    }

    /**
     * Returns the first page child whose btn_qidong is visible, or null while none is laid out;
     * every child is expected to contain a btn_qidong.
     */
    private static android.view.View lastPageButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View button = pager.getChildAt(i).findViewById(R.id.btn_qidong);
            if (button.getVisibility() == android.view.View.VISIBLE) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void registerWithSmsCodeLogsInAndOpensHome() {
        RegisterActivity register = Waits.start(RegisterActivity.class, new Intent());
        type(register, R.id.edit_iphone, "13800000001");
        click(register, R.id.btn_verification);
        // The code is read back from the server once the request reaches it, so the test types
        // exactly what was sent.
        until(() -> server.smsCode("13800000001") != null);
        type(register, R.id.edit_verification, server.smsCode("13800000001"));
        type(register, R.id.edit_password, "abc123");
        type(register, R.id.edit_password_again, "abc123");
        click(register, R.id.btn_register);
        // A successful registration shows a dialog, and its positive button completes the login.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> Utils.getUserIsLogin(register) == 1);
        next(register, MainActivity.class);
        // The new user is stored under the phone number and receives a first ticket priced "10".
        assertEquals("13800000001", server.userByPhone("13800000001").get("phone").getAsString());
        assertTrue(Utils.getInfo(register).contains("13800000001"));
        assertEquals("10", server.userByPhone("13800000001").getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket_price").getAsString());
        // The server's record of queries must contain no "password=" field.
        assertFalse(server.queries.toString().contains("password="));
    }

    @Test
    public void loginShowsServerMessageForWrongPasswordThenOpensHome() {
        // The seeded password contains '+', which must survive encoding for the second login to
        // succeed.
        server.createUser("13800000002", "right+12");
        LoginActivity login = Waits.start(LoginActivity.class, new Intent());
        type(login, R.id.iphone_number, "13800000002");
        type(login, R.id.et_password, "wrong12");
        click(login, R.id.btn_login);
        // The message comes from the server's reply, and the login flag stays 0 after the failure.
        untilToast("密码错误");
        assertEquals(0, Utils.getUserIsLogin(login));

        type(login, R.id.et_password, "right+12");
        click(login, R.id.btn_login);
        until(() -> Utils.getUserIsLogin(login) == 1);
        next(login, MainActivity.class);
        assertEquals("13800000002", Utils.getUserInfo(login).get("username"));
        assertFalse(server.queries.toString().contains("password="));
        // The "user" file, the one Utils writes, must not hold the password under any key.
        assertFalse(login.getSharedPreferences("user", 0).getAll().containsValue("right+12"));
    }

    @Test
    public void loginButtonNeedsSixCharacters() {
        LoginActivity login = Waits.start(LoginActivity.class, new Intent());
        Button button = (Button) login.findViewById(R.id.btn_login);
        // The button is enabled only from six characters up: empty and 5 characters keep it off.
        assertFalse(button.isEnabled());
        type(login, R.id.et_password, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.et_password, "123456");
        assertTrue(button.isEnabled());
    }

    @Test
    public void forgotPasswordSetsNewPasswordAndReturnsToLogin() {
        server.createUser("13800000003", "old123");
        ForgetPasswordActivity forget = Waits.start(ForgetPasswordActivity.class, new Intent());
        type(forget, R.id.edit_iphone, "13800000003");
        click(forget, R.id.btn_affirm);
        until(() -> server.smsCode("13800000003") != null);
        // A wrong code is entered first.
        type(forget, R.id.edit_affirm, "000000");
        type(forget, R.id.edit_password, "new456");
        type(forget, R.id.edit_password_again, "new456");
        synchronized (server) { // the server does not answer in time
            click(forget, R.id.btn_amend);
            // While the lock is held the request times out and the app shows its connection-error
            // toast.
            untilToast("连接错误!请重试");
        }
        // Once the lock is released the real code succeeds: the activity finishes and the stored
        // password becomes new456.
        type(forget, R.id.edit_affirm, server.smsCode("13800000003"));
        click(forget, R.id.btn_amend);
        until(forget::isFinishing);
        assertEquals("new456", server.userByPhone("13800000003").get("password").getAsString());
        LoginActivity login = next(forget, LoginActivity.class);
        // The login screen opened next arrives with the phone number already filled in.
        assertEquals("13800000003", ((TextView) login.findViewById(R.id.iphone_number)).getText().toString());
    }

    @Test
    public void mainActivityOpensThePageItsIndicatorNames() {
        // The "indicator" extra picks the starting page, and 1 opens the wish wall.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("indicator", 1)).setup();
        MainActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof WishWallFragment);
        // A new intent sent to the running activity moves the pager, here back to page 0.
        controller.newIntent(new Intent().putExtra("indicator", 0));
        assertEquals(0, pager.getCurrentItem());
        click(main, R.id.tab_mine);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof PersonCentreFragment);

        until(() -> ((Button) main.findViewById(R.id.tab_tixing)).getText().toString().equals("提醒(0)"));
        // A broadcast with this action and msg "3" must raise the reminder tab's count from 0 to
        // 3.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.example.xiaogongdian").putExtra("msg", "3"));
        until(() -> ((Button) main.findViewById(R.id.tab_tixing)).getText().toString().equals("提醒(3)"));
    }

    @Test
    public void logoutFromMineShowsTheLoginEntry() {
        // With a logged-in user, page 4 shows the user block and a nickname ending in the phone's
        // last four digits.
        Waits.login("13800000004");
        MainActivity main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 4));
        assertTrue(main.findViewById(R.id.lin_user).isShown());
        assertEquals("用户0004", ((TextView) main.findViewById(R.id.text_nickname)).getText().toString());
        click(main, R.id.btn_logout);
        // Logout clears the login flag at once and swaps in the login block, whose button opens
        // LoginActivity.
        assertEquals(0, Utils.getUserIsLogin(main));
        assertTrue(main.findViewById(R.id.lin_login).isShown());
        click(main, R.id.btn_login);
        next(main, LoginActivity.class);
    }

    @Test
    public void serverAcceptsTheAppSignAndRefusesAWrongOne() throws Exception {
        // Builds the sign the way the app does: keys sorted by the TreeMap, joined as key=value&,
        // the shared constant appended, then MD5; with one parameter the input is
        // "phone=13800000005&" followed by the constant.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", "13800000005");
        String sign = "";
        for (String key : params.keySet()) {
            sign += key + "=" + params.get(key) + "&";
        }
        sign = Utils.getMD5(sign + com.solririx.sj.common.Constant.COMMON_CONVENTION);
        // The test's sign and the server's own computation must agree.
        assertEquals(SjServer.sign(params), sign);
        server.createUser("13800000005", "pw1234");
        // A valid sign gives code 200, while a sign whose first hex digit is replaced by 0, or no
        // sign at all, gives 4001.
        assertTrue(post("phone=13800000005&sign=" + sign).contains("\"code\":\"200\""));
        assertTrue(post("phone=13800000005&sign=0" + sign.substring(1)).contains("\"code\":\"4001\""));
        assertTrue(post("phone=13800000005").contains("\"code\":\"4001\""));
    }

    private String post(String body) throws Exception {
        // Posts a raw form body to the forgotten-password SMS endpoint and returns the reply as
        // UTF-8 text.
        HttpURLConnection c = (HttpURLConnection) new URL(com.solririx.sj.common.Constant.SERVER_ADDRESS
                + com.solririx.sj.common.Constant.GET_FORGETTEN_SME_CODE).openConnection();
        c.setDoOutput(true);
        // Closing the output stream before reading the input sends the whole body first.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes("UTF-8"));
        }
        return new String(com.solririx.sj.server.SjServer.readAll(c.getInputStream()), "UTF-8");
    }

    @Test
    public void convertStrToArraySplitsOnSemicolons() {
        assertArrayEquals(new String[]{"http://a/1.png", "http://a/2.png"}, Utils.convertStrToArray("http://a/1.png;http://a/2.png"));
        // Input without a semicolon gives a one-item array.
        assertArrayEquals(new String[]{"http://a/1.png"}, Utils.convertStrToArray("http://a/1.png"));
    }

    @Test
    public void timeToolsReadServerTimes() throws Exception {
        long ms = TimeTools.stringToLong("2016-08-15 10:20:30", "yyyy-MM-dd HH:mm:ss");
        // Formatting the parsed millis again gives the same text, so parsing and formatting agree
        // in the default time zone.
        assertEquals("2016-08-15 10:20:30", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(ms)));
        // The sample day falls on a Monday, which is index 1 in WEEKS.
        assertEquals("周一", TimeTools.getWeekFromString("2016-08-15 10:20:30", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("08月15日 10:20", TimeTools.getHanziTime("2016-08-15 10:20:30"));
        // Unparseable text is returned as given, not as an empty string.
        assertNotEquals("", TimeTools.getHanziTime("not a time"));
    }
}
