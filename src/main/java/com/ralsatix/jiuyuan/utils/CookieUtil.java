package com.ralsatix.jiuyuan.utils;

import android.content.Context;
import android.webkit.CookieManager;

import com.ralsatix.jiuyuan.YApplication;

/**
 * Hands the app's session to WebView pages, so a page opened in the app sees the logged-in user.
 */
public class CookieUtil {

    /**
     * Sets each "name=value" pair of YApplication.accessToken as a cookie for url. Does nothing
     * when no user is logged in or url is blank.
     */
    public static void synCookies(Context context, String url) {
        if (StringUtils.isBlank(url) || !YApplication.getInstance().isLoin()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The token is a Cookie header value and may hold several pairs separated by ";".
        for (String cookie : YApplication.getInstance().accessToken.split(";")) {
            if (StringUtils.isNotBlank(cookie)) {
                cookieManager.setCookie(url, cookie.trim());
            }
        }
        cookieManager.flush();
    }
}
