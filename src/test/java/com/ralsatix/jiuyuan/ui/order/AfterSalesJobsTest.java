/*
 * Exercises after-sales returns and exchanges, from buying goods to closing the ticket. Helpers
 * build a paid, received order through the managers, open tickets through OrderManager or the
 * apply form, and post backend calls such as shipping back or deleting an address directly with
 * YjjHttpRequest. Each test opens the list, apply, detail, express or pay screen with an intent
 * and waits for an exact status text, since every load answers asynchronously. Spinner picks and
 * pull-to-refresh are driven through private widget fields by reflection. The shipping-delay
 * system property is set before and removed after each test.
 */
package com.ralsatix.jiuyuan.ui.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.CommitAfterSalesApplyResult;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.Order;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.model.OrderDetail;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.ui.pay.PayGateActivity;
import com.ralsatix.jiuyuan.wxapi.WXPayEntryActivity;
import com.ralsatix.jiuyuan.widgets.nicespinner.NiceSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        // Removing the property after each test keeps the zero delay from reaching other tests run
        // in the same JVM.
        System.clearProperty("jiuyuan.shipDelaySeconds");
    }

    @Test
    public void applyForAReturnWithPhotos() throws Exception {
        // The towel variant adds a second product, which gives the list a second apply button.
        List<OrderDetail> items = receivedItems(true);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.account_container).performClick();
        // The account tab appears after a tap; idling the main looper lets its fragment attach
        // before the return link is clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.account_fragment_order_return).performClick();
        final AfterSalesOrderListActivity list = start(AfterSalesOrderListActivity.class,
                shadowOf(main).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Buttons appear only once the order list has loaded.
                return list.findViewById(R.id.aftersales_order_goods_item_right_button) != null;
            }
        });
        // each goods row applies for its own item
        ArrayList<View> rows = new ArrayList<View>();
        // Collects every apply button by its visible text in layout order; the first belongs to
        // the first order item, as asserted below.
        list.getWindow().getDecorView().findViewsWithText(rows, "申请售后", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(String.valueOf(items.get(0).getId()), form.getStringExtra("apply_order_item_id"));
        final ApplyAfterSalesActivity apply = start(ApplyAfterSalesActivity.class, form);
        waitFor(spinnerFilled(apply));
        apply.findViewById(R.id.apply_service_return).performClick();
        // Picks the first status, the first quantity and reason index 2, which the detail screen
        // later shows as 质量问题.
        choose(apply, R.id.apply_spinner_status, 0);
        choose(apply, R.id.apply_spinner_num, 0);
        choose(apply, R.id.apply_spinner_reason, 2);
        ((TextView) apply.findViewById(R.id.apply_instructions)).setText("洗了一次就开线");
        apply.findViewById(R.id.apply_open_photo).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivity();
        // The photo picker allows at most five photos.
        assertEquals(5, picker.getIntExtra("MAX_COUNT", 0));
        // The picker's result lists two JPEGs that were just written to the cache.
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, photos("a.jpg", "b.jpg"));
        apply.findViewById(R.id.apply_commit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apply.findViewById(R.id.apply_commit_success_layout).getVisibility() == View.VISIBLE;
            }
        });
        // the order's other item gets its own ticket too
        rows.get(1).performClick();
        // This ticket is opened through the helper rather than the form, using the item id from
        // the second row's intent.
        apply(shadowOf(list).getNextStartedActivity().getStringExtra("apply_order_item_id"), 0, "1", "尺码不合适", null);
        // Opens the ticket the form just submitted, from its success layout.
        apply.findViewById(R.id.apply_check_details).performClick();
        final SaleServiceDetailActivity detail = start(SaleServiceDetailActivity.class, shadowOf(apply).getNextStartedActivity());
        waitFor(shown(detail));
        assertEquals("退货状态:  待寄回商品", text(detail, R.id.refund_states));
        assertEquals("退货原因： 质量问题", text(detail, R.id.refund_reason));
        GridView photos = (GridView) detail.findViewById(R.id.refund_phonto_contair);
        // Both photos were uploaded and listed on the ticket.
        assertEquals(2, photos.getAdapter().getCount());
        // the photo went through the OSS client into the stand-in's bucket
        String url = (String) photos.getAdapter().getItem(0);
        // The uploaded file is served under the backend's jiuyuan-img/ path, and its bytes must
        // equal the cached a.jpg that photos() wrote.
        assertTrue(url, url.startsWith(backend.baseUrl() + "jiuyuan-img/"));
        assertArrayEquals(bytes(new URL(url).openStream()),
                bytes(new FileInputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg"))));
    }

    @Test
    public void followAnExchangeTicketFromShippingBackToReceipt() throws Exception {
        // Type 1 is an exchange, as the detail status text later shows.
        final String id = apply(receivedOrder(), 1, "1", "发错商品", null);
        // The common order list is opened directly; its query button opens the ticket list.
        AfterSalesOrderListActivity orders = start(AfterSalesOrderListActivity.class,
                new Intent().putExtra(AfterSalesOrderListActivity.AFTERSALES_LIST_TYPE, AfterSalesOrderListActivity.TYPE_COMMON));
        orders.findViewById(R.id.after_sales_order_list_query).performClick();
        final AfterSalesOrderListActivity tickets = start(AfterSalesOrderListActivity.class, shadowOf(orders).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tickets.findViewById(R.id.aftersales_order_goods_item_left_button) != null;
            }
        });
        // The ticket list shows the id the helper got back.
        assertEquals("服务编号：" + id, text(tickets, R.id.aftersales_order_item_no));
        assertEquals("确认发货", text(tickets, R.id.aftersales_order_goods_item_left_button));
        tickets.findViewById(R.id.aftersales_order_goods_item_left_button).performClick();
        final SaleServiceDetailActivity detail = start(SaleServiceDetailActivity.class, shadowOf(tickets).getNextStartedActivity());
        waitFor(status(detail, "换货状态:  待寄回商品"));
        // Picks the first courier, then resumes the screen as if it had been left and reopened.
        choose(detail, R.id.ns_choose_company, 0);
        // left and reopened, the screen reloads: each courier is offered once
        detail.onResume();
        // After the reload the spinner text is empty, so the earlier pick was dropped.
        waitFor(() -> text(detail, R.id.ns_choose_company).isEmpty());
        // Five couriers are offered after the reload, not a doubled list; index 1 is the one the
        // ship dialog then names.
        assertEquals(5, choose(detail, R.id.ns_choose_company, 1));
        ((EditText) detail.findViewById(R.id.refund_et_logistics)).setText("ZT123456");
        detail.findViewById(R.id.refund_submit_confirm).performClick();
        // The confirm tap only opens a dialog; shipping is sent from the dialog's confirm button.
        AlertDialog ship = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("中通快递", ((TextView) ship.findViewById(R.id.refund_dialog_company)).getText().toString());
        ship.findViewById(R.id.dialog_confirm).performClick();
        // the stand-in receives the goods and ships the exchange as soon as the ticket is looked at
        waitFor(status(detail, "换货状态:  换货已发出"));
        assertEquals("物流单号:  ZT123456", text(detail, R.id.refund_logistics_number));
        assertEquals("收货人:  张三", text(detail, R.id.barter_consignee));
        detail.findViewById(R.id.confirm_receipt).performClick();
        // Receipt is confirmed through the positive button of the dialog the receipt tap opens;
        // afterwards the receipt button is hidden.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(status(detail, "换货状态:  换货完成"));
        assertEquals(View.GONE, detail.findViewById(R.id.confirm_receipt).getVisibility());
        detail.findViewById(R.id.barter_logistics).performClick();
        Intent track = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExpressDetailsActivity.class.getName(), track.getComponent().getClassName());
        // The logistics tap opens the express screen for this ticket's id.
        assertEquals(id, track.getStringExtra("service_id"));
        // The copy button puts the ticket id on the clipboard.
        detail.findViewById(R.id.refund_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void payTheExchangeFeeWithAnotherAddress() throws Exception {
        // With this reason the exchange reaches a shipping fee of 8.0 after the goods are sent
        // back, unlike the wrong-goods exchange above, which is shipped out at once.
        final String id = apply(receivedOrder(), 1, "1", "尺码不合适", null);
        SaleServiceDetailActivity detail = detail(id);
        waitFor(status(detail, "换货状态:  待寄回商品"));
        // Shipping back goes straight to the backend; the screen is reopened to pick up the new
        // status.
        shipBack(id);
        detail = detail(id);
        waitFor(status(detail, "换货状态:  待支付运费"));
        assertEquals("实付金额:  ¥ 8.0", text(detail, R.id.barter_reality_money));
        assertEquals("收货人:  张三", text(detail, R.id.barter_consignee));
        // A second address, whose id is returned as the address-pick result.
        String other = addAddress("李四", "13900000000");
        detail.findViewById(R.id.barter_address).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        // The address screen's answer is delivered with receiveResult, and the consignee line
        // updates from the returned name.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "李四")
                .putExtra("phone", "13900000000").putExtra("detail", "浙江省杭州市西湖区文三路1号")
                .putExtra("address_id", Long.parseLong(other)));
        assertEquals("收货人:  李四", text(detail, R.id.barter_consignee));
        detail.findViewById(R.id.barter_pay).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        // The pay gate is told the payment is the exchange fee (1003) and which address to ship
        // to.
        assertEquals(1003, payIntent.getIntExtra("from_code", 0));
        assertEquals(Long.parseLong(other), payIntent.getLongExtra("address_id", 0));
        PayGateActivity pay = start(PayGateActivity.class, payIntent);
        assertEquals("服务单编号：" + id, text(pay, R.id.pay_gate_order_no));
        pay.findViewById(R.id.pay_gate_weixin).performClick();
        pay.findViewById(R.id.pay_gate_pay).performClick();
        // the stand-in's WeChat answers unpaid; the fee stays due
        waitFor(started(pay));
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        detail = detail(id);
        waitFor(status(detail, "换货状态:  待支付运费"));
    }

    @Test
    public void applicationFormRules() throws Exception {
        String item = receivedOrder();
        // Opened with only the item id; the form first loads its choices.
        ApplyAfterSalesActivity form = start(ApplyAfterSalesActivity.class, new Intent().putExtra("apply_order_item_id", item));
        waitFor(spinnerFilled(form));
        assertEquals("请选择申请原因", ((TextView) form.findViewById(R.id.apply_spinner_reason)).getHint().toString());
        // Each submit checks one more field in order: service type, then quantity, then reason.
        // Picking a status is not enough on its own.
        form.findViewById(R.id.apply_commit).performClick();
        assertEquals("请选择申请服务类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.apply_service_exchange).performClick();
        choose(form, R.id.apply_spinner_status, 0);
        form.findViewById(R.id.apply_commit).performClick();
        assertEquals("请选择申请数量", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.apply_spinner_num, 0);
        form.findViewById(R.id.apply_commit).performClick();
        assertEquals("请选择申请原因", ShadowToast.getTextOfLatestToast());
        // a new pick replaces the photos, a cancelled one keeps them, an empty answer clears them
        GridView photos = (GridView) form.findViewById(R.id.apply_photo_gridview);
        form.findViewById(R.id.apply_open_photo).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        // The second pick replaces the first, which leaves one photo.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, photos("a.jpg", "b.jpg"));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, photos("c.jpg"));
        assertEquals(1, photos.getAdapter().getCount());
        shadowOf(form).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(1, photos.getAdapter().getCount());
        // OK with no data counts as an empty selection.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals(0, photos.getAdapter().getCount());
        form.findViewById(R.id.apply_service_need_know).performClick();
        // The notice link opens a browser screen on the fixed notice URL.
        assertEquals(HttpConstants.APPLY_AFTERSALE_USER_NEED_KNOW, shadowOf(form).getNextStartedActivity().getStringExtra("extra_url"));
        // an item already under after-sales: the stand-in's refusal is shown
        apply(item, 0, "1", "尺码不合适", null);
        // The reason is chosen only now, so the form passes its own checks and the request reaches
        // the backend.
        choose(form, R.id.apply_spinner_reason, 0);
        form.findViewById(R.id.apply_commit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该商品不能申请售后".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void shipBackAndRefusalRules() throws Exception {
        String id = apply(receivedOrder(), 0, "1", "尺码不合适", null);
        SaleServiceDetailActivity detail = detail(id);
        waitFor(status(detail, "退货状态:  待寄回商品"));
        // The refusal button stays hidden while a return is waiting for the goods to be sent back.
        assertEquals(View.GONE, detail.findViewById(R.id.refund_confirm_refusal).getVisibility());
        // the courier dialog needs a company and a number; cancelling it clears the number
        EditText number = (EditText) detail.findViewById(R.id.refund_et_logistics);
        number.setText("YT9");
        // The latest dialog is remembered so that each refused tap can be shown to open none.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // A number but no company opens no dialog.
        detail.findViewById(R.id.refund_submit_confirm).performClick();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        choose(detail, R.id.ns_choose_company, 0);
        // With a company chosen but a number of only whitespace there is still no dialog, so the
        // number is trimmed before the check.
        number.setText(" ");
        detail.findViewById(R.id.refund_submit_confirm).performClick();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        number.setText("YT9");
        detail.findViewById(R.id.refund_submit_confirm).performClick();
        AlertDialog ship = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling dismisses the dialog and empties the number field.
        ship.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ship.isShowing());
        assertEquals("", number.getText().toString());

        // a package refused at delivery: confirming the refusal sends it back, and the refund follows
        String refused = apply(receivedOrder(), 0, "2", "尺码不合适", null);
        // Unlike the other tickets this one is applied with 2 as the received argument, and its
        // detail later reports the goods as not received.
        detail = detail(refused);
        waitFor(status(detail, "退货状态:  待寄回商品"));
        detail.findViewById(R.id.confirm_refusal).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(status(detail, "退货状态:  退款成功"));
        assertEquals("收货状态:  未收货", text(detail, R.id.refund_receipt_state));
    }

    @Test
    public void rejectedTicketAndExchangeFeeRules() throws Exception {
        String item = receivedOrder();
        // A quality reason with no images is rejected, with an explanation asking for photos.
        String rejected = apply(item, 0, "1", "质量问题", null);
        SaleServiceDetailActivity detail = detail(rejected);
        waitFor(status(detail, "退货状态:  审核未通过"));
        assertEquals("驳回说明:  质量问题请上传商品照片后重新申请", text(detail, R.id.refund_reject_explain));
        // Applying again starts the form for the same item.
        detail.findViewById(R.id.refund_apply_again).performClick();
        assertEquals(item, shadowOf(detail).getNextStartedActivity().getStringExtra("apply_order_item_id"));
        // once applied again, the rejected ticket offers no second application
        apply(item, 0, "1", "质量问题", "[{\"url\":\"" + HttpConstants.HOST + "jiuyuan-img/x.jpg\"}]");
        // Reopened after the second application, the old ticket's apply-again button is disabled.
        detail = detail(rejected);
        assertFalse(detail.findViewById(R.id.refund_apply_again).isEnabled());

        // the exchange fee can't be paid without an address
        String fee = apply(receivedOrder(), 1, "1", "其他", null);
        // Shipped back so the exchange reaches the fee step.
        shipBack(fee);
        // Reads the account's addresses and deletes the first one listed through the backend
        // before the fee is paid.
        List<?> addresses = (List<?>) call(new Call() {
            public void run(AtomicReference<Object> a) {
                AddressManager.getAddressList(new Answer<List<Address>>(a));
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(((Address) addresses.get(0)).getAddrId()));
        post(HttpConstants.DELETE_ADDRES, params);
        detail = detail(fee);
        waitFor(status(detail, "换货状态:  待支付运费"));
        detail.findViewById(R.id.barter_pay).performClick();
        // The pay tap is refused on the client with a toast and starts nothing.
        assertEquals("请添加地址信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The return's express page shows the waybill row once a pull-down finds it shipped back. */
    @Test
    public void returnExpressShowsTheWaybillOnceShippedBack() throws Exception {
        String id = apply(receivedOrder(), 0, "1", "尺码不合适", null);
        // Opened before shipping back: the status line loads, but the waybill row stays hidden.
        final ExpressDetailsActivity express = start(ExpressDetailsActivity.class,
                new Intent().putExtra(ExpressDetailsActivity.SERVICE_ID, id));
        waitFor(() -> text(express, R.id.express_details_order_status).startsWith("订单状态："));
        assertEquals(View.GONE, express.findViewById(R.id.express_details_order_waybill).getVisibility());
        shipBack(id);
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh
        // on it acts like a pull-down without any touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(express.findViewById(R.id.express_details_swipe))).onRefresh();
        // The waybill text joins the courier and the number that shipBack sent.
        waitFor(() -> text(express, R.id.express_details_order_waybill).equals("运单号码：圆通速递 YT1"));
        assertEquals(View.VISIBLE, express.findViewById(R.id.express_details_order_waybill).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** A received order of product 301; returns its item's id. */
    private String receivedOrder() throws Exception {
        // Uses the single-product order and returns its first item's id as text.
        return String.valueOf(receivedItems(false).get(0).getId());
    }

    /**
     * A received order of product 301 (300 coins), with the towel (302, 50 coins) too: three (four)
     * friends register with the account's invite code, so its coins and the first-order discount
     * cover it and it is paid at once. Returns the order's items.
     */
    private List<OrderDetail> receivedItems(boolean towel) throws Exception {
        String phone = signIn();
        inviteFriends(towel ? 4 : 3);
        final String addrId = addAddress("张三", phone);
        // The first three characters of each SKU are passed as the product id: 30101 is added as
        // product 301, 30201 as product 302.
        for (final String sku : towel ? new String[]{"30101", "30201"} : new String[]{"30101"}) {
            call(new Call() {
                public void run(AtomicReference<Object> a) {
                    CartManager.addToCart(sku.substring(0, 3), sku, 1, new Answer<String>(a));
                }
            });
        }
        final CartData cart = (CartData) call(new Call() {
            public void run(AtomicReference<Object> a) {
                CartManager.getCart(new Answer<CartData>(a));
            }
        });
        final MultipleOrderConfirm priced = (MultipleOrderConfirm) call(new Call() {
            public void run(AtomicReference<Object> a) {
                // The order is priced with a null second argument; its total cash plus postage is
                // the amount passed to confirmOrderV2.
                OrderManager.getMultiplePayData(cart.getItems(), null, new Answer<MultipleOrderConfirm>(a));
            }
        });
        final OrderConfirmResult order = (OrderConfirmResult) call(new Call() {
            public void run(AtomicReference<Object> a) {
                OrderManager.confirmOrderV2(cart.getItems(), priced.getPrice().getTotalCash() + priced.getPostage(), addrId, 0, "",
                        null, null, null, new Answer<OrderConfirmResult>(a));
            }
        });
        // Confirming receipt answers with the text ok, which is asserted so that any other answer
        // fails here.
        assertEquals("ok", call(new Call() {
            public void run(AtomicReference<Object> a) {
                OrderManager.confirmReceiver(order.getOrderNo(), new Answer<Void>(a));
            }
        }));
        // Page 1 of the after-sales list filtered to this order number; the order is the first
        // entry, and its items are returned.
        Order orders = (Order) call(new Call() {
            public void run(AtomicReference<Object> a) {
                OrderManager.getNewAfterSalesOrderList(1, order.getOrderNo(), new Answer<Order>(a));
            }
        });
        return orders.getOrderList().get(0).getOrderItems();
    }

    private static String addAddress(String name, String phone) throws Exception {
        Map<String, String> address = new HashMap<String, String>();
        address.put("receiverName", name);
        address.put("telephone", phone);
        address.put("provinceName", "浙江省");
        address.put("cityName", "杭州市");
        address.put("districtName", "西湖区");
        address.put("addrDetail", "文三路1号");
        // The backend's JSON answer carries the new address id, which is returned as text for
        // extras and requests.
        return JSON.parseObject(post(HttpConstants.ADD_ADDRESS, address)).getString("addrId");
    }

    /** Applies through OrderManager as the form does; returns the ticket's id. */
    private static String apply(final String itemId, final int type, final String received, final String reason,
                                final String images) throws Exception {
        CommitAfterSalesApplyResult result = (CommitAfterSalesApplyResult) call(new Call() {
            public void run(AtomicReference<Object> a) {
                // In these tests, type 0 shows as a return and type 1 as an exchange on the detail
                // screen; the other fixed arguments are passed as given.
                OrderManager.commitApplyAfterSalesInfo(itemId, type, received, "1", reason, "", images,
                        new Answer<CommitAfterSalesApplyResult>(a));
            }
        });
        // The new ticket's id, which the detail, express and ship-back calls use as service_id.
        return result.getServiceTicket().getId();
    }

    /** The return courier, sent as the detail screen sends it. */
    private static void shipBack(String id) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("service_id", id);
        params.put("buyer_express_com", "圆通速递");
        params.put("buyer_express_no", "YT1");
        // Posted straight to the backend; the same courier and number appear on the express page's
        // waybill row.
        post(HttpConstants.SALESERVICE_SUBMIT, params);
    }

    private SaleServiceDetailActivity detail(String id) throws Exception {
        // Each detail screen is opened fresh by id and returned only once its main layout is
        // visible.
        SaleServiceDetailActivity detail = start(SaleServiceDetailActivity.class, new Intent().putExtra("service_id", id));
        waitFor(shown(detail));
        return detail;
    }

    /**
     * Matches the status line exactly, including the two spaces after the colon.
     */
    private static Callable<Boolean> status(final Activity detail, final String status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.refund_states).equals(status);
            }
        };
    }

    private static Callable<Boolean> started(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks, so the started intent stays queued for the caller to take.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }

    private interface Call {
        /**
         * One asynchronous manager call that stores its outcome in the given reference.
         */
        void run(AtomicReference<Object> answer);
    }

    private static Object call(Call call) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        call.run(answer);
        waitFor(answered(answer));
        // An answer starting with failed: fails the test, using that text as the message.
        assertTrue(String.valueOf(answer.get()), !String.valueOf(answer.get()).startsWith("failed:"));
        return answer.get();
    }

    private static String post(final String url, final Map<String, String> params) throws Exception {
        return (String) call(new Call() {
            public void run(final AtomicReference<Object> a) {
                // No headers are passed. Both outcomes are stored as text, failures as
                // failed:code:message, so call() rejects them.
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
            // An 8x8 bitmap compressed to JPEG at quality 80 gives a small, real image file for
            // the upload path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            paths.add(file.getAbsolutePath());
        }
        // The picker answers with absolute paths in the SELECTED_PHOTOS extra.
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths);
    }

    /** Taps the spinner and picks the item at position from its drop-down; returns how many it offered. */
    private static int choose(Activity activity, int spinnerId, int position) throws Exception {
        final NiceSpinner spinner = (NiceSpinner) activity.findViewById(spinnerId);
        // NiceSpinner keeps its drop-down in the private mPopup field, which is read by
        // reflection.
        final Field popup = NiceSpinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The spinner is clicked again on every poll until the popup exists, since it may
                // have no data at the first tap.
                spinner.performClick();
                return popup.get(spinner) != null;
            }
        });
        ListPopupWindow list = (ListPopupWindow) popup.get(spinner);
        // Counted before the pick, so the returned number is what the drop-down offered.
        int offered = list.getListView().getAdapter().getCount();
        list.performItemClick(position);
        return offered;
    }

    private static Callable<Boolean> spinnerFilled(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reason spinner gets its hint once the form's data has loaded, which serves
                // as the ready signal.
                return ((TextView) activity.findViewById(R.id.apply_spinner_reason)).getHint() != null;
            }
        };
    }

    private static Callable<Boolean> shown(final Activity detail) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // refund_rl becomes visible once the ticket has loaded.
                return detail.findViewById(R.id.refund_rl).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4 KB chunks until read reports the end of the stream, then closes it.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static android.os.Looper getMainLooper() {
        return android.os.Looper.getMainLooper();
    }
}
