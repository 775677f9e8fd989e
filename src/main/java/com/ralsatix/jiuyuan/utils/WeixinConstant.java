/*
 * Holds the WeChat application id and secret as shared static string constants.
 */
package com.ralsatix.jiuyuan.utils;

public class WeixinConstant {

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
}
