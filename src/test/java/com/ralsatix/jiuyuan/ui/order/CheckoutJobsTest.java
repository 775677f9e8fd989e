package com.ralsatix.jiuyuan.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.ui.address.AddressManagerActivity;
import com.ralsatix.jiuyuan.ui.cart.CartFragment;
import com.ralsatix.jiuyuan.ui.pay.PayGateActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** A tall screen, so the lists are laid out whole. */
@Config(qualifiers = "w360dp-h3000dp")
public class CheckoutJobsTest extends AppTestBase {

    /** J17: cart_pay > OrderConfirmActivity, another address re-prices, submit > PayGateActivity. */
    @Test
    public void checkOutFromTheCart() throws Exception {
        signIn();
        address("张三", "true");
        address("李四", "false");
        add("102", "10202", 1);
        final MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.cart_container).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.cart_pay).isEnabled()
                        && "结算(1)".equals(((TextView) main.findViewById(R.id.cart_pay)).getText().toString());
            }
        });
        main.findViewById(R.id.cart_pay).performClick();
        Intent confirmIntent = next(main, OrderConfirmActivity.class);
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, confirmIntent);
        assertEquals("收货人: 张三", text(confirm, R.id.order_confirm_name));
        // 59.00 + 100 of 200 coins short (10.00) - first order 5.00 + postage 8.00
        assertEquals("72.00", text(confirm, R.id.order_confirm_real_price));

        confirm.findViewById(R.id.edit_address).performClick();
        Intent pickIntent = next(confirm, AddressManagerActivity.class);
        final AddressManagerActivity picker = start(AddressManagerActivity.class, pickIntent);
        final ListView list = (ListView) picker.findViewById(R.id.address_list_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 && list.getChildCount() == 2;
            }
        });
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(confirm).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("收货人: 李四", text(confirm, R.id.order_confirm_name));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        confirm.findViewById(R.id.order_confirm_create).performClick();
        final Intent payIntent = next(confirm, PayGateActivity.class);
        assertEquals(1001, payIntent.getIntExtra(PayGateActivity.FROM_CODE, 0));
        assertEquals(72.0, payIntent.getDoubleExtra(PayGateActivity.ORDER_PRICE, 0), 0.001);
        PayGateActivity gate = start(PayGateActivity.class, payIntent);
        assertEquals("订单编号：" + payIntent.getStringExtra(PayGateActivity.ORDER_ID_STR), text(gate, R.id.pay_gate_order_no));
        // the order waits for payment; the cart item was bought
        assertEquals(Integer.valueOf(1), payStatus(payIntent.getStringExtra(PayGateActivity.ORDER_ID_NEW)));
        AtomicReference<Object> cart = new AtomicReference<Object>();
        CartManager.getCart(new Answer<CartData>(cart));
        waitFor(answered(cart));
        assertEquals(0, ((CartData) cart.get()).getItems().size());
    }

    public static Integer payStatus(String orderNo) throws Exception {
        AtomicReference<Object> status = new AtomicReference<Object>();
        OrderManager.queryOrderStatus(1001, orderNo, null, new Answer<Integer>(status));
        waitFor(answered(status));
        return (Integer) status.get();
    }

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

    public static void add(String product, String sku, int count) throws Exception {
        AtomicReference<Object> added = new AtomicReference<Object>();
        CartManager.addToCart(product, sku, count, new Answer<String>(added));
        waitFor(answered(added));
        assertEquals("加入购物车成功", added.get());
    }

    /** Waits for the activity to start the given screen and returns its intent. */
    public static Intent next(final Activity from, Class<?> type) throws Exception {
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
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return next.get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
