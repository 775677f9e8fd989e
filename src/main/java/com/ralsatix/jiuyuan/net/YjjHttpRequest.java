/*
 * Sends GET and POST requests through one shared Volley queue and turns each reply into an
 * OnRequestListener callback. get and post build a YjjStringRequest with the headers from
 * getCommonHeader plus any caller headers. They parse the JSON body as NetMetaData, pass its data
 * to onSuccess when the code is zero or more, and call onFailed with the server code otherwise. A
 * code of -999 also wipes the stored access token, cookie and user name before the failure is
 * reported. getThird skips the NetMetaData envelope and hands the raw UTF-8 body to onSuccess,
 * while transport errors and parse exceptions reach onFailed as code 10000 with a fixed message.
 */
package com.ralsatix.jiuyuan.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.model.NetMetaData;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class YjjHttpRequest {

    /**
     * Created once when the class loads, using the application instance, so YApplication must
     * exist before any method here runs; all three request methods and getRequestQueue share this
     * queue.
     */
    private static RequestQueue sRequestQueue = Volley
            .newRequestQueue(YApplication.getInstance());

    /**
     * A null listener still sends the request but drops its result; a blank url sends nothing and
     * only logs.
     */
    public void get(String url, Map<String, String> header,
                    Map<String, String> params, final OnRequestListener listener) {

        if (StringUtils.isNotBlank(url)) {

            // Only non-empty params are merged into the url; a GET never carries them in a body.
            if (null != params && params.size() > 0) {
                url = UrlUtils.getRealUrl(url, params);
            }

            // A fresh map for each call, so caller headers merged next can override the
            // X-User-Agent or Cookie entries without affecting other requests.
            Map<String, String> headerMap = getCommonHeader();

            if (header != null) {
                headerMap.putAll(header);
            }

            YjjStringRequest request = new YjjStringRequest(
                    Request.Method.GET,
                    url,
                    new Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            if (listener != null) {

                                try {

                                    // A blank body is not treated as an error: onSuccess gets
                                    // null, so listeners must accept a null response.
                                    if (StringUtils.isNotBlank(response)) {

                                        // If parseObject fails or returns null, the exception or
                                        // the null dereference on the next line lands in the catch
                                        // below and is reported as code 10000.
                                        NetMetaData baseData = JSON.parseObject(response, NetMetaData.class);

                                        // Zero counts as success; for example, a code of 0
                                        // delivers getData(), while -1 becomes onFailed(-1,
                                        // error).
                                        if (baseData.getCode() >= 0) {

                                            listener.onSuccess(baseData.getData());

                                        } else {

                                            // The session is cleared before onFailed runs, so a
                                            // listener reacting to this failure already sees an
                                            // empty token, cookie and user name.
                                            if (baseData.getCode() == -999) {
                                                //验证失败
                                                //清除全局变量里的token，SP中的cookie 和 用户名

                                                YApplication.getInstance().accessToken = null;
                                                PreferencesUtils.saveString("cookie", "");
                                                PreferencesUtils.saveString("UserName", "");

                                            }
                                            listener.onFailed(baseData.getCode(),baseData.getError());
                                        }

                                    } else {

                                        listener.onSuccess(null);

                                    }


                                } catch (Exception e) {
                                    // An exception thrown inside onSuccess or onFailed is also
                                    // caught here, so a listener can get onFailed(10000, ...)
                                    // after one of its callbacks has already run.
                                    e.printStackTrace();
                                    listener.onFailed(10000,
                                            "网络错误，请检查网络连接情况");
                                }
                            }
                        }
                    }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        // Every VolleyError, including timeouts, missing connections and HTTP
                        // error statuses, becomes code 10000; no server code is read on this path.
                        listener.onFailed(10000,
                                "网络错误，请检查网络连接情况");
                    }
                }
            }
            );

            // Headers are set before add because Volley reads getHeaders only when it performs the
            // request.
            request.setHeaders(headerMap);

            sRequestQueue.add(request);

        } else {
            LogUtils.e("YjjHttpRequest", "get url is null");
        }
    }

    /**
     * Handles the response the same way as get; params go into the form body through
     * YjjStringRequest.getParams, encoded as UTF-8 by default.
     */
    public void post(String url, Map<String, String> header,
                     final Map<String, String> params, final OnRequestListener listener) {

        if (StringUtils.isNotBlank(url)) {

            Map<String, String> headerMap = getCommonHeader();

            if (header != null) {
                headerMap.putAll(header);
            }
            YjjStringRequest request = new YjjStringRequest(
                    Request.Method.POST,
                    url,
                    new Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            if (listener != null) {

                                try {

                                    if (StringUtils.isNotBlank(response)) {

                                        NetMetaData baseData = JSON.parseObject(response, NetMetaData.class);

                                        if (baseData.getCode() >= 0) {

                                            listener.onSuccess(baseData.getData());

                                        } else {

                                            if (baseData.getCode() == -999) {
                                                //验证失败
                                                //清除全局变量里的token，SP中的cookie 和 用户名

                                                YApplication.getInstance().accessToken = null;
                                                PreferencesUtils.saveString("cookie", "");
                                                PreferencesUtils.saveString("UserName", "");

                                            }

                                            listener.onFailed(baseData.getCode(), baseData.getError());
                                        }

                                    } else {

                                        listener.onSuccess(null);

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailed(10000,
                                            "网络错误，请检查网络连接情况");
                                }
                            }
                        }
                    }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onFailed(10000,
                                "网络错误，请检查网络连接情况");
                    }
                }
            });

            request.setHeaders(headerMap);
            // The map is stored by reference, not copied; a null map leaves the POST body empty.
            request.setParams(params);

            sRequestQueue.add(request);

        } else {
            LogUtils.e("YjjHttpRequest", "post url is null");
        }
    }

    /**
     * 请求头
     */
    private static Map<String, String> getCommonHeader() {

        Map<String, String> map = new HashMap<String, String>();

        // Sent on every request, with the app's version name appended after "version=".
        map.put("X-User-Agent", "platform=Android|version="
                + AppUtils.getVersionName());

        // The raw accessToken is sent as the whole Cookie value, and only when isLoin() is true;
        // otherwise no Cookie header is added.
        if (YApplication.getInstance().isLoin()) {
            map.put("Cookie", YApplication.getInstance().accessToken);
        }

        return map;
    }


    /**
     * For replies that do not use the code/data envelope: the whole body goes to onSuccess
     * unchanged, and a -999 code never clears the session.
     */
    public void getThird(String url, Map<String, String> header,
                         Map<String, String> params, final OnRequestListener listener) {

        if (StringUtils.isNotBlank(url)) {

            if (null != params && params.size() > 0) {
                url = UrlUtils.getRealUrl(url, params);
            }

            Map<String, String> headerMap = getCommonHeader();

            if (header != null) {
                headerMap.putAll(header);
            }

            YjjStringRequest request = new YjjStringRequest(
                    Request.Method.GET,
                    url,
                    new Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            if (listener != null) {

                                try {
                                    // Nothing is parsed here, so only an exception thrown by
                                    // onSuccess itself reaches the catch.
                                    listener.onSuccess(response);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailed(10000,
                                            "网络错误，请检查网络连接情况");
                                }
                            }
                        }
                    }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onFailed(10000,
                                "网络错误，请检查网络连接情况");
                    }
                }
            }
            ) {
                // Decodes the bytes as UTF-8 whatever charset the response headers declare; plain
                // StringRequest would decode with the header charset instead.
                @Override
                protected Response<String> parseNetworkResponse(
                        NetworkResponse response) {

                    // 按 UTF-8 解码响应内容，失败时交给父类处理
                    Response<String> volleyResponse = null;
                    try {
                        String jsonString = new String(response.data,
                                "UTF-8");

                        volleyResponse = Response.success(jsonString,
                                HttpHeaderParser.parseCacheHeaders(response));

                    } catch (Exception e) {
                        // Falls back to StringRequest's header-based decoding if the UTF-8
                        // conversion throws.
                        volleyResponse = super.parseNetworkResponse(response);
                    }

                    return volleyResponse;
                }
            };


            request.setHeaders(headerMap);

            // Goes through the shared sRequestQueue, like get and post.
            sRequestQueue.add(request);

        } else {
            LogUtils.e("YjjHttpRequest", "get url is null");
        }
    }

    /**
     * get and post may pass null to onSuccess when the body is blank; onFailed carries either the
     * server's negative code or 10000.
     */
    public interface OnRequestListener {

        public void onSuccess(String response);

        public void onFailed(int code, String error);

    }

    /**
     * Returns the same queue the request methods use, so requests added through it share its
     * threads and settings.
     */
    public static RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            throw new RuntimeException("请先初始化mRequestQueue");
        }
        return sRequestQueue;
    }
}
