/*
 * Asks the server for payment parameters through three payment channels, and fetches the summary
 * of a paid order. Each pay method chooses between two endpoints. When payType is 1003 it uses an
 * after-sale endpoint keyed by service id and address id; otherwise it uses the regular endpoint
 * keyed by out_trade_no. The raw reply string goes to the listener unparsed. getSuccessOrderInfo
 * instead parses its reply into a SuccessOrderInfo with fastjson.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.ralsatix.jiuyuan.model.SuccessOrderInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付管理类
 */
public class PayManager {

    public static void getPayData(int payType, String orderId, String serviceId, String addrId, final RequestListener<String> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url;
        Map<String, String> map = new HashMap<String, String>();
        // Only 1003 selects the after-sale branch. Any other payType, for example 0 or 1, sends
        // orderId as the only parameter, and serviceId and addrId are not sent.
        if (payType == 1003) {
            url = HttpConstants.AFTERSALE_ALIPAY;
            map.put("service_id", serviceId);
            map.put("addr_id", addrId);
        } else {
            url = HttpConstants.PAY;
            map.put("out_trade_no", orderId);
        }
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {

                // The body is passed on as-is, even when it is null or blank, and nothing is
                // parsed here.
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {

                listener.onFailed(code, message);
            }
        });
    }

    /**
     * Same payType 1003 selection as getPayData, but against the second channel's endpoints. The
     * reply is logged before it is passed on.
     */
    public static void getWeixinPayData(int payType, String orderId, String serviceId, String addrId, final RequestListener<String> listener) {

        String url;
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> map = new HashMap<String, String>();
        if (payType == 1003) {
            url = HttpConstants.AFTERSALE_WEIXIN_PAY;
            map.put("service_id", serviceId);
            map.put("addr_id", addrId);
        } else {
            url = HttpConstants.WEI_XIN_PAY;
            map.put("out_trade_no", orderId);
        }
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("微信支付", result);

                listener.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {

                listener.onFailed(code, message);
            }
        });
    }

    /**
     * Third channel, with the same payType 1003 rule and the same unparsed pass-through of the
     * reply.
     */
    public static void getCmbPayData(int payType, String orderId, String serviceId, String addrId, final RequestListener<String> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url;
        HashMap<String, String> map = new HashMap<String, String>();
        if (payType == 1003) {
            url = HttpConstants.AFTERSALE_CMB_PAY;
            map.put("service_id", serviceId);
            map.put("addr_id", addrId);
        } else {
            url = HttpConstants.CMB_PAY;
            map.put("out_trade_no", orderId);
        }
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {

                listener.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {

                listener.onFailed(code, message);
            }
        });
    }

    public static void getSuccessOrderInfo(String orderId, final RequestListener<SuccessOrderInfo> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.SUCCESS_ORDER;
        HashMap<String, String> map = new HashMap<String, String>();
        // The order id goes under order_no here, not under out_trade_no as in the pay calls.
        map.put("order_no", orderId);

        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {



            @Override
            public void onSuccess(String result) {
                // A null body fails with code 1000. Parse errors from fastjson are not caught in
                // this method.
                if (result != null) {
                    LogUtils.e("OrderSuccess", result);
                    SuccessOrderInfo orderInfo = JSON.parseObject(result, SuccessOrderInfo.class);
                    listener.onSuccess(orderInfo);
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
