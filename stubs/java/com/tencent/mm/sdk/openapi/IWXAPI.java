package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK's IWXAPI: the app's handle on WeChat for sign-in, share and
 * pay. Made by WXAPIFactory.createWXAPI.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * Hands the request to WeChat. The answer arrives later as an intent to the app's
     * wxapi.WXEntryActivity (wxapi.WXPayEntryActivity for a PayReq).
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads a WeChat callback intent and passes its answer to handler.onResp. Returns false when
     * the intent carries no answer.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
