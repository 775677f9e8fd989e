/*
 * Fetches splash-screen data with a GET that has no parameters. The reply is parsed into a
 * SplashInfo with fastjson and passed to the listener.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.model.SplashInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;

public class  SplashManager {


    public static void getSplash(final RequestListener<SplashInfo> listener){
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_SPLASH;
        request.get(url,null,null, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                // When the reply is null, the listener gets neither callback. A non-null reply is
                // logged only after it parses.
                if (result != null){
                    SplashInfo splashInfo = JSONObject.parseObject(result, SplashInfo.class);

                    LogUtils.e("Splash",result);

                    listener.onSuccess(splashInfo);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Failures are passed on first and logged afterwards with their code and message.
                listener.onFailed(code,message);
                LogUtils.e("Splash",code+" "+message);
            }
        });
    }

}
