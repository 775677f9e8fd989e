package com.ralsatix.jiuyuan.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.Order;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.model.ServiceTicket;
import com.ralsatix.jiuyuan.model.ServiceTicketListInfo;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.widgets.nicespinner.NiceSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class AfterSalesJobsTest extends AppTestBase {

    /** Orders ship and tickets move on as soon as they are next looked at. */
    @Before
    public void noDelays() {
        System.setProperty("jiuyuan.shipDelaySeconds", "0");
    }

    @After
    public void defaultDelays() {
        System.clearProperty("jiuyuan.shipDelaySeconds");
    }

    @Test
    public void applyForAReturnWithPhotos() throws Exception {
        receivedOrder();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.account_container).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.account_fragment_order_return).performClick();
        final AfterSalesOrderListActivity list = start(AfterSalesOrderListActivity.class,
                shadowOf(main).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.aftersales_order_goods_item_right_button) != null;
            }
        });
        list.findViewById(R.id.aftersales_order_goods_item_right_button).performClick();
        final ApplyAfterSalesActivity apply = start(ApplyAfterSalesActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(spinnerFilled(apply));
        ((TextView) apply.findViewById(R.id.apply_service_return)).performClick();
        choose(apply, R.id.apply_spinner_status, 0);
        choose(apply, R.id.apply_spinner_num, 0);
        choose(apply, R.id.apply_spinner_reason, 2);
        ((TextView) apply.findViewById(R.id.apply_instructions)).setText("洗了一次就开线");
        apply.findViewById(R.id.apply_open_photo).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivity();
        assertEquals(5, picker.getIntExtra("MAX_COUNT", 0));
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, photos("a.jpg", "b.jpg"));
        apply.findViewById(R.id.apply_commit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apply.findViewById(R.id.apply_commit_success_layout).getVisibility() == View.VISIBLE;
            }
        });
        apply.findViewById(R.id.apply_check_details).performClick();
        final SaleServiceDetailActivity detail = start(SaleServiceDetailActivity.class, shadowOf(apply).getNextStartedActivity());
        waitFor(shown(detail));
        assertEquals("退货状态:  待寄回商品", text(detail, R.id.refund_states));
        assertEquals("退货原因： 质量问题", text(detail, R.id.refund_reason));
        assertEquals(2, ((android.widget.GridView) detail.findViewById(R.id.refund_phonto_contair)).getAdapter().getCount());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A received order of product 301 (300 coins): three friends register with the account's
     * invite code, so its 250 coins and the first-order discount cover it and it is paid at once.
     * Returns the order number.
     */
    private String receivedOrder() throws Exception {
        String phone = signIn();
        UserData user = (UserData) call(new Call() {
            public void run(AtomicReference<Object> a) {
                AccountManager.getUserInfo(new Answer<UserData>(a));
            }
        });
        for (int i = 0; i < 3; i++) {
            String friend = String.format("136%08d", (System.nanoTime() / 1000) % 100000000);
            final AtomicReference<Object> a = new AtomicReference<Object>();
            LoginManager.getCode(friend, new Answer<Void>(a));
            waitFor(answered(a));
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", friend);
            params.put("password", "secret1");
            params.put("verify_code", backend.lastSmsCode(friend));
            params.put("invite_code", user.getUserInviteInfo().getInviteCode());
            a.set(null);
            LoginManager.register(params, new Answer<Integer>(a));
            waitFor(answered(a));
        }
        Map<String, String> address = new HashMap<String, String>();
        address.put("receiverName", "张三");
        address.put("telephone", phone);
        address.put("provinceName", "浙江省");
        address.put("cityName", "杭州市");
        address.put("districtName", "西湖区");
        address.put("addrDetail", "文三路1号");
        address.put("isDefault", "1");
        final String addrId = com.alibaba.fastjson.JSON.parseObject(post(HttpConstants.ADD_ADDRESS, address)).getString("addrId");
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
        final MultipleOrderConfirm priced = (MultipleOrderConfirm) call(new Call() {
            public void run(AtomicReference<Object> a) {
                OrderManager.getMultiplePayData(cart.getItems(), null, new Answer<MultipleOrderConfirm>(a));
            }
        });
        final OrderConfirmResult order = (OrderConfirmResult) call(new Call() {
            public void run(AtomicReference<Object> a) {
                OrderManager.confirmOrderV2(cart.getItems(), priced.getPrice().getTotalCash() + priced.getPostage(), addrId, 0, "",
                        null, null, null, new Answer<OrderConfirmResult>(a));
            }
        });
        assertEquals("ok", call(new Call() {
            public void run(AtomicReference<Object> a) {
                OrderManager.confirmReceiver(order.getOrderNo(), new Answer<Void>(a));
            }
        }));
        return order.getOrderNo();
    }

    private interface Call {
        void run(AtomicReference<Object> answer);
    }

    private static Object call(Call call) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        call.run(answer);
        waitFor(answered(answer));
        assertTrue(String.valueOf(answer.get()), !String.valueOf(answer.get()).startsWith("failed:"));
        return answer.get();
    }

    private static String post(final String url, final Map<String, String> params) throws Exception {
        return (String) call(new Call() {
            public void run(final AtomicReference<Object> a) {
                new YjjHttpRequest().post(url, null, params, new YjjHttpRequest.OnRequestListener() {
                    public void onSuccess(String result) {
                        a.set(result);
                    }

                    public void onFailed(int code, String message) {
                        a.set("failed:" + code + ":" + message);
                    }
                });
            }
        });
    }

    /** The picker's answer: small JPEG files written to the cache. */
    private static Intent photos(String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            paths.add(file.getAbsolutePath());
        }
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths);
    }

    /** Taps the spinner and picks the item at position from its drop-down. */
    private static void choose(Activity activity, int spinnerId, int position) throws Exception {
        NiceSpinner spinner = (NiceSpinner) activity.findViewById(spinnerId);
        spinner.performClick();
        Field popup = NiceSpinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(spinner)).performItemClick(position);
    }

    private static Callable<Boolean> spinnerFilled(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.apply_spinner_reason)).getHint() != null;
            }
        };
    }

    private static Callable<Boolean> shown(final Activity detail) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.refund_rl).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static android.os.Looper getMainLooper() {
        return android.os.Looper.getMainLooper();
    }
}
