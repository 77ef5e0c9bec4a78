/*
 * Robolectric tests for the profile screen's edits: nickname, sex, birthday, avatar and password.
 * openProfile logs in a fresh user, keeps its server JSON in user, and opens PersonCentreActivity
 * from the main screen. Each test then opens an edit screen with next and makes the change through
 * its views. It checks the result both in the server's user JSON and in the user info the app
 * saved through Utils.
 */
package com.solririx.sj;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solririx.sj.activity.AmendNameActivity;
import com.solririx.sj.activity.AmendSexActivity;
import com.solririx.sj.activity.ChangePasswordActivity;
import com.solririx.sj.activity.LoginActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.PersonCentreActivity;
import com.solririx.sj.server.SjServer;
import com.solririx.sj.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.type;
import static com.solririx.sj.Waits.until;
import static com.solririx.sj.Waits.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private SjServer server;
    private JsonObject user;
    private PersonCentreActivity profile;

    private void openProfile(String phone) {
        server = Waits.server();
        user = server.user(Waits.login(phone));
        MainActivity main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 4));
        click(main, R.id.rela_person);
        profile = next(main, PersonCentreActivity.class);
    }

    @Test
    public void changeNickname() {
        openProfile("13900000001");
        click(profile, R.id.rela_nickname);
        AmendNameActivity amend = next(profile, AmendNameActivity.class);
        // The edit field starts with the nickname the server gave the new user.
        assertEquals("用户0001", ((TextView) amend.findViewById(R.id.edit_nick)).getText().toString());
        type(amend, R.id.edit_nick, "小明");
        click(amend, R.id.btn_affirm);
        // Confirming sends the name and finishes the screen; a newly started profile screen then
        // shows it.
        until(amend::isFinishing);
        assertEquals("小明", user.get("nickname").getAsString());
        PersonCentreActivity again = Waits.start(PersonCentreActivity.class, new Intent());
        assertEquals("小明", ((TextView) again.findViewById(R.id.text_nickname)).getText().toString());
    }

    @Test
    public void changeSex() {
        openProfile("13900000002");
        click(profile, R.id.rela_sex);
        AmendSexActivity sex = next(profile, AmendSexActivity.class);
        ((RadioButton) sex.findViewById(R.id.radio_woman)).setChecked(true);
        untilToast("修改成功");
        assertEquals("女", user.get("gender").getAsString());
        // The saved user info JSON is updated as well as the server.
        assertTrue(Utils.getInfo(sex).contains("\"gender\":\"女\""));
    }

    @Test
    public void changingNameOrSexAfterTheStoredUserIsGoneAsksToLogIn() {
        openProfile("13900000006");
        click(profile, R.id.rela_nickname);
        AmendNameActivity amend = next(profile, AmendNameActivity.class);
        click(profile, R.id.rela_sex);
        AmendSexActivity sex = next(profile, AmendSexActivity.class);
        // Both edit screens are opened before the saved user info is emptied, so each change then
        // finds no stored user and asks to log in.
        Utils.saveInfo(profile, "");
        type(amend, R.id.edit_nick, "小红");
        click(amend, R.id.btn_affirm);
        untilToast("尚未登录，请您登录后再操作");
        // The toasts are reset so the second wait must see a new toast rather than the first one
        // with the same text.
        org.robolectric.shadows.ShadowToast.reset();
        ((RadioButton) sex.findViewById(R.id.radio_woman)).setChecked(true);
        untilToast("尚未登录，请您登录后再操作");
    }

    @Test
    public void changeBirthday() {
        openProfile("13900000003");
        click(profile, R.id.rela_birthday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 means May, giving 1990-05-20.
        dialog.updateDate(1990, 4, 20);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        untilToast("修改成功");
        assertEquals("1990-05-20", user.get("birthday").getAsString());
        assertEquals("1990-05-20", ((TextView) profile.findViewById(R.id.text_birthday)).getText().toString());
    }

    @Test
    public void setAvatarUploadsThePickedImageToQiniu() throws Exception {
        openProfile("13900000005");
        // A 40×40 PNG is written into the public pictures folder so the picker has an image to
        // offer.
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(pictures, "me.png"))) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile, R.id.rela_head);
        // The pick intent is kept so the picker's result can be delivered back with it.
        Intent pick = shadowOf(profile).peekNextStartedActivity();
        MultiImageSelectorActivity picker = next(profile, MultiImageSelectorActivity.class);
        android.widget.LinearLayout root = (android.widget.LinearLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.ListView list = (android.widget.ListView) root.getChildAt(1);
        // Item 0 of the list in the root's second child is picked, then the root's first child is
        // clicked to confirm it.
        list.performItemClick(null, 0, 0);
        root.getChildAt(0).performClick();
        // receiveResult hands the picker's result code and intent to the profile as an activity
        // result.
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The saved head_img_url must point under the image host's touxiang path, and the server
        // must hold bytes under the rest of that URL.
        until(() -> com.solririx.sj.tools.ParseTool.parseUserInfoInfo(Utils.getInfo(profile)).getHead_img_url().startsWith("http://images.example/touxiang/"));
        String head = user.get("head_img_url").getAsString();
        assertTrue(server.uploaded(head.substring("http://images.example/".length())).length > 0);
        assertEquals(head, com.solririx.sj.tools.ParseTool.parseUserInfoInfo(Utils.getInfo(profile)).getHead_img_url());

        click(profile, R.id.rela_birthday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 10 is November, giving 1988-11-03; this later edit must not drop the uploaded head
        // URL.
        dialog.updateDate(1988, 10, 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> user.get("birthday").getAsString().equals("1988-11-03"));
        assertEquals(head, user.get("head_img_url").getAsString());
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() {
        openProfile("13900000004");
        click(profile, R.id.rela_password);
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        type(change, R.id.edit_password_before, "notmine");
        type(change, R.id.edit_password, "fresh12");
        type(change, R.id.edit_password_again, "fresh12");
        // The lock keeps the server from answering, so the click ends in the connection toast.
        synchronized (server) { // the server does not answer in time
            click(change, R.id.btn_amend);
            untilToast("连接错误!请重试");
        }
        // The retry reaches the server, which rejects the wrong old password and leaves secret1.
        click(change, R.id.btn_amend);
        untilToast("原密码错误");
        assertEquals("secret1", user.get("password").getAsString());

        // With the right old password the change succeeds. The login flag is cleared to 0, the
        // profile finishes and LoginActivity starts.
        type(change, R.id.edit_password_before, "secret1");
        click(change, R.id.btn_amend);
        until(change::isFinishing);
        assertEquals("fresh12", user.get("password").getAsString());
        assertEquals(0, Utils.getUserIsLogin(change));
        assertTrue(profile.isFinishing());
        next(change, LoginActivity.class);
    }
}
