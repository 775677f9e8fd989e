package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp: the common part of every answer that
 * IWXAPI.handleIntent passes to IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {

    /**
     * Result codes carried in errCode.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
}
