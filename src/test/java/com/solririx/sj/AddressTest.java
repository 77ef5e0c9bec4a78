/*
 * Robolectric tests of the address book: each test logs in a new phone on a server from Waits,
 * opens the address list from the mine page and adds addresses through the add screen and its area
 * dialog, then edits, deletes or changes the default while checking the server's stored user. The
 * list shows one row per address plus a final row holding the add button, so two addresses give a
 * count of 3.
 */
package com.solririx.sj;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solririx.sj.activity.AddAddressActivity;
import com.solririx.sj.activity.MainActivity;
import com.solririx.sj.activity.ManageAdressActivity;
import com.solririx.sj.activity.ModifyAddressActivity;
import com.solririx.sj.customview.DialogView;
import com.solririx.sj.server.SjServer;
import com.solririx.sj.widgt.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.solririx.sj.Waits.click;
import static com.solririx.sj.Waits.next;
import static com.solririx.sj.Waits.type;
import static com.solririx.sj.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private SjServer server;
    /**
     * The logged-in user's server record, which addresses() reads from on every call.
     */
    private JsonObject user;

    private JsonArray addresses() {
        // An empty array when the user has no addresses yet.
        return user.has("addresses") ? user.getAsJsonArray("addresses") : new JsonArray();
    }

    /**
     * openList also sets server and user, so each test must call it before anything else.
     */
    private ActivityController<ManageAdressActivity> openList(String phone) {
        server = Waits.server();
        user = server.user(Waits.login(phone));
        MainActivity main = Waits.start(MainActivity.class, new Intent().putExtra("indicator", 4));
        click(main, R.id.rela_address);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the tap targets ManageAdressActivity, then builds that activity from the
        // same intent so the test's controller can pause and resume it.
        assertEquals(ManageAdressActivity.class.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(ManageAdressActivity.class, intent).setup();
    }

    private void addAddress(ManageAdressActivity list, String name) {
        ListView listView = (ListView) list.findViewById(R.id.list_address);
        // The add button sits in the last visible row, after the addresses.
        listView.getChildAt(listView.getChildCount() - 1).findViewById(R.id.btn_address_add).performClick();
        AddAddressActivity add = next(list, AddAddressActivity.class);
        type(add, R.id.edit_username, name);
        type(add, R.id.edit_phone, "13700000000");
        type(add, R.id.edit_address, "科技路1号");
        click(add, R.id.lin_area);
        // The area dialog is the latest dialog shown; the province wheel is left at its first
        // entry, and city index 1 with district index 2 must give the expected area text.
        DialogView area = (DialogView) ShadowDialog.getLatestDialog();
        ((WheelView) area.findViewById(R.id.wheel_city)).setCurrentItem(1);
        ((WheelView) area.findViewById(R.id.wheel_district)).setCurrentItem(2);
        area.findViewById(R.id.btn_area_ok).performClick();
        assertEquals("广东省 广州市 海珠区", ((TextView) add.findViewById(R.id.text_area)).getText().toString());
        click(add, R.id.tx_save);
        // The add screen finishes only once the save has gone through.
        until(add::isFinishing);
    }

    private View row(ManageAdressActivity list, int i) {
        ListView listView = (ListView) list.findViewById(R.id.list_address);
        // Builds a fresh, unattached row view from the adapter, which can be read or clicked
        // without scrolling.
        return listView.getAdapter().getView(i, null, listView);
    }

    /** Scrolls the list to this row, as a person does, and gives the row that it shows there. */
    private View scrolledRow(ManageAdressActivity list, int i) {
        ListView listView = (ListView) list.findViewById(R.id.list_address);
        listView.setSelection(i);
        // Waits until layout settles with row i on screen, then maps i to a child index by
        // subtracting the first visible position; first visible 1 and i 2 give child 1.
        until(() -> !listView.isLayoutRequested() && listView.getLastVisiblePosition() >= i);
        return listView.getChildAt(i - listView.getFirstVisiblePosition());
    }

    @Test
    public void listAddAndMakeDefault() {
        ActivityController<ManageAdressActivity> controller = openList("13600000001");
        ManageAdressActivity list = controller.get();
        addAddress(list, "张三");
        addAddress(list, "李四");
        // The first address added becomes the default ("1").
        assertEquals(2, addresses().size());
        assertEquals("广东省 广州市 海珠区", addresses().get(0).getAsJsonObject().get("area").getAsString());
        assertEquals("1", addresses().get(0).getAsJsonObject().get("default_id").getAsString());

        // Pausing and resuming reloads the list; 2 addresses plus the add row give 3.
        controller.pause().resume();
        until(() -> list.findViewById(R.id.list_address) != null && ((ListView) list.findViewById(R.id.list_address)).getAdapter().getCount() == 3);
        assertEquals("李四", ((TextView) row(list, 1).findViewById(R.id.text_real_name)).getText().toString());
        // Building rows again must start no new Volley threads, so binding a row adds no
        // background workers.
        int threads = Waits.volleyThreads();
        row(list, 0);
        row(list, 1);
        assertEquals(threads, Waits.volleyThreads());
        ((CheckBox) row(list, 1).findViewById(R.id.checkbox_default)).setChecked(true);
        // Checking the second row's box makes it the default on the server and clears the first.
        until(() -> addresses().get(1).getAsJsonObject().get("default_id").getAsString().equals("1"));
        assertEquals("0", addresses().get(0).getAsJsonObject().get("default_id").getAsString());
        Waits.untilToast("修改成功");

        // After the reset, a reload followed by two seconds of waiting must show no toast, so
        // binding a checked box on reload does not resend the change; the default stays on the
        // second address.
        ShadowToast.reset();
        controller.pause().resume();
        long end = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("1", addresses().get(1).getAsJsonObject().get("default_id").getAsString());
    }

    @Test
    public void editAndDeleteAfterConfirming() {
        ActivityController<ManageAdressActivity> controller = openList("13600000002");
        ManageAdressActivity list = controller.get();
        addAddress(list, "王五");
        addAddress(list, "赵敏");
        addAddress(list, "周芷若");
        controller.pause().resume();
        // Three addresses plus the add row give 4.
        until(() -> ((ListView) list.findViewById(R.id.list_address)).getAdapter().getCount() == 4);

        // An attached, scrolled-to row is used, so the edit tap starts ModifyAddressActivity from
        // the list.
        View shown = scrolledRow(list, 2);
        assertEquals("周芷若", ((TextView) shown.findViewById(R.id.text_real_name)).getText().toString());
        shown.findViewById(R.id.iamge_bianji).performClick();
        // The edit intent is taken from the application's queue of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ModifyAddressActivity modify = Waits.start(ModifyAddressActivity.class, intent);
        assertEquals("修改地址", ((TextView) modify.findViewById(R.id.tx_title_name)).getText().toString());
        assertEquals("周芷若", ((TextView) modify.findViewById(R.id.edit_username)).getText().toString());
        type(modify, R.id.edit_username, "王六");
        click(modify, R.id.tx_save);
        until(modify::isFinishing);
        // Saving renames the third stored address.
        assertEquals("王六", addresses().get(2).getAsJsonObject().get("real_name").getAsString());

        // The same row view is reused for delete; the confirm dialog's positive button sends the
        // delete, leaving the first two addresses.
        shown.findViewById(R.id.image_delete_address).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> addresses().size() == 2);
        assertEquals("王五", addresses().get(0).getAsJsonObject().get("real_name").getAsString());
        assertEquals("赵敏", addresses().get(1).getAsJsonObject().get("real_name").getAsString());
    }
}
