/*
 * Wraps the account-related server calls as static methods. Each method builds a parameter map,
 * sends it through a new YjjHttpRequest and turns the raw response string into a typed result for
 * a RequestListener. Parsing happens inside the request callbacks, so results and failures reach
 * the caller asynchronously through onSuccess or onFailed, never as return values. Login state
 * lives in fields on the YApplication instance and in preference keys such as user_phone; logout
 * clears both, and saveUserPhone and getUserPhone read and write the phone key. The two WeChat
 * lookups run in sequence: the profile lookup takes the token and openid that the code exchange
 * produces.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.qiyukf.unicorn.api.Unicorn;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.model.CommitResultInfo;
import com.ralsatix.jiuyuan.model.User;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountManager {
    public static final String VERIFY_CODE_SUCCESS = "SUCCESS";

    /**
     * Clears both copies of the login state, the in-memory YApplication fields and the persisted
     * preferences, and resets the Unicorn user info with null.
     */
    public static void logout() {
        YApplication.getInstance().accessToken = null;
        YApplication.getInstance().userName = null;
        YApplication.getInstance().headerImage = null;
        YApplication.getInstance().userPhone = null;

        // The preferences are overwritten with empty strings rather than removed, and the empty
        // string is the same default that getUserPhone returns.
        PreferencesUtils.saveString("cookie", "");
        PreferencesUtils.saveString("UserName", "");
        PreferencesUtils.saveString("user_phone", "");
        Unicorn.setUserInfo(null);

    }

    /**
     * Uses the same user_phone key that logout blanks and getUserPhone reads.
     */
    public static void saveUserPhone(String phone) {
        PreferencesUtils.saveString("user_phone", phone);
    }

    /**
     * Returns an empty string when no phone has been saved, and also after logout.
     */
    public static String getUserPhone() {
        return PreferencesUtils.getString("user_phone", "");
    }

    /**
     * Posts an empty parameter map to USER_INFO and maps the JSON body onto UserData with
     * fastjson.
     */
    public static void getUserInfo(final RequestListener<UserData> listener) {

        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.USER_INFO;
        Map<String, String> map = new HashMap<>();
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                // No callback is made when the listener is null or the body is blank. A body that
                // fastjson cannot map yields onFailed with code 0, not the 1000 used by the
                // binding methods.
                if (listener != null && StringUtils.isNotBlank(result)) {
                    try {
                        LogUtils.e("UserInfo", "result:" + result);
                        UserData userData = JSON.parseObject(result, UserData.class);
                        // listener.onSuccess runs inside the try, so an exception thrown by the
                        // listener is also caught and reported as onFailed(0, ...).
                        listener.onSuccess(userData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(0, "数据解析错误");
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
     * Exchanges a WeChat OAuth authorization code for an access token by a GET through getThird,
     * with all parameters built into the URL.
     */
    public static void getWeixinUserInfo(String code, final RequestListener<User> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        // The code is concatenated without encoding, so it must not contain characters that need
        // URL escaping.
        String url = HttpConstants.WEIXIN_API + "sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        request.getThird(url, null, null, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (listener != null && StringUtils.isNotBlank(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        User user = new User();
                        // getString throws when access_token is absent, so such a body jumps to
                        // the catch before any preference is written. openid and unionid use
                        // optString and become empty strings when missing.
                        user.setAccessToken(jsonObject.getString("access_token"));
                        user.setOpenId(jsonObject.optString("openid"));
                        user.setUnionId(jsonObject.optString("unionid"));
                        // Marks the login as WeChat-based and persists openid and access_token.
                        // These writes finish before listener.onSuccess is called, so they stay
                        // saved even if the listener then fails.
                        PreferencesUtils.saveBoolean("weixinLogin", true);
                        PreferencesUtils.saveString("openid", jsonObject.optString("openid"));
                        PreferencesUtils.saveString("access_token", jsonObject.optString("access_token"));
                        listener.onSuccess(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(0, "数据解析错误");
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
     * Fetches the WeChat profile for the token and openid produced by the code-exchange overload.
     */
    public static void getWeixinUserInfo(String token, String id, final RequestListener<User> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.WEIXIN_API + "sns/userinfo?access_token=" + token
                + "&openid=" + id;
        request.getThird(url, null, null, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (listener != null && StringUtils.isNotBlank(result)) {
                    try {
                        // Every field is read with optString, so a missing nickname, headimgurl,
                        // unionid or openid becomes an empty string and does not cause onFailed.
                        // Only a body that is not a JSON object, or a throwing listener, reaches
                        // the catch.
                        JSONObject jsonObject = new JSONObject(result);
                        User user = new User();
                        user.setUserNickname(jsonObject.optString("nickname"));
                        user.setUserIcon(jsonObject.optString("headimgurl"));
                        user.setUnionId(jsonObject.optString("unionid"));
                        user.setOpenId(jsonObject.optString("openid"));
                        listener.onSuccess(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(0, "数据解析错误");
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
     * Passes the raw response string to the untyped listener without parsing it.
     */
    public static void getMoney(final RequestListener listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_MONEY;
        Map<String, String> map = new HashMap<>();
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
                // The success toast appears after the listener has run. On failure the order is
                // reversed: the toast comes first, then the listener.
                ToastUtils.show("获取玖币成功");
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.show("获取玖币失败");
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * 修改密码
     */
    public static void changePassword(String oldPwd, String newPwd, String dupNewPwd, final RequestListener listener) {
        // The response body is ignored. On success the listener always receives the fixed message
        // 成功更改密码 rather than server data.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.CHANGE_PASSWORD;
        HashMap<String, String> map = new HashMap<>();
        // All three values are sent exactly as given; nothing here compares newPwd with dupNewPwd.
        map.put("oldPassword", oldPwd);
        map.put("password", newPwd);
        map.put("dupPassword", dupNewPwd);
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess("成功更改密码");
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }


    /**
     * Reads the newcount field of the GET response with fastjson and passes it on as an Integer.
     */
    public static void getMessageCount(final RequestListener<Integer> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.UNREAD_MESSAGE_COUNT;
        HashMap<String, String> map = new HashMap<>();
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    // getInteger yields null when newcount is absent, so listeners must accept a
                    // null count. A null body produces no callback at all.
                    Integer newcount = JSON.parseObject(result).getInteger("newcount");
                    listener.onSuccess(newcount);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }


    /**
     * 玖圆更新cid
     * */
    public static void updateCID(String cid) {
        // Both callbacks are empty, so the caller learns nothing about the outcome, and each call
        // simply sends the cid again as the userCid query parameter.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.UPDATE_CID;
        HashMap<String, String> map = new HashMap<>();
        map.put("userCid", cid);
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 获取绑定手机验证码
     * */
    public static void getBindPhoneVerifyCode(String phone, final RequestListener<String> listener) {
        // Hands the listener only the sendResult field of the response, not the whole body. A
        // blank body counts as success with null, so callers must handle a null sendResult.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.BIND_PHONE_VERIFYCODE;
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotBlank(result)) {
                    try {
                        // A body that is a JSON array or scalar makes the cast throw
                        // ClassCastException, which is reported like any parse error with code
                        // 1000. getString returns null when sendResult is missing.
                        String sendResult = ((com.alibaba.fastjson.JSONObject) JSON.parse(result))
                                .getString("sendResult");
                        listener.onSuccess(sendResult);
                    } catch (Exception e) {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } else {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * 提交绑定手机
     * */
    public static void commitBindPhone(String phone, String verifycode,
                                       final RequestListener<CommitResultInfo> listener) {
        // Maps the whole body onto CommitResultInfo. A blank body produces no callback here,
        // whereas the verify-code methods report it as success with null.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.COMMIT_BIND_PHONE;
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verify_code", verifycode);
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotBlank(result)) {
                    LogUtils.e("提交绑定手机", result);
                    try {
                        CommitResultInfo commitResultInfo = JSON.parseObject(result, CommitResultInfo.class);
                        listener.onSuccess(commitResultInfo);
                    } catch (Exception e) {
                        listener.onFailed(1000, "数据解析错误");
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
     * 获取绑定微信验证码
     * */
    public static void getBindWechatVerifyCode(String openId, String openUid, String accessToken,
                                               final RequestListener listener) {
        // Sends the WeChat openid, openuid and access_token, with user_type always 2 whatever the
        // caller passes. Response handling matches getBindPhoneVerifyCode.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.BIND_WECHAT_VERIFYCODE;
        HashMap<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("openuid", openUid);
        map.put("access_token", accessToken);
        map.put("user_type", String.valueOf(2));
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                // The result is logged before the blank check, so an empty or null body is logged
                // too.
                LogUtils.e("获取微信绑定验证码", result);
                if (StringUtils.isNotBlank(result)) {
                    try {
                        String sendResult = ((com.alibaba.fastjson.JSONObject) JSON.parse(result))
                                .getString("sendResult");
                        listener.onSuccess(sendResult);
                    } catch (Exception e) {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } else {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * 提交绑定微信
     * */
    public static void commitBindWechat(String phone, String wechatId, String nickName,
                                        String userIconUrl, String verifycode,
                                        final RequestListener<CommitResultInfo> listener) {
        // Sends the phone and verify code together with the WeChat id, nickname and icon URL under
        // the field names weiXinId, nickName and userIconUrl. Response handling matches
        // commitBindPhone.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.COMMIT_WECHAT_BIND;
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verify_code", verifycode);
        map.put("weiXinId", wechatId);
        map.put("nickName", nickName);
        map.put("userIconUrl", userIconUrl);
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotBlank(result)) {
                    LogUtils.e("绑定微信", result);
                    try {
                        CommitResultInfo commitResultInfo = JSON.parseObject(result, CommitResultInfo.class);
                        listener.onSuccess(commitResultInfo);
                    } catch (Exception e) {
                        listener.onFailed(1000, "数据解析错误");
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
     * 获取解绑微信的验证码
     * */
    public static void getUnbindWechatVerifyCode(final RequestListener<String> listener) {
        // The posted map is empty, so this method contributes no parameters to the request.
        // sendResult is extracted the same way as in the other verify-code methods.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.UNBIND_WECHAT_VERIFYCODE;
        HashMap<String, String> map = new HashMap<>();
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotBlank(result)) {
                    LogUtils.e("微信解绑验证码", result);
                    try {
                        String sendResult = ((com.alibaba.fastjson.JSONObject) JSON.parse(result))
                                .getString("sendResult");
                        listener.onSuccess(sendResult);
                    } catch (Exception e) {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } else {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * 提交微信解绑
     * */
    public static void commitUnbindWechat(String phone, String verifycode,
                                          final RequestListener<CommitResultInfo> listener) {
        // Sends the phone and verify code, and maps the reply onto CommitResultInfo.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.COMMIT_WECHAT_UNBIND;
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verify_code", verifycode);
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotBlank(result)) {
                    LogUtils.e("提交解绑微信", result);
                    try {
                        CommitResultInfo commitResultInfo = JSON.parseObject(result, CommitResultInfo.class);
                        listener.onSuccess(commitResultInfo);
                    } catch (Exception e) {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } else {
                    // Unlike the two bind commits, a blank body here is passed on as
                    // onSuccess(null), so listeners must check for a null CommitResultInfo.
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }
}
