/*
 * Wraps the address and send-back server calls as static methods that each build a parameter map,
 * send it through a new YjjHttpRequest and report to a RequestListener asynchronously. The write
 * operations (send-back confirm, add, update, delete, set default) never read the response body
 * and signal only success or failure. The two reads parse JSON: getSndbckaddr extracts a single
 * addrFull string, and getAddressList builds Address objects. On both reads, a blank body or a
 * parse problem is reported as onFailed with code 1000.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressManager {


    /**
     * Posts the order number, express supplier, express order number and phone. The listener
     * receives null on success because the body is not read.
     */
    public static void sendbackConfirm(String order_no,String express_supplier ,
                                       String express_order_no ,String phone,
                                       final RequestListener<Void> listener) {

        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_SENDBACK_CONFIRM;
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_no", order_no);
        map.put("express_supplier", express_supplier);
        map.put("express_order_no", express_order_no);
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

    public static void getSndbckaddr(final RequestListener<String> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_SNDBCKADDR_LIST;
        Map<String, String> map = new HashMap<String, String>();
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        // optString returns an empty string when addrFull is absent, so a JSON
                        // object without that field still counts as success with "". A body that
                        // is not a JSON object goes to the catch, which logs it and reports code
                        // 1000.
                        String addr = new JSONObject(result).optString("addrFull");
                        listener.onSuccess(addr);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    LogUtils.e("exchange", "result=" + result);
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

        /**
         * Parses the addresses array twice: once with fastjson into Address objects, and once with
         * org.json to read each element's default flag, which is then set on the matching Address.
         */
        public static void getAddressList(final RequestListener<List<Address>> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_ADDRESS_LIST;
        Map<String, String> map = new HashMap<String, String>();
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<Address> addressList;
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("地址List", result);
                        org.json.JSONObject jObject = new org.json.JSONObject(result);
                        // getString throws when the body has no addresses key, which ends in
                        // onFailed with code 1000.
                        addressList = JSON.parseArray(jObject.getString("addresses"), Address.class);
                        org.json.JSONArray array = jObject.getJSONArray("addresses");
                        // Pairs addressList.get(i) with array element i, relying on both parses
                        // keeping the server's order. For [{"default":true},{}] the first Address
                        // gets true and the second gets false, because optBoolean defaults to
                        // false.
                        for (int i = 0; i < addressList.size(); i++) {
                            org.json.JSONObject jsonObject = array.getJSONObject(i);
                            addressList.get(i).setDefault(jsonObject.optBoolean("default"));
                        }

                        listener.onSuccess(addressList);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    LogUtils.e("exchange", "result=" + result);
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    public static void addAddress(Map<String, String> address, final RequestListener<Boolean> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.ADD_ADDRESS;
        Map<String, String> map = new HashMap<>();
        // Copies the caller's fields into a fresh map, so the caller's own map is never handed to
        // the request. A null address makes putAll throw before anything is sent.
        map.putAll(address);
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                // The body is not read; a successful request is reported simply as true.
                if (listener != null) {
                    listener.onSuccess(true);
                }

            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * 更新地址信息
     */
    public static void updateAddress(Map<String, String> address, final RequestListener<Boolean> listener) {
        // Works like addAddress but posts to UPDATE_ADDRESS and logs the response before reporting
        // true.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.UPDATE_ADDRESS;
        Map<String, String> map = new HashMap<>();
        map.putAll(address);
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("修改地址结果", result);
                if (listener != null) {
                    listener.onSuccess(true);
                }

            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * 删除地址
     */
    public static void deleteAddress(long addrId, final RequestListener<Boolean> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.DELETE_ADDRES;
        Map<String, String> map = new HashMap<String, String>();
        // The id is sent as its decimal string, so 42 becomes "42". Success is reported as true
        // without reading the body.
        map.put("id", String.valueOf(addrId));
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(true);
                }

            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /*
     * 设置默认地址
     */
    public static void setDefaultAddress(long addrId, final RequestListener<Void> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.DEFAULT_ADDRESS;
        Map<String, String> map = new HashMap<>();
        // The id is encoded as in deleteAddress. The listener gets null on success, and the
        // updated default flags show up only through a later getAddressList.
        map.put("id", String.valueOf(addrId));
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {

                if (listener != null){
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
