package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK's PayResp: the answer to a PayReq, delivered to the app's
 * wxapi.WXPayEntryActivity. prepayId echoes the request's.
 */
public class PayResp extends BaseResp {

    public String prepayId;
}
