package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseReq: the common part of every request the app hands to
 * IWXAPI.sendReq.
 */
public abstract class BaseReq {

    /**
     * Caller-chosen id of the request.
     */
    public String transaction;
}
