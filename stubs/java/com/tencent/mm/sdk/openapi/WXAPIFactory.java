package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory.
 */
public final class WXAPIFactory {

    /**
     * The errCode the stand-in's WeChat answers a PayReq with: unpaid (ERR_USER_CANCEL). Only a
     * test may set ERR_OK, to follow the paid path; it sets it back afterwards.
     */
    public static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }
}
