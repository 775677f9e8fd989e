package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: no payment is made on this machine. pay() answers at
 * once as a payment the user left unpaid, in Alipay's result-string form
 * ("resultStatus={...};memo={...};result={...}") that the app's ui.pay.PayResult parses.
 */
public class PayTask {

    /**
     * Alipay's status for a payment the user cancelled.
     */
    private static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
        // Nothing is shown on the activity.
    }

    /**
     * Takes the server-signed order string; the real SDK blocks the calling (non-UI) thread until
     * the payment ends.
     */
    public String pay(String orderInfo) {
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户取消支付};result={}";
    }
}
