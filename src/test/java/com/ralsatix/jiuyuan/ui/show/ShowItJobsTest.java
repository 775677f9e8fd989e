/*
 * Drives the show-it flow in Robolectric. receivedOrderOf301 first builds a received order through
 * the manager classes, and each callback request goes through call(), which blocks until an answer
 * arrives before the next step uses it. The first test opens the list and picks the row. It fills
 * the form with a photo file written to the cache, submits it and waits for the list to empty. The
 * second test checks the form on its own, without signing in: the required fields, the length cap,
 * the preview and the delete. Robolectric only records the activities the code starts, so each
 * recorded intent is passed to start to launch it.
 */
package com.ralsatix.jiuyuan.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.ExchangeManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.net.OSSConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("unchecked")
public class ShowItJobsTest extends AppTestBase {

    /** J44: a received item is shown with a rating, text and a photo uploaded through OSS; the list reloads. */
    @Test
    public void receivedItemIsShownWithAPhoto() throws Exception {
        signIn();
        receivedOrderOf301();
        // The list loads asynchronously, so the test waits until the adapter behind the header
        // wrapper holds exactly one row.
        final ShowItActivity list = start(ShowItActivity.class, null);
        final ListView rows = (ListView) list.findViewById(R.id.show_it_activity_listview);
        waitFor(count(rows, 1));
        assertEquals(View.GONE, list.findViewById(R.id.show_it_top_image_layout).getVisibility());
        // A ListView creates child views only after measure and layout, so without these two calls
        // getChildAt would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        // Header views come first among the children, so the first data row sits at index
        // getHeaderViewsCount().
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        row.findViewById(R.id.show_it_list_item_show_button).performClick();
        final WantShowActivity show = start(WantShowActivity.class, shadowOf(list).getNextStartedActivity());

        show.findViewById(R.id.want_show_get_photo_button).performClick();
        // The picker intent is kept because receiveResult matches the result to its request
        // through this same intent.
        Intent pick = shadowOf(show).getNextStartedActivityForResult().intent;
        // A real file is written so the upload on submit has bytes to read from the path handed
        // back as the picked photo.
        File photo = new File(show.getCacheDir(), "show.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        out.close();
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(photo.getPath());
        shadowOf(show).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        ((RatingBar) show.findViewById(R.id.want_show_ratingbar)).setRating(4);
        ((EditText) show.findViewById(R.id.want_show_edit_content)).setText("料子很好，穿着舒服");
        // The submit below needs an OSS endpoint for the photo upload, so it waits until
        // OSSConstants.END_POINT holds text.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OSSConstants.END_POINT.length() > 0;
            }
        });
        show.findViewById(R.id.title_bar_function).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return show.findViewById(R.id.want_show_success_container).getVisibility() == View.VISIBLE;
            }
        });
        // The success description is compared with "12" exactly.
        assertEquals("12", ((TextView) show.findViewById(R.id.want_show_success_desc)).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once the show is posted, the item leaves the list, so the list activity switches
                // to its no-data view.
                return list.findViewById(R.id.show_it_no_data).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }

    /** The form: photos and a rating are required, text stops at 250; a photo previews and deletes. */
    @Test
    public void showFormRules() throws Exception {
        Goods goods = new Goods();
        goods.setName("羊毛围巾");
        // The form is started directly with a commentId and a product, so no order or sign-in is
        // needed for these checks.
        WantShowActivity show = start(WantShowActivity.class, new Intent().putExtra("commentId", "1").putExtra("product", goods));
        // Submitting with no photo and no rating shows the photo message, so photos are checked
        // before the rating.
        show.findViewById(R.id.title_bar_function).performClick();
        assertEquals("请上传您喜欢的图片秀！", ShadowToast.getTextOfLatestToast());
        ArrayList<String> photos = new ArrayList<String>();
        photos.add("/sdcard/a.jpg");
        photos.add("/sdcard/b.jpg");
        show.findViewById(R.id.want_show_get_photo_button).performClick();
        shadowOf(show).receiveResult(shadowOf(show).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // With two photos but still no rating, the second rule's message appears.
        show.findViewById(R.id.title_bar_function).performClick();
        assertEquals("请给您购买的商品评一个喜欢程度！", ShadowToast.getTextOfLatestToast());

        EditText text = (EditText) show.findViewById(R.id.want_show_edit_content);
        // new String(new char[260]) gives 260 NUL characters; replacing them yields 260 copies of
        // one character.
        text.setText(new String(new char[260]).replace('\0', '好'));
        // The field keeps only the first 250 characters, so 10 of the 260 are dropped, and the
        // counter below reads 250/250.
        assertEquals(250, text.getText().length());
        assertEquals("250/250", ((TextView) show.findViewById(R.id.want_show_edit_num)).getText().toString());

        GridView grid = (GridView) show.findViewById(R.id.want_show_photo);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 400);
        // Clicking the second photo opens the preview at index 1 and passes it the whole photo
        // list.
        grid.getChildAt(1).findViewById(R.id.item_photo_img).performClick();
        Intent preview = shadowOf(show).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("current_item", -1));
        assertEquals(photos, preview.getStringArrayListExtra("photos"));
        // Deleting asks for confirmation first; the photo goes only after the dialog's positive
        // button is clicked.
        grid.getChildAt(0).findViewById(R.id.item_photo_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the first photo is removed, only b.jpg is left, now at position 0.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("/sdcard/b.jpg", grid.getAdapter().getItem(0));
    }

    /** Buys product 301 with coins (code CZ500) and confirms its receipt, the stand-in shipping at once. */
    private static void receivedOrderOf301() throws Exception {
        // Redeeming CZ500 must answer 500, so the account has coins to pay for the order.
        assertEquals(500, call(new Call() {
            public void run(AtomicReference<Object> a) {
                ExchangeManager.exchange("CZ500", new Answer<Integer>(a));
            }
        }));
        final Map<String, String> address = new HashMap<String, String>();
        address.put("receiverName", "张三");
        address.put("telephone", "13800138000");
        address.put("provinceName", "浙江省");
        address.put("cityName", "杭州市");
        address.put("districtName", "西湖区");
        address.put("addrDetail", "文三路1号");
        call(new Call() {
            public void run(AtomicReference<Object> a) {
                AddressManager.addAddress(address, new Answer<Boolean>(a));
            }
        });
        // The address list is read back because the order needs the server's addrId, and the one
        // just added is taken as element 0.
        final List<Address> addresses = (List<Address>) call(new Call() {
            public void run(AtomicReference<Object> a) {
                AddressManager.getAddressList(new Answer<List<Address>>(a));
            }
        });
        call(new Call() {
            public void run(AtomicReference<Object> a) {
                CartManager.addToCart("301", "30101", 1, new Answer<String>(a));
            }
        });
        final CartData cart = (CartData) call(new Call() {
            public void run(AtomicReference<Object> a) {
                CartManager.getCart(new Answer<CartData>(a));
            }
        });
        // The order is confirmed with the cart items just read and the first address's id.
        final OrderConfirmResult order = (OrderConfirmResult) call(new Call() {
            public void run(AtomicReference<Object> a) {
                OrderManager.confirmOrderV2(cart.getItems(), 0, String.valueOf(addresses.get(0).getAddrId()), 0, "",
                        null, null, null, new Answer<OrderConfirmResult>(a));
            }
        });
        // The property is set only around confirmReceiver and cleared in finally, so later tests
        // never see it, even when the assertion fails.
        System.setProperty("jiuyuan.shipDelaySeconds", "0");
        try {
            assertEquals("ok", call(new Call() {
                public void run(AtomicReference<Object> a) {
                    OrderManager.confirmReceiver(order.getOrderNo(), new Answer<Void>(a));
                }
            }));
        } finally {
            System.clearProperty("jiuyuan.shipDelaySeconds");
        }
    }

    /**
     * Wraps one manager call that puts its callback's answer into the given reference.
     */
    private interface Call {
        void run(AtomicReference<Object> answer);
    }

    /**
     * Runs the request with a fresh reference, waits until answered() holds for it, and returns
     * whatever the callback stored; the result may need a cast, as at the call sites.
     */
    private static Object call(Call call) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        call.run(answer);
        waitFor(answered(answer));
        return answer.get();
    }

    /**
     * The instanceof check comes first, so the condition stays false rather than throwing while
     * the adapter is unset or not yet wrapped for headers.
     */
    private static Callable<Boolean> count(final ListView rows, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == count;
            }
        };
    }
}
