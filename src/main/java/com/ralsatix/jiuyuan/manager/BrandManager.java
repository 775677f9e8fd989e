/*
 * Fetches one number from the BRAND endpoint by GET and hands it to the listener as a Float. The
 * whole response body goes through Float.parseFloat, so a body of "12.5" yields 12.5f. A blank
 * body, or non-numeric text such as a JSON object, is logged and reported through onFailed with
 * code 1000.
 */
package com.ralsatix.jiuyuan.manager;

import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BrandManager {

    public static void getBrandList(final RequestListener<Float> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.BRAND;
        Map<String,String> map = new HashMap<>();
        request.get(url, null, map,new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)){
                        // Float.parseFloat trims surrounding whitespace, so " 3 " parses as 3.0f.
                        listener.onSuccess(Float.parseFloat(result));
                    }else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    LogUtils.e("exchange","result="+result);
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
