/*
 * Static helpers send the account requests and report each outcome to a RequestListener: password
 * login, third-party openid login, verification codes, registration, password reset, image captcha
 * fetch and check, and session restore. Session state is shared through
 * YApplication.getInstance().accessToken. The cookie logins set it and also save the cookie under
 * the "cookie" preference key. autoLogin reads that key back, checks it with the server, and then
 * fills the user's name and icon on the application object. The cookie logins build a
 * LoginRequest, add an X-User-Agent header and queue it themselves; the other calls go through
 * YjjHttpRequest.post or get.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.model.Captcha;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.LoginRequest;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录管理类
 */
public class LoginManager {


    /**
     * 登录,用accessToken方式
     */
    public static void login(String userName, String password, final RequestListener<Boolean> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.LOGIN;
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", userName);
        map.put("password", password);

        // Credentials go in the form map. The null second argument is the header map, as
        // autoLogin's call shows, so no extra headers are sent.
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {


                try {
                    // The whole body is used as the token with no JSON parsing. A blank body is
                    // reported as failure code 1000, not as success.
                    if (StringUtils.isNotBlank(result)) {
                        // Only the in-memory token is set. This method saves nothing under the
                        // "cookie" preference that autoLogin reads.
                        YApplication.getInstance().accessToken = result;
                        listener.onSuccess(true);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    // the result is the access token, so it is not written to the log
                    LogUtils.e("login", "result handling failed");
                    listener.onFailed(1000, "数据解析错误");
                }

            }


            @Override
            public void onFailed(int code, String message) {

                // Only the code is logged. The message goes to the caller unchanged.
                LogUtils.e("login", "code:" + code);

                listener.onFailed(code, message);

            }
        });
    }

    /**
     * 登录,用cookie方式
     *
     * @param userName
     * @param password
     * @param listener
     */
    public static void loginWithCookie(String userName, String password, final RequestListener<Boolean> listener) {
        String url = HttpConstants.LOGIN;
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", userName);
        map.put("password", password);

        // LoginRequest gets the form map as its last argument and hands back a JSONObject. The
        // listener below checks that object for the successful and Cookie fields.
        LoginRequest request = new LoginRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {
                if (listener != null) {
                    try {

                        if (arg0 != null) {
                            // All three must hold: a successful key, its value true, and a Cookie
                            // key. For example, {"successful":true} without Cookie goes to the
                            // failure branch with optInt("code") = 0 and optString("error") = "".
                            if (arg0.has("successful") && arg0.getBoolean("successful") && arg0.has("Cookie")) {
                                // The cookie is kept in memory for this session and saved under
                                // "cookie", so autoLogin can send it on a later start.
                                YApplication.getInstance().accessToken = arg0.getString("Cookie");
                                PreferencesUtils.saveString("cookie", arg0.getString("Cookie"));
                                listener.onSuccess(true);
                            } else {
                                listener.onFailed(arg0.optInt("code"), arg0.optString("error"));

                            }

                        } else {
                            // A null object, a JSON exception and a Volley error all report the
                            // same code 10000 and the same network message.
                            listener.onFailed(10000, "网络错误，请检查网络连接情况");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(10000, "网络错误，请检查网络连接情况");
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                listener.onFailed(10000, "网络错误，请检查网络连接情况");
            }
        }, map);


        // The header value has the form platform=Android|version= followed by the app's version
        // name.
        Map<String, String> header = new HashMap<>();
        header.put("X-User-Agent", "platform=Android" + "|" + "version="
                + AppUtils.getVersionName());
        request.addHeader(header);
        // Adding the request to the shared Volley queue sends it asynchronously. The header is
        // added before this line so that it goes out with the request.
        YjjHttpRequest.getRequestQueue().add(request);
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param listener
     */
    public static void getCode(String phone, final RequestListener<Void> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_CHECK_CODE;
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);

        // The response body is ignored and the listener gets null on success.
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {

                listener.onSuccess(null);
            }


            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * Posts the caller's registration map unchanged and reports the number read from the gainCoins
     * field of the JSON reply.
     */
    public static void register(final Map<String, String> params, final RequestListener<Integer> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.REGISTER;
        request.post(url, null, params, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotBlank(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // optInt returns 0 when gainCoins is absent or not numeric. For example,
                        // {} gives 0 and {"gainCoins":5} gives 5.
                        listener.onSuccess(json.optInt("gainCoins"));
                    } catch (Exception e) {
                        // A body that is not JSON, or is blank, is still reported as success, and
                        // the value 99 is passed in both cases.
                        listener.onSuccess(99);
                    }
                } else {
                    listener.onSuccess(99);
                }
            }


            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * Posts only the phone number. The reply is dropped and the listener gets null on success.
     */
    public static void forgetPassword(String phone, final RequestListener<Void> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.FORGET_PASS_WORD;
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);

        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {

                listener.onSuccess(null);
            }


            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * Logs in with openid, openuid and access_token, with user_type fixed to "2". The listener
     * gets the needBindPhone string from the reply, or "" when it is absent.
     */
    public static void loginWithCookieWeixin(String openId, String openuid, String token, final RequestListener<String> listener) {
        String url = HttpConstants.WEIXIN_LOGIN;
        Map<String, String> map = new HashMap<String, String>();
        map.put("openid", openId);
        map.put("openuid", openuid);
        map.put("access_token", token);
        map.put("user_type", "2");
        // The map always holds four entries here, so this branch always runs. The parameters go to
        // UrlUtils.getRealUrl to build the URL, and the LoginRequest below gets null instead of a
        // form map.
        if (map != null && map.size() > 0) {
            url = UrlUtils.getRealUrl(url, map);
        }
        LoginRequest request = new LoginRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {

                // the response carries the session cookie, so only the outcome is logged
                LogUtils.e("微信登录", "successful=" + (arg0 != null && arg0.optBoolean("successful")));
                if (listener != null) {
                    try {

                        if (arg0 != null) {
                            // Same success test as loginWithCookie. The cookie is stored in memory
                            // and under the "cookie" preference in the same way.
                            if (arg0.has("successful") && arg0.getBoolean("successful") && arg0.has("Cookie")) {
                                YApplication.getInstance().accessToken = arg0.getString("Cookie");
                                PreferencesUtils.saveString("cookie", arg0.getString("Cookie"));
                                String needBindPhone = "";
                                // needBindPhone stays "" unless data exists and holds that key. If
                                // data is not an object, getJSONObject throws, and the catch turns
                                // that into code 10000.
                                if (arg0.has("data")) {

                                    JSONObject data = arg0.getJSONObject("data");
                                    if (data.has("needBindPhone")) {

                                        needBindPhone = data.getString("needBindPhone");
                                    }
                                }

                                LogUtils.e("needBindPhone", needBindPhone);

                                // The flag is passed on as the raw string from the reply and is
                                // not interpreted here.
                                listener.onSuccess(needBindPhone);
                            } else {
                                listener.onFailed(arg0.optInt("code"), arg0.optString("error"));

                            }

                        } else {
                            listener.onFailed(10000, "网络错误，请检查网络连接情况");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(10000, "网络错误，请检查网络连接情况");
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                listener.onFailed(10000, "网络错误，请检查网络连接情况");
            }
        }, null);


        Map<String, String> header = new HashMap<>();
        header.put("X-User-Agent", "platform=Android" + "|" + "version="
                + AppUtils.getVersionName());
        request.addHeader(header);
        YjjHttpRequest.getRequestQueue().add(request);
    }

    /**
     * Requests a captcha of type register and parses the body into a Captcha with fastjson. Its
     * nonce, time and signature are what checkCaptcha later sends back.
     */
    public static void getCaptcha(final RequestListener<Captcha> listener){
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_CAPTCHA;
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "register");

        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {

                if (listener != null){
                    if (StringUtils.isNotBlank(result)) {
                        try {
                            listener.onSuccess(JSON.parseObject(result, Captcha.class));
                        }catch (Exception e){
                            e.printStackTrace();
                            // Parse errors here use code 0, where the other handlers in this class
                            // use 1000.
                            listener.onFailed(0,"数据解析错误");
                        }
                    } else {
                        // A blank body becomes a successful null Captcha. Passing that null to
                        // checkCaptcha makes it return without sending anything.
                        listener.onSuccess(null);
                    }
                }
            }


            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
        
    }

    /**
     * 忘记密码-设置新密码
     *
     * @param phone
     * @param code
     * @param password
     * @param listener
     */
    public static void setPassword(String phone, String code, String password, final RequestListener<Void> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.SET_PASS_WORD;
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("verify_code", code);

        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {
                // The body is ignored. Success means only that the request did not fail.
                listener.onSuccess(null);
            }


            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * Restores a saved session by sending the stored cookie to the cookie-check endpoint. On
     * success it fills the user fields on YApplication and refreshes the saved phone number. There
     * is no listener, so callers see the outcome only through that shared state.
     */
    public static void autoLogin() {

        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.CHECK_COOKIE;
        String cookieString = PreferencesUtils.getString("cookie", "");
        Map<String, String> header = new HashMap<String, String>();
        // With no saved cookie, the request is still sent, just without a Cookie header.
        if (StringUtils.isNotBlank(cookieString)) {
            header.put("Cookie", cookieString);
        }


        request.get(url, header, null, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {
                try {

                    LogUtils.e("autologgin", result);
                    JSONObject json = new JSONObject(result);
                    // The reply must contain a user object. If it does not, getJSONObject throws,
                    // the catch swallows the error, and no application field changes.
                    json = json.getJSONObject("user");
                    String userNickname = json.optString("userNickname");
                    // The display name is userNickname, or userName when the nickname is blank.
                    // For example, {"userNickname":"","userName":"a"} gives "a".
                    YApplication.getInstance().userName = userNickname;
                    if (StringUtils.isBlank(YApplication.getInstance().userName)) {
                        String userName = json.optString("userName");
                        YApplication.getInstance().userName = userName;
                    }
                    String userRelatedName = json.optString("userRelatedName");
                    YApplication.getInstance().userRelatedName = userRelatedName;
                    YApplication.getInstance().headerImage = json.optString("userIcon");
                    // The cookie becomes the in-memory token only after the user object has been
                    // read. This matches what the cookie logins store.
                    YApplication.getInstance().accessToken = cookieString;
                    // The push client id is fetched twice. When it is non-blank, it is passed to
                    // AccountManager.updateCID.
                    if (StringUtils.isNotBlank(PushManager.getInstance().getClientid(YApplication.getInstance().getApplicationContext()))) {
                        AccountManager.updateCID(PushManager.getInstance().getClientid(YApplication.getInstance().getApplicationContext()));
                    }


                    // Follow-up request. Its failures are ignored, and a blank phone number leaves
                    // the saved phone unchanged.
                    AccountManager.getUserInfo(new RequestListener<UserData>() {
                        @Override
                        public void onSuccess(UserData userData) {
                            if (StringUtils.isNotBlank(userData.getPhoneNumber())) {
                                AccountManager.saveUserPhone(userData.getPhoneNumber());
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e("auto code", "" + code);
                // Only code -999 clears the session: the in-memory token, the saved cookie and the
                // UserName preference are reset. Any other failure keeps the saved cookie for the
                // next attempt.
                if (code == -999) {
                    YApplication.getInstance().accessToken = null;
                    PreferencesUtils.saveString("cookie", "");
                    PreferencesUtils.saveString("UserName", "");
                }
            }
        });
    }

    /**
     * 校验验证码
     */
    public static void checkCaptcha(String code, Captcha captcha, final RequestListener<Void> listener) {
        // When the captcha or the typed code is missing, it returns without sending a request and
        // without calling the listener.
        if (captcha == null || StringUtils.isBlank(code)) {
            return;
        }
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.CHECK_CAPTCHA;
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        // nonce, time and signature are echoed from the Captcha that getCaptcha returned, along
        // with the same type, register.
        map.put("nonce", captcha.getNonce());
        map.put("time", String.valueOf(captcha.getTime()));
        map.put("signature", captcha.getSignature());
        map.put("type", "register");

        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {

                // The listener is optional here, and both callbacks check it for null.
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }


            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    listener.onFailed(code, message);
                }
            }
        });
    }
}
