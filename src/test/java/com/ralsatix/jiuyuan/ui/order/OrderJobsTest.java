/*
 * Checks the order list, order details, cancelling, receipt confirmation and express tracking
 * screens against orders that the tests place through the managers. The class sets a short ship
 * delay through a system property, so a coin-covered order ships within a second, and shippedOrder
 * sleeps just past that. The helpers turn the managers' callback APIs into blocking calls through
 * await and Call. Screens are started from built intents or from intents the UI fired, and rows
 * are read from the list adapters. order builds an OrderItem from JSON, so the row rules can be
 * checked without a server order.
 */
package com.ralsatix.jiuyuan.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.CommitAfterSalesApplyResult;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.model.OrderDetailsInfo;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.model.UserOrder;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.account.AccountFragment;
import com.ralsatix.jiuyuan.ui.order.view.NewOrderView;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.OrderUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** J20-J24: my orders, details, cancel, confirm receipt, express tracking. */
public class OrderJobsTest extends AppTestBase {

    @BeforeClass
    public static void fastShipping() {
        // shippedOrder's 1100 ms sleep relies on this one-second value. The property is set once
        // before any test in the class.
        System.setProperty("jiuyuan.shipDelaySeconds", "1");
    }

    @AfterClass
    public static void normalShipping() {
        // Cleared after the class, so other test classes run with the normal delay.
        System.clearProperty("jiuyuan.shipDelaySeconds");
    }

    @Test
    public void listsOrdersByStateFromTheAccountTab() throws Exception {
        signIn();
        OrderConfirmResult order = placeOrder("101", "10103");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.account_container).performClick();
        // The fragment's click handlers are only wired once queued main-looper work has run.
        idle();
        View account = AccountFragment.getInstance().getView();

        account.findViewById(R.id.account_fragment_order_waiting).performClick();
        // The intent is taken straight from the shadow, with no polling, because the click starts
        // the screen synchronously.
        Intent unpaid = shadowOf(main).getNextStartedActivity();
        // -9 is the fallback, so a missing extra fails distinctly from the expected state 0.
        assertEquals(0, unpaid.getIntExtra(OrderActivity.ORDER_STATE, -9));
        NewOrderView row = firstRow(start(OrderActivity.class, unpaid));
        // The row shows the display order number, while the clipboard test below expects
        // getOrderNo.
        assertEquals("订单号：" + order.getOrderNoStr(), text(row, R.id.order_id));
        assertEquals("待付款", text(row, R.id.new_order_view_state));
        assertEquals("共1件商品", text(row, R.id.new_order_view_total_num));
        assertEquals("付款", button(row, R.id.new_order_view_red_button));

        account.findViewById(R.id.account_fragment_order_send).performClick();
        final OrderActivity toShip = start(OrderActivity.class, shadowOf(main).getNextStartedActivity());
        // The new order is still unpaid, so the to-ship list ends empty and shows its no-order
        // view.
        waitFor(() -> toShip.findViewById(R.id.order_no_order).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) toShip.findViewById(R.id.order_list_view)).getAdapter().getCount());
    }

    @Test
    public void opensOrderDetailsAndCopiesTheOrderNumber() throws Exception {
        signIn();
        OrderConfirmResult order = placeOrder("102", "10202");
        OrderActivity list = start(OrderActivity.class, new Intent().putExtra(OrderActivity.ORDER_STATE, -1));
        // The right grey button is the view-order action for an order with parent id 0, as in the
        // rules table below.
        firstRow(list).findViewById(R.id.new_order_view_grey_button_right).performClick();
        final OrderDetailsActivity details = start(OrderDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        // The status text is awaited because the details load asynchronously after start.
        waitFor(() -> "待付款".equals(text(details, R.id.order_details_order_status)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_details_order_count_down).getVisibility());
        assertTrue(text(details, R.id.order_details_address_name).startsWith("收货人："));
        assertEquals(1, ((ListView) details.findViewById(R.id.order_details_goods_listview)).getAdapter().getCount());
        assertEquals("取消订单", text(details, R.id.order_details_button_grey));
        assertEquals("付款", text(details, R.id.order_details_button_red));

        details.findViewById(R.id.order_details_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the raw order number, not the display form that the list row shows.
        assertEquals(order.getOrderNo(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单编号复制成功", ShadowToast.getTextOfLatestToast());

        // a split order (parent id -1) opens its parts through QUERY_ORDER_SPLIT_DETAILS
        OrderUtils.checkOrder(details, order.getOrderNo(), -1);
        // checkOrder starts the details screen itself, and its intent is taken from the details
        // activity's shadow.
        final OrderDetailsActivity split = start(OrderDetailsActivity.class, shadowOf(details).getNextStartedActivity());
        waitFor(() -> split.findViewById(R.id.order_details_parent_order_container).getVisibility() == View.VISIBLE);
        assertEquals("您的订单将由一个包裹发出", text(split, R.id.order_details_order_status_desc));
        assertEquals(1, ((ListView) split.findViewById(R.id.order_details_goods_listview)).getAdapter().getCount());
        // Split-detail views show no bottom buttons.
        assertEquals(View.GONE, split.findViewById(R.id.order_details_bottom_button_container).getVisibility());
    }

    @Test
    public void cancelsAnUnpaidOrderWithAPickedReason() throws Exception {
        signIn();
        // A second SKU from the other tests keeps this order's cart line distinct.
        final OrderConfirmResult order = placeOrder("102", "10203");
        final OrderActivity list = start(OrderActivity.class, new Intent().putExtra(OrderActivity.ORDER_STATE, 0));
        NewOrderView row = firstRow(list);
        // the countdown ticks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.new_order_view_grey_button_left).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second reason in the picker. Its text comes back as the order's closed
        // message below.
        shadowOf(picker).clickOnItem(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.findViewById(R.id.order_no_order).getVisibility() == View.VISIBLE);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        OrderDetailsInfo info = await(l -> OrderManager.queryOrderDetails(order.getOrderNo(), l));
        // 100 is the cancelled state, the same code the rules table lists with only the view
        // button.
        assertEquals(100, info.getOrder().getOrderStatus());
        assertEquals("已取消：信息填写错误，重新下单", info.getClosedMsg());

        // a tick that found the list empty leaves the next unpaid order's countdown running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        placeOrder("102", "10202");
        // After the new order is placed, the list is fetched again to show it.
        list.fetchData(true);
        final ListView rows = (ListView) list.findViewById(R.id.order_list_view);
        waitFor(() -> rows.getChildCount() > 0);
        String before = text(rows.getChildAt(0), R.id.new_order_view_countdown);
        // The countdown is computed against the wall clock, since expiry times are epoch
        // milliseconds like those built in order. Real time must pass before the looper tick can
        // show a different value.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(before.equals(text(rows.getChildAt(0), R.id.new_order_view_countdown)));
    }

    @Test
    public void confirmsReceiptOfAShippedOrder() throws Exception {
        // shippedOrder signs in itself, so there is no signIn call here.
        String orderNo = shippedOrder();
        final OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent().putExtra("order_no", orderNo));
        waitFor(() -> "待收货".equals(text(details, R.id.order_details_order_status)));
        assertEquals("确认收货", text(details, R.id.order_details_button_red));
        details.findViewById(R.id.order_details_button_red).performClick();
        // The confirm popup belongs to the application, not the activity, so it is looked up
        // there.
        PopupWindow popup = shadowOf(details.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.success_dialog_button).performClick();
        waitFor(() -> "交易成功".equals(text(details, R.id.order_details_order_status)));
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, details.findViewById(R.id.order_details_button_red).getVisibility());
        // 70 is the completed state. The explicit lambda type lets await infer T.
        assertEquals(70, await((RequestListener<OrderDetailsInfo> l) -> OrderManager.queryOrderDetails(orderNo, l))
                .getOrder().getOrderStatus());
    }

    @Test
    public void tracksExpressOfAnOrderAndOfAnAfterSalesReturn() throws Exception {
        final String orderNo = shippedOrder();
        // State 50 lists shipped, awaiting-receipt orders, and the row's left grey button offers
        // tracking.
        OrderActivity list = start(OrderActivity.class, new Intent().putExtra(OrderActivity.ORDER_STATE, 50));
        NewOrderView row = firstRow(list);
        assertEquals("查看物流", text(row, R.id.new_order_view_grey_button_left));
        row.findViewById(R.id.new_order_view_grey_button_left).performClick();
        final ExpressDetailsActivity express = start(ExpressDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        // The waybill line is awaited because the express info loads asynchronously.
        waitFor(() -> text(express, R.id.express_details_order_waybill).startsWith("运单号码："));
        assertEquals("订单状态：待收货", text(express, R.id.express_details_order_status));
        String page = HttpConstants.LOGISTIC_V18 + "order_no=" + orderNo;
        assertEquals(page, shadowOf((WebView) express.findViewById(R.id.express_details_webview)).getLastLoadedUrl());
        // The web view must carry the session cookie. Only the part of the access token before its
        // first ';' is compared.
        assertTrue(CookieManager.getInstance().getCookie(page).contains(YApplication.accessToken.split(";")[0].trim()));

        // pull-down reloads: the receipt confirmed meanwhile shows
        await((RequestListener<Void> l) -> OrderManager.confirmReceiver(orderNo, l));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) express.findViewById(R.id.express_details_swipe);
        // SwipeRefreshLayout does not expose its listener, so it is read by reflection and called
        // directly. That stands in for a pull gesture.
        refreshListener(swipe).onRefresh();
        waitFor(() -> "订单状态：交易成功".equals(text(express, R.id.express_details_order_status)));

        OrderDetailsInfo info = await(l -> OrderManager.queryOrderDetails(orderNo, l));
        // After-sales requires a completed order, which is why this comes after the receipt. The
        // first item's id is passed as a string.
        CommitAfterSalesApplyResult applied = await(l -> OrderManager.commitApplyAfterSalesInfo(
                String.valueOf(info.getOrder().getOrderItems().get(0).getId()), 0, "1", "1", "尺码不合适", null, null, l));
        String serviceId = String.valueOf(applied.getServiceTicket().getId());
        final ExpressDetailsActivity returned = start(ExpressDetailsActivity.class,
                new Intent().putExtra(ExpressDetailsActivity.SERVICE_ID, serviceId));
        waitFor(() -> text(returned, R.id.express_details_order_status).startsWith("订单状态："));
        assertEquals("商品件数：1", text(returned, R.id.express_details_order_goods_num));
        assertEquals(HttpConstants.LOGISTIC_SERVICE + "service_id=" + serviceId,
                shadowOf((WebView) returned.findViewById(R.id.express_details_webview)).getLastLoadedUrl());
    }

    @Test
    public void eachOrderStateShowsItsButtons() throws Exception {
        signIn();
        OrderActivity list = start(OrderActivity.class, new Intent().putExtra(OrderActivity.ORDER_STATE, 10));
        // A standalone row bound by setData, so every state can be checked without a server order.
        // The list activity only serves as its context.
        NewOrderView row = new NewOrderView(list);
        // Ten minutes ahead, so each unpaid rule below is still within its payment time.
        long later = System.currentTimeMillis() + 600000;
        // state (parent id): grey left, grey right, red; "-" = hidden
        String[][] rules = {
                {"0", "0", "取消订单", "查看订单", "red"},
                {"10", "0", "-", "查看订单", "-"},
                {"50", "0", "查看物流", "查看订单", "-"},
                {"70", "0", "查看物流", "查看订单", "-"},
                {"80", "0", "-", "查看订单", "-"},
                {"100", "0", "-", "查看订单", "-"},
                {"0", "-1", "-", "订单拆分详情", "-"},
        };
        // Example: the row {"50","0"} expects the tracking and view buttons, no red button, no
        // after-sale text (only state 80) and no countdown (only state 0). The "state/parent"
        // prefix names the failing rule.
        for (String[] rule : rules) {
            row.setData(order(Integer.parseInt(rule[0]), Integer.parseInt(rule[1]), later));
            assertEquals(rule[0] + "/" + rule[1], rule[2], button(row, R.id.new_order_view_grey_button_left));
            assertEquals(rule[0] + "/" + rule[1], rule[3], button(row, R.id.new_order_view_grey_button_right));
            assertEquals(rule[0] + "/" + rule[1], rule[4].equals("red") ? "visible" : "-",
                    row.findViewById(R.id.new_order_view_red_button).getVisibility() == View.VISIBLE ? "visible" : "-");
            assertEquals("80".equals(rule[0]) ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.new_order_view_after_sale_text).getVisibility());
            assertEquals("0".equals(rule[0]) ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.new_order_view_countdown_layout).getVisibility());
        }
        // an unpaid order past its time offers no buttons at all
        row.setData(order(0, 0, System.currentTimeMillis() - 1000));
        assertEquals(View.GONE, row.findViewById(R.id.new_order_view_user_operation).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.new_order_view_countdown_layout).getVisibility());
    }

    @Test
    public void cancelWithoutAReasonKeepsTheOrder() throws Exception {
        signIn();
        final OrderConfirmResult order = placeOrder("103", "10302");
        OrderActivity list = start(OrderActivity.class, new Intent().putExtra(OrderActivity.ORDER_STATE, 0));
        NewOrderView row = firstRow(list);
        // the picker's own cancel button
        row.findViewById(R.id.new_order_view_grey_button_left).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button dismisses the reason picker without cancelling anything.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(picker.isShowing());
        // back closes the picker and keeps the list
        row.findViewById(R.id.new_order_view_grey_button_left).performClick();
        // The second tap shows the list's own options picker view, which the back key must close.
        assertTrue(list.getOptionsPickerView().isShowing());
        // onKeyDown returning true means the key was consumed by closing the picker rather than
        // finishing the activity.
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(list.getOptionsPickerView().isShowing());
        assertFalse(list.isFinishing());
        idle();
        // Status 0 confirms that neither dismissal cancelled the order.
        assertEquals(0, await((RequestListener<OrderDetailsInfo> l) -> OrderManager.queryOrderDetails(order.getOrderNo(), l))
                .getOrder().getOrderStatus());
    }

    @Test
    public void toReceiveOrderActivityListsShippedGroupsFromItsIntent() throws Exception {
        String orderNo = shippedOrder();
        UserData user = await(AccountManager::getUserInfo);
        UserOrder toReceive = null;
        // Keeps the last entry with status 50. With exactly one shipped order, its count must be
        // 1.
        for (UserOrder state : user.getOrderNewStatusList()) {
            toReceive = state.getStatus() == 50 ? state : toReceive;
        }
        assertEquals(1, toReceive.getCount());
        final ToReceiveOrderActivity activity = start(ToReceiveOrderActivity.class,
                new Intent().putExtra(ToReceiveOrderActivity.USER_ORDER, toReceive));
        final ListView listView = (ListView) activity.findViewById(R.id.order_list_view);
        waitFor(() -> listView.getAdapter().getCount() > 0);
        // getView with no convertView builds a fresh row. Its buttons are clicked directly, and
        // its state text is read after the receipt.
        final View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("订单号：" + orderNo, text(row, R.id.order_id));
        // the shipped group's own bar tracks the shipment; the last bar confirms receipt
        row.findViewById(R.id.button_wuliu).performClick();
        assertEquals(BrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ViewGroup bars = (ViewGroup) row.findViewById(R.id.order_view_goods_container);
        // The last bar in the goods container holds the receive button. The tracking button above
        // opens a BrowseActivity.
        bars.getChildAt(bars.getChildCount() - 1).findViewById(R.id.button_to_receive).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.success_dialog_button).performClick();
        waitFor(() -> "交易成功".equals(text(row, R.id.order_view_state)));
        assertEquals(70, await((RequestListener<OrderDetailsInfo> l) -> OrderManager.queryOrderDetails(orderNo, l))
                .getOrder().getOrderStatus());
    }

    // ------------------------------------------------------------------ helpers

    interface Call<T> {
        void run(RequestListener<T> listener);
    }

    /** Runs a manager call and returns its answer; fails on a failed answer. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Call<T> call) throws Exception {
        // Answer fills the reference with the result, or with a string starting "failed:" on
        // failure, which is turned into a test failure.
        AtomicReference<Object> answer = new AtomicReference<Object>();
        call.run(new Answer<T>(answer));
        waitFor(answered(answer));
        if (answer.get() instanceof String && ((String) answer.get()).startsWith("failed:")) {
            fail((String) answer.get());
        }
        // Unchecked cast to the caller's type. A mismatched T would only fail where the result is
        // used.
        return (T) answer.get();
    }

    /** Checks out one piece of a SKU as the cart's checkout does, to a new address. */
    private static OrderConfirmResult placeOrder(String productId, String skuId) throws Exception {
        // Each call adds one more piece to the cart and one more address without an isDefault key.
        // The first address in the priced answer is then used.
        await((RequestListener<String> l) -> CartManager.addToCart(productId, skuId, 1, l));
        Map<String, String> address = new HashMap<String, String>();
        address.put("receiverName", "张三");
        address.put("telephone", "13900001111");
        address.put("provinceName", "浙江省");
        address.put("cityName", "杭州市");
        address.put("districtName", "西湖区");
        address.put("addrDetail", "文三路1号");
        await((RequestListener<Boolean> l) -> AddressManager.addAddress(address, l));
        List<Cart> carts = ((CartData) await(CartManager::getCart)).getItems();
        MultipleOrderConfirm confirm = await(l -> OrderManager.getMultiplePayData(carts, "", l));
        String addressId = String.valueOf(confirm.getAddresses().get(0).getAddrId());
        // The paid amount is the priced cash total plus postage, which is 0 for orders the coins
        // cover.
        return await(l -> OrderManager.confirmOrderV2(carts, confirm.getPrice().getTotalCash() + confirm.getPostage(),
                addressId, 0, null, null, null, null, l));
    }

    /**
     * A signed-in account whose coins and first-order discount cover the socks (300 coins): the
     * order is paid at once and ships after jiuyuan.shipDelaySeconds. Returns the order number
     * once it has shipped.
     */
    private static String shippedOrder() throws Exception {
        signIn();
        inviteFriends(3);
        OrderConfirmResult order = placeOrder("301", "30101");
        // A zero pay amount means the order counts as paid at once, so the ship delay applies to
        // it.
        assertEquals(0, order.getPayAmount(), 0.001);
        // Sleeps just past the one-second ship delay set in fastShipping.
        Thread.sleep(1100);
        return order.getOrderNo();
    }

    private static OrderItem order(int state, int parentId, long expires) {
        // fastjson accepts the unquoted keys and single quotes here. Only the fields that the
        // row's buttons, countdown and number depend on are set.
        return JSON.parseObject("{orderNo:'1',orderNoStr:'JY1',orderStatus:" + state + ",parentId:" + parentId
                + ",expiredTime:" + expires + ",orderStatusName:'x',formatUpdateTime:'2024-01-01 10:00:00'}", OrderItem.class);
    }

    private static NewOrderView firstRow(OrderActivity list) throws Exception {
        final ListView listView = (ListView) list.findViewById(R.id.order_list_view);
        waitFor(() -> listView.getAdapter().getCount() > 0);
        // Builds a new row from adapter position 0 instead of reading a laid-out child, so the row
        // is available as soon as the adapter has data.
        return (NewOrderView) listView.getAdapter().getView(0, null, listView);
    }

    private static String button(View row, int id) {
        TextView button = (TextView) row.findViewById(id);
        // Hidden buttons read as "-", matching the placeholders in the rules table.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "-";
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(swipe);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fully qualified Activity, because only the view overload's types are imported for text.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs all main-looper tasks that are due now, without advancing the clock.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
