package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK's SendAuth: the sign-in request and its answer.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /**
     * code is the authorisation code to exchange on the server (null when refused); state echoes
     * the request's state.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
