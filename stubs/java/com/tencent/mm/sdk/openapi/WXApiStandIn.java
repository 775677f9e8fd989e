package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat OpenSDK's IWXAPI implementation. It plays WeChat's part on this
 * machine: each request is answered at once by starting the app's callback activity with the
 * answer in the intent's extras, as WeChat does. A share comes back sent (ERR_OK), a sign-in
 * comes back agreed (ERR_OK, the request's state and the code of this install's WeChat user: a
 * random id made on the first sign-in and kept in the app's SharedPreferences, so the WeChat API
 * gives the same openid each time) and a payment comes back unpaid (ERR_USER_CANCEL;
 * WXAPIFactory.payAnswer, which only tests change).
 */
class WXApiStandIn implements IWXAPI {

    private static final String TAG = "WXApiStandIn";

    private static final String EXTRA_RESP_TYPE = "_wxstandin_resp_type";
    private static final String EXTRA_ERR_CODE = "_wxstandin_err_code";
    private static final String EXTRA_AUTH_CODE = "_wxstandin_auth_code";
    private static final String EXTRA_AUTH_STATE = "_wxstandin_auth_state";
    private static final String EXTRA_PREPAY_ID = "_wxstandin_prepay_id";

    private static final String TYPE_SHARE = "share";
    private static final String TYPE_AUTH = "auth";
    private static final String TYPE_PAY = "pay";

    private static final String PREFS_NAME = "wechat_stand_in";
    private static final String KEY_USER_CODE = "user_code";

    private final Context mContext;
    private String mAppId;

    WXApiStandIn(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        mAppId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        String entry = ".wxapi.WXEntryActivity";
        Intent intent = new Intent();
        if (req instanceof SendMessageToWX.Req) {
            intent.putExtra(EXTRA_RESP_TYPE, TYPE_SHARE);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        } else if (req instanceof SendAuth.Req) {
            intent.putExtra(EXTRA_RESP_TYPE, TYPE_AUTH);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
            intent.putExtra(EXTRA_AUTH_CODE, userCode());
        } else if (req instanceof PayReq) {
            entry = ".wxapi.WXPayEntryActivity";
            intent.putExtra(EXTRA_RESP_TYPE, TYPE_PAY);
            intent.putExtra(EXTRA_ERR_CODE, WXAPIFactory.payAnswer);
            intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
        } else {
            return false;
        }
        String packageName = mContext.getPackageName();
        intent.setClassName(packageName, packageName + entry);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Like WeChat, the answer is lost when the app declares no callback activity.
            Log.w(TAG, "no callback activity " + packageName + entry + " for app " + mAppId);
            return false;
        }
        return true;
    }

    /** The sign-in code of this install's WeChat user: made once, kept in the app's SharedPreferences. */
    private String userCode() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_USER_CODE, null) == null) {
            prefs.edit().putString(KEY_USER_CODE, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return prefs.getString(KEY_USER_CODE, null);
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        String type = intent.getStringExtra(EXTRA_RESP_TYPE);
        BaseResp resp;
        if (TYPE_SHARE.equals(type)) {
            resp = new SendMessageToWX.Resp();
        } else if (TYPE_AUTH.equals(type)) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            authResp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
            resp = authResp;
        } else if (TYPE_PAY.equals(type)) {
            PayResp payResp = new PayResp();
            payResp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp = payResp;
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        handler.onResp(resp);
        return true;
    }
}
