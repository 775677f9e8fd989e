/*
 * Wraps two coin-related endpoints: redeeming an exchange code and fetching the recharge tip. Each
 * is a GET whose parsed result goes to a RequestListener. Blank bodies and parse errors become
 * code 1000; transport failures pass through unchanged.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.ralsatix.jiuyuan.model.JiuCoinRechargeTip;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换码兑换
 */
public class ExchangeManager {

   public static void exchange(String code, final RequestListener<Integer> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.EXCHANGE;
       Map<String,String> map = new HashMap<>();
        // The code is appended to the base path as is, e.g. code AB12 requests EXCHANGE followed
        // by "AB12.json". No encoding is applied, and the parameter map stays empty.
        request.get(url + code + ".json", null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        // This uses org.json rather than fastjson. optInt yields 0 when coins is
                        // missing or not a number, so such a body is reported as a success of 0,
                        // not a failure.
                        JSONObject jsonObject = new JSONObject(result);
                        listener.onSuccess(jsonObject.optInt("coins"));
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    LogUtils.e("exchange","result=" + result);
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    public static void getRechargeTip(final RequestListener<JiuCoinRechargeTip> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.JIUCOIN_RECHARGE_TIP;
        HashMap<String, String> map = new HashMap<String, String>();
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                // The blank check sits outside the try, so only the parse and the listener call
                // can reach the catch, which prints the stack trace before reporting 1000.
                if (StringUtils.isNotBlank(result)) {
                    try {
                        JiuCoinRechargeTip jiuCoinRechargeTip = JSON.parseObject(result, JiuCoinRechargeTip.class);
                        listener.onSuccess(jiuCoinRechargeTip);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(1000, "数据解析错误");
                    }
                } else {
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

}
