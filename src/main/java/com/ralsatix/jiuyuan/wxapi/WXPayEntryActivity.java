/*
 * Receives the result that the WeChat SDK sends back after a payment attempt. Each incoming
 * intent, at creation or when a new one arrives, goes to IWXAPI.handleIntent, which calls back
 * onReq or onResp on this activity. onResp shows a toast and posts an OrderPaySuccessEvent only
 * for a PayResp, then closes the screen. The activity has no layout of its own.
 */
package com.ralsatix.jiuyuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralsatix.jiuyuan.event.OrderPaySuccessEvent;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's answer comes here after PayGateActivity sent its PayReq. A paid answer posts
 * OrderPaySuccessEvent type 2, which sends PayGateActivity on to the success page; any other
 * answer posts type 0, which re-arms the pay screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IWXAPI is kept in a field so that onNewIntent can pass later intents to the same
        // instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // When the SDK does not handle the intent, the activity finishes at once rather than
        // staying open with nothing to show.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent() returns this newer one instead of
        // the one the activity was created with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses that are not payments post no event; they only fall through to finish().
        if (baseResp instanceof PayResp) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.show("支付成功");
                    EventBus.getDefault().post(new OrderPaySuccessEvent(2));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.show("支付已取消");
                    EventBus.getDefault().post(new OrderPaySuccessEvent(0));
                    break;
                default:
                    ToastUtils.show("支付失败，请重新支付");
                    EventBus.getDefault().post(new OrderPaySuccessEvent(0));
                    break;
            }
        }
        // Runs for every response, whether the payment was paid, cancelled or failed.
        finish();
    }
}
