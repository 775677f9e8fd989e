/*
 * Drives the cart checkout through the real screens under Robolectric. The tests click views, take
 * each started screen's intent with next, start that screen themselves, and check what it shows.
 * Setup and some steps call CartManager, AddressManager and OrderManager directly. Each of those
 * calls fills an AtomicReference through an Answer, and the test waits on it. The static helpers
 * are public, so other tests can build carts, addresses and orders the same way. The flows covered
 * are checkout to the pay gate, coin-covered orders, the success page's scratch-and-share popup,
 * and the free-exchange screens.
 */
package com.ralsatix.jiuyuan.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.model.OrderPrecalc;
import com.ralsatix.jiuyuan.ui.address.AddressManagerActivity;
import com.ralsatix.jiuyuan.ui.pay.PayGateActivity;
import com.ralsatix.jiuyuan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** A tall screen, so the lists are laid out whole. */
@Config(qualifiers = "w360dp-h3000dp")
public class CheckoutJobsTest extends AppTestBase {

    /** J17: cart_pay > OrderConfirmActivity (with no address: the new-address prompt), another address re-prices, submit > PayGateActivity. */
    @Test
    public void checkOutFromTheCart() throws Exception {
        // The cart item is added before MainActivity starts, so the cart tab loads it on its first
        // fetch.
        signIn();
        add("102", "10202", 1);
        final MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.cart_container).performClick();
        // The pay button's label carries the selected count, so waiting for the count of one means
        // the cart has loaded and selected the item.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.cart_pay).isEnabled()
                        && "结算(1)".equals(((TextView) main.findViewById(R.id.cart_pay)).getText().toString());
            }
        });
        main.findViewById(R.id.cart_pay).performClick();
        // With no saved address yet, this first confirm screen only shows the new-address prompt.
        // The addresses are added after it, and the cart is clicked again for a fresh confirm
        // screen.
        OrderConfirmActivity bare = start(OrderConfirmActivity.class, next(main, OrderConfirmActivity.class));
        assertEquals(View.VISIBLE, bare.findViewById(R.id.order_confirm_new_address).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.address_info_container).getVisibility());
        // The first address is marked default, so the confirm screen opens with it. The second one
        // is picked later to force a re-price.
        address("张三", "true");
        address("李四", "false");
        main.findViewById(R.id.cart_pay).performClick();
        Intent confirmIntent = next(main, OrderConfirmActivity.class);
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, confirmIntent);
        assertEquals("收货人: 张三", text(confirm, R.id.order_confirm_name));
        // 59.00 + 100 of 200 coins short (10.00) - first order 5.00 + postage 8.00
        assertEquals("72.00", text(confirm, R.id.order_confirm_real_price));

        confirm.findViewById(R.id.edit_address).performClick();
        // This picker intent is kept because receiveResult below needs the same intent to match
        // the confirm screen's pending request.
        Intent pickIntent = next(confirm, AddressManagerActivity.class);
        final AddressManagerActivity picker = start(AddressManagerActivity.class, pickIntent);
        final ListView list = (ListView) picker.findViewById(R.id.address_list_view);
        // The wait needs both the adapter count and the laid-out child count, because
        // performItemClick needs a real row view at index 1. The tall-screen qualifier lets both
        // rows lay out.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 && list.getChildCount() == 2;
            }
        });
        // Index 1 is the second, non-default address.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not deliver activity results on its own, so the picker's result intent
        // is handed to the confirm screen here.
        shadowOf(confirm).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("收货人: 李四", text(confirm, R.id.order_confirm_name));
        // Waits for the most recent dialog to close before clicking create, so submission happens
        // after the address change has been handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        confirm.findViewById(R.id.order_confirm_create).performClick();
        final Intent payIntent = next(confirm, PayGateActivity.class);
        // 1001 is the same origin code that payStatus passes to queryOrderStatus.
        assertEquals(1001, payIntent.getIntExtra(PayGateActivity.FROM_CODE, 0));
        // The price sent to the pay gate is the re-priced total shown on the confirm screen.
        assertEquals(72.0, payIntent.getDoubleExtra(PayGateActivity.ORDER_PRICE, 0), 0.001);
        PayGateActivity gate = start(PayGateActivity.class, payIntent);
        assertEquals("订单编号：" + payIntent.getStringExtra(PayGateActivity.ORDER_ID_STR), text(gate, R.id.pay_gate_order_no));
        // the order waits for payment; the cart item was bought
        assertEquals(Integer.valueOf(1), payStatus(payIntent.getStringExtra(PayGateActivity.ORDER_ID_NEW)));
        // The cart is read back from the manager rather than from the UI. An empty item list shows
        // that checkout consumed the cart.
        AtomicReference<Object> cart = new AtomicReference<Object>();
        CartManager.getCart(new Answer<CartData>(cart));
        waitFor(answered(cart));
        assertEquals(0, ((CartData) cart.get()).getItems().size());
    }

    /** Rules: an order the coins cover (payAmount 0) skips the pay gate for the success page and is paid at once. */
    @Test
    public void anOrderCoinsCoverNeedsNoPayment() throws Exception {
        // The invited friends give the account the coins that cover this order.
        signIn();
        inviteFriends(3);
        address("赵六", "true");
        add("301", "30101", 1);
        final MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.cart_container).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "结算(1)".equals(text(main, R.id.cart_pay));
            }
        });
        main.findViewById(R.id.cart_pay).performClick();
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, next(main, OrderConfirmActivity.class));
        // 300 coins: 250 held, 50 short (5.00) taken off by the first-order 5.00
        assertEquals("0.00", text(confirm, R.id.order_confirm_real_price));
        confirm.findViewById(R.id.order_confirm_create).performClick();
        // The success screen, not PayGateActivity, is the next start. next fails on any other
        // class.
        Intent success = next(confirm, OrderSuccessActivity.class);
        // Status 0 here contrasts with the 1 that an unpaid order reports in the first test.
        assertEquals(Integer.valueOf(0), payStatus(success.getStringExtra("order_id")));
    }

    /** J19: the success page shows the order; the scratch card grants coins; a share to moments grants more. */
    @Test
    public void afterPaymentScratchAndShare() throws Exception {
        signIn();
        inviteFriends(3);
        address("钱七", "true");
        add("301", "30101", 1);
        // The order is placed through the managers instead of the UI, so the test starts straight
        // at the success page.
        String orderNo = submitCart();
        final OrderSuccessActivity page = start(OrderSuccessActivity.class, new Intent().putExtra("order_id", orderNo));
        final TextView draw = (TextView) page.findViewById(R.id.order_success_draw_button);
        // The draw button becomes visible only after the page has loaded the order, so the order
        // fields are read after this wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return draw.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(text(page, R.id.order_success_number).startsWith("JY"));
        assertEquals("收货人：钱七 13900001111", text(page, R.id.order_success_user_name));
        assertEquals("收货地址：浙江省杭州市西湖区文三路1号", text(page, R.id.order_success_user_address));

        draw.performClick();
        // The scratch result is awaited through the button's own text, which the popup then
        // repeats.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return draw.getText().toString().startsWith("恭喜您获得");
            }
        });
        // The popup is not attached to the activity, so it is fetched from the application
        // shadow's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = popup.getContentView();
        // The popup must show the button's text with that one character swapped.
        assertEquals(draw.getText().toString().replace("您", "你"), ((TextView) pop.findViewById(R.id.draw_and_share_desc)).getText().toString());

        pop.findViewById(R.id.share_to_weixin_circle).performClick();
        // Tapping the share button fires an intent to the share entry screen. That screen is
        // started here, and the wait below then expects the popup's text to change to the
        // share-success message.
        start(WXEntryActivity.class, next(page, WXEntryActivity.class));
        final TextView desc = (TextView) pop.findViewById(R.id.draw_and_share_desc);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "分享成功！".equals(desc.getText().toString());
            }
        });
        assertEquals("又获得10个玖币", ((TextView) pop.findViewById(R.id.draw_and_share_img_desc)).getText().toString());
        // After a share, the share buttons are hidden but keep their space, which is INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, pop.findViewById(R.id.share_container).getVisibility());
    }

    /** J48 leftovers: the free-exchange screens open from their intents (no route leads to them); the steps send the order and reach pay. */
    @Test
    public void freeExchangeLeftoversOpen() throws Exception {
        signIn();
        add("101", "10103", 1);
        AtomicReference<Object> answer = new AtomicReference<Object>();
        // The cart, precalc and address id are gathered through the managers to fill the intent
        // extras and constructor arguments below.
        CartManager.getCart(new Answer<CartData>(answer));
        waitFor(answered(answer));
        List<Cart> carts = ((CartData) answer.get()).getItems();
        // The shared reference is cleared before each reuse, so the next wait can only end on the
        // new call's answer.
        answer.set(null);
        OrderManager.getPrecalc(carts, new Answer<OrderPrecalc>(answer));
        waitFor(answered(answer));
        OrderPrecalc precalc = (OrderPrecalc) answer.get();
        address("张三", "1");
        answer.set(null);
        AddressManager.getAddressList(new Answer<List<Address>>(answer));
        waitFor(answered(answer));
        // The list answer is cast unchecked. The first address is the one just added.
        String addressId = String.valueOf(((List<Address>) answer.get()).get(0).getAddrId());

        final ExchangeNewActivity exchange = start(ExchangeNewActivity.class,
                new Intent().putExtra("cartlist", (Serializable) carts).putExtra("address_id", addressId));
        exchange.findViewById(R.id.exchange_step_1_bt).performClick();
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.exchange_new_step_2).getVisibility());

        final AtomicReference<Integer> way = new AtomicReference<Integer>();
        // The listener records the buy way chosen, so the test can check which option reached it.
        BuyWaySelect select = new BuyWaySelect(exchange, precalc, new BuyWaySelect.BuyWayListener() {
            @Override
            public void buyWayClick(int buyWay) {
                way.set(buyWay);
            }
        });
        select.showAtLocation(exchange.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Choosing the change option and then confirming opens a ChangeDialog. The listener only
        // fires after that dialog's OK.
        select.getContentView().findViewById(R.id.buy_way_change).performClick();
        select.getContentView().findViewById(R.id.buy_way_button).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(change instanceof ChangeDialog && change.isShowing());
        change.findViewById(R.id.change_dialog_ok).performClick();
        assertEquals(Integer.valueOf(BuyWaySelect.BUY_WAY_CHANGE), way.get());

        // The window is built with a null second argument, fed the precalc, and shown only to
        // prove it opens and shows.
        SkuSelectPopupWindow sku = new SkuSelectPopupWindow(exchange, null);
        sku.setData(precalc);
        sku.showAtLocation(exchange.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        assertTrue(sku.isShowing());

        EditProfileActivity.start(exchange, "1");
        EditProfileActivity profile = start(EditProfileActivity.class, next(exchange, EditProfileActivity.class));
        assertNotNull(profile.findViewById(R.id.edit_profile_confirm));

        // step 2 sends the order with the send-back details; step 3 shows the fee and pays it
        ((EditText) exchange.findViewById(R.id.exchange_phone_num)).setText("13800138000");
        ((EditText) exchange.findViewById(R.id.exchange_post_code)).setText("SF1234567890");
        exchange.findViewById(R.id.exchange_step_2_bt).performClick();
        // The lambda serves as the Callable the wait expects. Step 3 appears only after step 2's
        // request has answered.
        waitFor(() -> exchange.findViewById(R.id.exchange_new_step_3).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) exchange.findViewById(R.id.exchange_new_fee)).getText().toString().startsWith("您需要支付的快递费用"));
        exchange.findViewById(R.id.exchange_step_3_bt).performClick();
        // Step 3's button starts PayGateActivity with an order id extra, and a non-null value is
        // all that is checked.
        assertNotNull(next(exchange, PayGateActivity.class).getStringExtra("order_id"));
    }

    /** Submits the whole cart through OrderManager as the confirm page does; returns the order number. */
    private static String submitCart() throws Exception {
        // Same clear-and-wait pattern as above. The whole current cart is priced and then
        // confirmed in one order.
        AtomicReference<Object> answer = new AtomicReference<Object>();
        CartManager.getCart(new Answer<CartData>(answer));
        waitFor(answered(answer));
        List<Cart> carts = ((CartData) answer.get()).getItems();
        answer.set(null);
        OrderManager.getMultiplePayData(carts, "", new Answer<MultipleOrderConfirm>(answer));
        waitFor(answered(answer));
        MultipleOrderConfirm priced = (MultipleOrderConfirm) answer.get();
        answer.set(null);
        // The amount sent is the priced cash total plus postage, and the first address is used.
        // The remaining arguments stay at 0 or null.
        OrderManager.confirmOrderV2(carts, priced.getPrice().getTotalCash() + priced.getPostage(),
                String.valueOf(priced.getAddresses().get(0).getAddrId()), 0, null, null, null, null,
                new Answer<OrderConfirmResult>(answer));
        waitFor(answered(answer));
        // The new-format order number is returned because the success page looks the order up by
        // it.
        return ((OrderConfirmResult) answer.get()).getOrderNoNew();
    }

    /**
     * Returns the raw status code for an order, queried under origin code 1001. Tests here read 1
     * as awaiting payment and 0 as paid.
     */
    public static Integer payStatus(String orderNo) throws Exception {
        AtomicReference<Object> status = new AtomicReference<Object>();
        OrderManager.queryOrderStatus(1001, orderNo, null, new Answer<Integer>(status));
        waitFor(answered(status));
        return (Integer) status.get();
    }

    /**
     * Adds a fixed receiver and location under the given name. isDefault is passed on as the
     * caller's string, so callers decide whether it becomes the default.
     */
    public static void address(String name, String isDefault) throws Exception {
        Map<String, String> a = new HashMap<String, String>();
        a.put("receiverName", name);
        a.put("telephone", "13900001111");
        a.put("provinceName", "浙江省");
        a.put("cityName", "杭州市");
        a.put("districtName", "西湖区");
        a.put("addrDetail", "文三路1号");
        a.put("isDefault", isDefault);
        AtomicReference<Object> done = new AtomicReference<Object>();
        AddressManager.addAddress(a, new Answer<Boolean>(done));
        waitFor(answered(done));
    }

    /**
     * Fails the test unless the manager answers with the add-to-cart success message.
     */
    public static void add(String product, String sku, int count) throws Exception {
        AtomicReference<Object> added = new AtomicReference<Object>();
        CartManager.addToCart(product, sku, count, new Answer<String>(added));
        waitFor(answered(added));
        assertEquals("加入购物车成功", added.get());
    }

    /** Waits for the activity to start the given screen and returns its intent. */
    public static Intent next(final Activity from, Class<?> type) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so the first non-null
        // intent is kept in the reference instead of being lost on the next poll.
        final AtomicReference<Intent> next = new AtomicReference<Intent>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(from).getNextStartedActivity();
                if (i != null) {
                    next.set(i);
                }
                return next.get() != null;
            }
        });
        // Fails if the first screen started is of another class. An earlier, unconsumed start
        // would surface here.
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return next.get();
    }

    public static String text(Activity a, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
