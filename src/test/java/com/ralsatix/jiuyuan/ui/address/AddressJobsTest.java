/*
 * Robolectric tests drive the address screens end to end: the account tab opens the address list,
 * the list opens the new-address form, and saved addresses are read back both from the list's rows
 * and straight from AddressManager. Each address is written through the form's save button, so
 * list() afterwards sees what the form sent. Helpers fill the form's three text fields and three
 * region spinners, wait for the form to finish after saving, and lay out the list so its row views
 * exist. Every test signs in first.
 */
package com.ralsatix.jiuyuan.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.model.Address;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The unchecked cast is the one in list(), which turns the Object held by the AtomicReference back
 * into a List of Address.
 */
@SuppressWarnings("unchecked")
public class AddressJobsTest extends AppTestBase {

    /** J27: account tab > addresses > new address form > saved address listed. */
    @Test
    public void addressWrittenInTheFormIsListed() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.account_container).performClick();
        // Runs pending main-looper work so the account fragment is in place before its address
        // entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.account_fragment_address).performClick();
        // The list screen is started from the intent the main activity fired, so it gets the same
        // extras a real tap would give it.
        final AddressManagerActivity list = start(AddressManagerActivity.class, shadowOf(main).getNextStartedActivity());

        list.findViewById(R.id.address_new_button).performClick();
        final AddressNewActivity form = start(AddressNewActivity.class, shadowOf(list).getNextStartedActivity());
        // Positions 2, 1 and 0 pick the province, city and region that the row text below reads as
        // 浙江省宁波市海曙区; the only address saved here is the one labelled 默认地址.
        fill(form, "张三", "13800138000", 2, 1, 0, "中山路1号");
        form.findViewById(R.id.address_new_save).performClick();
        // Saving finishes later, so the test waits for the form to finish before looking at the
        // list.
        waitFor(finished(form));

        // The list screen is resumed by hand here, and rows(list, 1) then waits for the one saved
        // address to appear.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        ListView rows = rows(list, 1);
        assertEquals("浙江省宁波市海曙区中山路1号", text(rows, 0, R.id.address_item_address));
        assertEquals("默认地址", text(rows, 0, R.id.address_default));
    }


    /** The form's checks: name, phone, detail; nothing is sent while one fails. */
    @Test
    public void formRefusesBlankNameWrongPhoneAndBlankDetail() throws Exception {
        signIn();
        AddressNewActivity form = start(AddressNewActivity.class, null);
        // Each case is name, phone, detail and the expected toast, with one wrong field per case:
        // "1380013800" has ten digits, "12800138000" starts with 12, and the other two cases blank
        // a field with a single space.
        String[][] cases = {
                {" ", "13800138000", "中山路1号", "请填写收货人姓名"},
                {"张三", "1380013800", "中山路1号", "请填写正确的手机号码"},
                {"张三", "12800138000", "中山路1号", "请填写正确的手机号码"},
                {"张三", "13800138000", " ", "请填写详细地址"}};
        for (String[] c : cases) {
            // Region positions stay 0, so only the three text fields vary between cases.
            fill(form, c[0], c[1], 0, 0, 0, c[2]);
            form.findViewById(R.id.address_new_save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A refused form must stay open, since the next case refills the same form.
            assertTrue(!form.isFinishing());
        }
        // No case reached the manager, so the stored list is still empty.
        assertEquals(0, list().size());
    }

    /** Edit keeps the chosen region and updates in place; default, delete, and the picker's result. */
    @Test
    public void editSetDefaultDeleteAndPick() throws Exception {
        signIn();
        // Two addresses are stored through the form, and list() returns 王五, the later one, at
        // index 1.
        save(null, "李四", "13900139000", 3, 0, 2, "天河路2号");
        save(null, "王五", "13700137000", 1, 0, 1, "淮海路3号");
        List<Address> saved = list();
        Address second = saved.get(1);
        assertEquals("王五", second.getReceiverName());

        // Negative positions take the edit path in save(): the form opens with the old address,
        // keeps its region and only the detail changes from 淮海路3号 to 淮海路5号.
        save(second, "王五", "13700137000", -1, -1, -1, "淮海路5号");
        saved = list();
        // Still two entries, so the edit updated the address in place rather than adding one.
        assertEquals(2, saved.size());
        assertEquals("上海市上海市徐汇区淮海路5号", saved.get(1).getProvinceName() + saved.get(1).getCityName()
                + saved.get(1).getDistrictName() + saved.get(1).getAddrDetail());

        // The "from" extra opens the manager as a picker, whose item click sets a result on the
        // screen.
        Intent pick = new Intent().putExtra("from", true);
        final AddressManagerActivity screen = start(AddressManagerActivity.class, pick);
        final ListView rows = rows(screen, 2);
        // Row 1 is 王五; once the success toast shows, list() returns that address first and marked
        // default.
        rows.getChildAt(1).findViewById(R.id.address_default).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(true, list().get(0).isDefault());
        assertEquals("王五", list().get(0).getReceiverName());
        rows.getChildAt(0).findViewById(R.id.address_delete_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        // The adapter shrank to one row, so the list is laid out again before that row is clicked.
        layout(rows);
        // Clicking the remaining row sets RESULT_OK with the name, the joined province, city,
        // district and detail, and 王五's address id.
        shadowOf(rows).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("王五", result.getStringExtra("name"));
        assertEquals("上海市上海市徐汇区淮海路5号", result.getStringExtra("detail"));
        assertEquals(second.getAddrId(), result.getLongExtra("address_id", -1));
    }

    /**
     * old is null for a new address; with old set and province below zero, the form is checked for
     * the old region and only the detail is rewritten, so name, phone, city and region are unused
     * in that case.
     */
    private void save(Address old, String name, String phone, int province, int city, int region, String detail)
            throws Exception {
        Intent intent = new Intent();
        if (old != null) {
            intent.putExtra("address", old);
        }
        AddressNewActivity form = start(AddressNewActivity.class, intent);
        if (province < 0) {
            // Lets the form load the old address into its spinners before the region is compared.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(old.getDistrictName(), ((Spinner) form.findViewById(R.id.address_new_region)).getSelectedItem());
            ((EditText) form.findViewById(R.id.address_new_detail)).setText(detail);
        } else {
            fill(form, name, phone, province, city, region, detail);
        }
        form.findViewById(R.id.address_new_save).performClick();
        waitFor(finished(form));
    }

    /**
     * Asks AddressManager directly; the Answer callback fills the reference and the test waits
     * until answered(answer) reports it.
     */
    private static List<Address> list() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        AddressManager.getAddressList(new Answer<List<Address>>(answer));
        waitFor(answered(answer));
        return (List<Address>) answer.get();
    }

    /**
     * Waits until the list's adapter holds exactly count rows, then lays it out so getChildAt
     * finds row views.
     */
    private static ListView rows(Activity screen, final int count) throws Exception {
        final ListView rows = (ListView) screen.findViewById(R.id.address_list_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == count;
            }
        });
        layout(rows);
        return rows;
    }

    /**
     * ListView creates child views only during layout; measuring and then placing it in a 1000 by
     * 2000 box gives room for the rows these tests use.
     */
    private static void layout(ListView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
    }

    /**
     * Text fields are set first, and each spinner is idled after its selection so the work a
     * selection posts runs before the next spinner is set.
     */
    static void fill(AddressNewActivity form, String name, String phone, int province, int city, int region, String detail) {
        ((EditText) form.findViewById(R.id.address_new_name)).setText(name);
        ((EditText) form.findViewById(R.id.address_new_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.address_new_detail)).setText(detail);
        select(form, R.id.address_new_province, province);
        select(form, R.id.address_new_city, city);
        select(form, R.id.address_new_region, region);
    }

    private static void select(Activity activity, int spinnerId, int position) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * position counts the list's laid-out children, which matches the adapter position here
     * because the list is never scrolled.
     */
    private static String text(ListView rows, int position, int id) {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * A condition for waitFor that turns true once the activity has called finish.
     */
    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }
}
