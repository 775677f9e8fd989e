/*
 * Drives the payment gate end to end against the backend: each test signs in, builds a real unpaid
 * order through the cart and OrderManager, and opens PayGateActivity with that order's extras.
 * Activities the gate starts are caught as intents and started by hand. Their results are handed
 * back to the gate, so each payment way's answer can be followed to its toast or to the next
 * screen. The WeChat answer comes from a static field on WXAPIFactory, which one test changes and
 * then restores. A third test checks how PayResult pulls the status out of an Alipay result
 * string.
 */
package com.ralsatix.jiuyuan.ui.pay;

import static com.ralsatix.jiuyuan.ui.order.CheckoutJobsTest.next;
import static com.ralsatix.jiuyuan.ui.order.CheckoutJobsTest.payStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.ui.order.CheckoutJobsTest;
import com.ralsatix.jiuyuan.ui.order.OrderSuccessActivity;
import com.ralsatix.jiuyuan.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class PayJobsTest extends AppTestBase {

    /** J18: WeChat, Alipay and the bank card each answer unpaid; the gate re-arms and the order stays unpaid. */
    @Test
    public void everyWayAnswersUnpaid() throws Exception {
        signIn();
        OrderConfirmResult order = unpaidOrder();
        PayGateActivity gate = start(PayGateActivity.class, payIntent(order));
        // The pay button is kept so that after each failed attempt a non-null click listener shows
        // the gate has re-armed it for another try.
        final View pay = gate.findViewById(R.id.pay_gate_pay);

        gate.findViewById(R.id.pay_gate_weixin).performClick();
        pay.performClick();
        // The gate starts WXPayEntryActivity rather than finishing the payment itself. Starting
        // that intent here delivers the WeChat answer, which is the user-cancel code everywhere
        // except the paid test.
        start(WXPayEntryActivity.class, next(gate, WXPayEntryActivity.class));
        // Asserted without waiting, so the cancel toast must already be showing once the entry
        // activity has started.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(pay).getOnClickListener());

        gate.findViewById(R.id.pay_gate_alipay).performClick();
        pay.performClick();
        // The Alipay answer arrives later, so the toast is polled for rather than read once.
        waitForToast("支付失败");
        assertNotNull(shadowOf(pay).getOnClickListener());

        gate.findViewById(R.id.pay_gate_cmbcard).performClick();
        pay.performClick();
        Intent cmbIntent = next(gate, CmbPayActivity.class);
        CmbPayActivity cmb = start(CmbPayActivity.class, cmbIntent);
        WebView web = (WebView) cmb.findViewById(R.id.cmb_webview);
        String url = cmbIntent.getStringExtra(CmbPayActivity.CMB_PAY_URL);
        // The card page must load exactly the URL the gate put in CMB_PAY_URL. The return link
        // below is derived from that URL by swapping its pay/cmb.html part for RETURN_URL.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the bank page's "返回商户" link ends the card payment
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                url.replace("pay/cmb.html", CmbPayActivity.RETURN_URL));
        // Intercepting that link makes CmbPayActivity set RESULT_CODE as its result.
        assertEquals(CmbPayActivity.RESULT_CODE, shadowOf(cmb).getResultCode());
        // Clears the Alipay failure toast, which has the same text, so the wait below can only
        // pass on a toast raised by the card result.
        ShadowToast.reset();
        // Robolectric does not pass results between activities by itself, so the card page's
        // result code is handed to the gate by hand.
        shadowOf(gate).receiveResult(cmbIntent, CmbPayActivity.RESULT_CODE, null);
        waitForToast("支付失败");
        assertNotNull(shadowOf(pay).getOnClickListener());

        // The order's pay status is read only once, after all three attempts, so a payment
        // recorded by any one of them would fail this check.
        assertEquals(Integer.valueOf(1), payStatus(order.getOrderNoNew()));
    }

    /** J18, paid path: only here the WeChat stand-in answers paid; WXPayEntryActivity sends the gate to the success page. */
    @Test
    public void aPaidAnswerOpensTheSuccessPage() throws Exception {
        signIn();
        OrderConfirmResult order = unpaidOrder();
        PayGateActivity gate = start(PayGateActivity.class, payIntent(order));
        gate.findViewById(R.id.pay_gate_weixin).performClick();
        // Set before the pay tap, because the answer is read when the entry activity runs. The
        // finally block restores the cancel code because this static value is shared with every
        // other test in the run.
        WXAPIFactory.payAnswer = BaseResp.ErrCode.ERR_OK;
        try {
            gate.findViewById(R.id.pay_gate_pay).performClick();
            start(WXPayEntryActivity.class, next(gate, WXPayEntryActivity.class));
        } finally {
            WXAPIFactory.payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
        }
        Intent success = next(gate, OrderSuccessActivity.class);
        // The success page learns which order was paid through its "order_id" extra.
        assertEquals(order.getOrderNoNew(), success.getStringExtra("order_id"));
    }

    /** Rules: Alipay's result string gives its status; nothing readable gives none. */
    @Test
    public void payResultParsing() {
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"x\"&success=\"true\"}").getResultStatus());
        assertEquals("6001", new PayResult("resultStatus={6001};memo={用户取消支付};result={}").getResultStatus());
        // The status is found by its key, not its position, so it may come after the memo.
        assertEquals("8000", new PayResult("memo={处理中};resultStatus={8000};result={}").getResultStatus());
        // An empty string and a string without resultStatus both give null rather than an empty
        // status.
        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult("memo={x};result={}").getResultStatus());
    }

    /**
     * Builds a condition on the latest toast's text and hands it to the inherited waitFor.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Carries both forms of the order number, the amount to pay, and FROM_CART as the place the
     * payment started.
     */
    private static Intent payIntent(OrderConfirmResult order) {
        Intent intent = new Intent();
        intent.putExtra(PayGateActivity.ORDER_ID_NEW, order.getOrderNoNew());
        intent.putExtra(PayGateActivity.ORDER_ID_STR, order.getOrderNoStr());
        intent.putExtra(PayGateActivity.FROM_CODE, PayGateActivity.FROM_CART);
        intent.putExtra(PayGateActivity.ORDER_PRICE, order.getPayAmount());
        return intent;
    }

    /** An order of one scarf from the cart, submitted through OrderManager as the confirm page does. */
    private static OrderConfirmResult unpaidOrder() throws Exception {
        CheckoutJobsTest.address("王五", "true");
        CheckoutJobsTest.add("201", "20101", 1);
        // One AtomicReference receives each callback's answer in turn. It is reset to null after
        // each read so the next wait cannot pass on the previous answer.
        AtomicReference<Object> answer = new AtomicReference<Object>();
        CartManager.getCart(new Answer<CartData>(answer));
        waitFor(answered(answer));
        CartData cart = (CartData) answer.get();
        answer.set(null);
        OrderManager.getMultiplePayData(cart.getItems(), "", new Answer<MultipleOrderConfirm>(answer));
        waitFor(answered(answer));
        MultipleOrderConfirm priced = (MultipleOrderConfirm) answer.get();
        answer.set(null);
        // The amount confirmed is the priced total cash plus postage, and the first returned
        // address is used.
        OrderManager.confirmOrderV2(cart.getItems(), priced.getPrice().getTotalCash() + priced.getPostage(),
                String.valueOf(priced.getAddresses().get(0).getAddrId()), 0, null, null, null, null,
                new Answer<OrderConfirmResult>(answer));
        waitFor(answered(answer));
        return (OrderConfirmResult) answer.get();
    }
}
