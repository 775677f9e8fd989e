/*
 * Receives WeChat SDK callbacks that return to the app, both share results and login authorization
 * results. A share response becomes a ShareEvent on the EventBus: 101 on success and 102 for each
 * listed failure code, followed by a toast and finish. An auth response with ERR_OK passes its
 * code to AccountManager to get a User, then fetches the WeChat profile. When nobody is logged in,
 * it logs in with the WeChat identity. When someone is logged in, it requests a verification code
 * to bind WeChat to that account. Requests coming from WeChat are ignored.
 */
package com.ralsatix.jiuyuan.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.event.ShareEvent;
import com.ralsatix.jiuyuan.event.WeChatEvent;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.model.User;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.account.BindPhoneActivity;
import com.ralsatix.jiuyuan.ui.account.WechatConnectionActivity;
import com.ralsatix.jiuyuan.ui.account.WriteVerifyCodeActivity;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调activity，用于在微信分享之后返回应用
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent when this activity instance receives a new
     * intent.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as window features cannot be requested after content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.entry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // Dispatches the launching intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns the latest intent, which is then handled like the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendMessageToWX.Resp) {
            String tips = "分享失败";
            // A code not listed keeps the failure tip and posts no event.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    tips = "分享成功";
                    // 101 marks success; every listed error, cancel included, posts 102.
                    EventBus.getDefault().post(new ShareEvent(101));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post(new ShareEvent(102));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    EventBus.getDefault().post(new ShareEvent(102));
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    EventBus.getDefault().post(new ShareEvent(102));
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    EventBus.getDefault().post(new ShareEvent(102));
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    EventBus.getDefault().post(new ShareEvent(102));
                    break;
            }
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            // Finished for every share result, whatever its code.
            finish();
        }else if(baseResp instanceof SendAuth.Resp){
            // A failed or cancelled authorization ends here with a toast; only ERR_OK continues.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                ToastUtils.show(this, "授权失败");
                finish();
                return;
            }
            SendAuth.Resp respAuthResp = (SendAuth.Resp)baseResp;
            // The auth code is handed to AccountManager to obtain the WeChat user.
            getWeixinUserInfo(respAuthResp.code);
        }
    }

    /**
     * Reads the login state once and hands it to getUserInfo, so the profile callback and the
     * branch below agree. When not logged in, login and the profile fetch are both started and the
     * activity finishes at once, while their callbacks still arrive later.
     */
    private void getWeixinUserInfo(String code){
        AccountManager.getWeixinUserInfo(code, new RequestListener<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null){
                    boolean loggedIn = YApplication.getInstance().isLoin();
                    getUserInfo(user, loggedIn);
                    if (!loggedIn){
                        login(user);
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (!YApplication.getInstance().isLoin()){
                    // The saved cookie is cleared only when nobody is logged in; an existing
                    // session is kept.
                    PreferencesUtils.saveString("cookie", "");
                }
                ToastUtils.show(WXEntryActivity.this, "授权失败");
                finish();
            }
        });
    }

    /**
     * Shows a progress dialog while requesting a bind code for the user's openId and unionId with
     * the given token. Success opens WriteVerifyCodeActivity with the user, the token and the bind
     * service type. A failure with BIND_FAILED_CODE opens WechatConnectionActivity with the code
     * and message; any other failure just toasts. Both paths dismiss the dialog and finish.
     */
    private void getBindWechatVerifyCode(final String accessToken, final User user){
        final ProgressDialog progressDialog = DialogUtil.getCommonProgressDialog(this, "获取验证码", true);
        progressDialog.show();
        AccountManager.getBindWechatVerifyCode(user.getOpenId(), user.getUnionId(), accessToken, new RequestListener<String>() {
            @Override
            public void onSuccess(String str) {
                Intent intent = new Intent(WXEntryActivity.this, WriteVerifyCodeActivity.class);
                intent.putExtra("wechat_user", user);
                intent.putExtra("wechat_token", accessToken);
                intent.putExtra("service_type", WriteVerifyCodeActivity.SERVICE_BIND_WECHAT);
                startActivity(intent);
                // Dismissed before finish, so the dialog window is not left on a finished
                // activity.
                progressDialog.dismiss();
                finish();
            }
            @Override
            public void onFailed(int code, String message) {
                if(code == WechatConnectionActivity.BIND_FAILED_CODE){
                    Intent intent = new Intent(WXEntryActivity.this, WechatConnectionActivity.class);
                    intent.putExtra("bind_failed_code", code);
                    intent.putExtra("bind_failed_tips", message);
                    startActivity(intent);
                }else{
                    ToastUtils.show(message);
                }
                progressDialog.dismiss();
                finish();
            }

        });
    }

    private void login(final User user){
        // The server result decides the next step: YES opens BindPhoneActivity, and any other
        // string is treated as a successful login.
        LoginManager.loginWithCookieWeixin(user.getOpenId(), user.getUnionId(), user.getAccessToken(), new RequestListener<String>() {

            @Override
            public void onSuccess(String str) {
                if ("YES".equals(str)) {
                    Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtils.show(WXEntryActivity.this, "登录成功");
                    // 1001 tells subscribers that a WeChat login succeeded; after that, the push
                    // client id is uploaded if it is not blank.
                    EventBus.getDefault().post(new WeChatEvent(1001));
                    if (StringUtils.isNotBlank(PushManager.getInstance().getClientid(YApplication.getInstance().getApplicationContext()))){
                        AccountManager.updateCID(PushManager.getInstance().getClientid(YApplication.getInstance().getApplicationContext()));
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed login clears the account through AccountManager.logout before showing
                // the server message.
                AccountManager.logout();
                ToastUtils.show(WXEntryActivity.this, "登录失败：" + message);
            }

        });
    }

    /**
     * Fetches the profile with the token and openId from the first call. When logged in as the
     * WeChat user arrived, binding starts with the fetched user but the first user's access token.
     * Otherwise only the nickname and icon are kept on the application.
     */
    private void getUserInfo(final User user, final boolean loggedIn) {
        AccountManager.getWeixinUserInfo(user.getAccessToken(), user.getOpenId(), new RequestListener<User>() {
            @Override
            public void onSuccess(User object) {
                if (loggedIn){
                    getBindWechatVerifyCode(user.getAccessToken(), object);
                }else{
                    YApplication.getInstance().userName = object.getUserNickname();
                    YApplication.getInstance().headerImage = object.getUserIcon();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed profile fetch finishes the activity whatever the login state, so no
                // binding starts.
                finish();
            }
        });
    }
}
