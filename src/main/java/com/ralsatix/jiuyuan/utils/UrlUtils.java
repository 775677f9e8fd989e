package com.ralsatix.jiuyuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.model.MessageItem;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailActivity;
import com.ralsatix.jiuyuan.ui.favor.FavorActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.show.ShowItActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class UrlUtils {
    private static final String ENCODING_UTF_8 = "UTF-8";

    /**
     * Returns null for a null or empty map, and "" when every key is null. Keys are written as
     * given and only values are URL-encoded, with a null value left empty, so {a="x y", b=null}
     * gives "a=x+y&b=" in the map's iteration order.
     */
    public static String paramsToString(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            if (key == null) {
                continue;
            }
            String value = params.get(key);

            result.append(key).append("=");
            if (value != null) {
                try {
                    result.append(URLEncoder.encode(value, ENCODING_UTF_8));
                } catch (UnsupportedEncodingException e) {
                    result.append("");
                }
            }
            result.append("&");
        }

        // Each pair is followed by "&", so whenever anything was appended the last character is a
        // stray "&".
        if (result.length() > 0) {
            //remove last "&"
            return result.substring(0, result.length() - 1);
        } else {
            return result.toString();
        }
    }

    /**
     * 返回真实URL
     *
     * @param url
     * @param params
     * @return
     */
    public static String getRealUrl(String url, Map<String, String> params) {
        String realUrl = url;
        if (params.size() > 0) {
            if (url.indexOf('?') > 0) {
                if (url.endsWith("?")) {
                    realUrl += paramsToString(params);
                } else {
                    realUrl += "&" + paramsToString(params);
                }
            } else {
                realUrl += "?" + paramsToString(params);
            }
        }
        return realUrl;
    }

    public static boolean isVedio(String url) {
        // Matches anywhere in the string and is case-sensitive, so "a.mp4?t=1" counts as a video
        // but "a.MP4" does not.
        if (url != null && (url.contains(".mp4") || url.contains(".3gp"))) {
            return true;
        }
        return false;
    }

    /**
     * params is an already built query and is appended without encoding. A blank baseUrl or params
     * returns baseUrl unchanged, and a '?' anywhere in baseUrl makes the join use "&".
     */
    public static String assembleUrl(final String baseUrl, String params) {
        String newUrl = baseUrl;
        if (StringUtils.isNotBlank(baseUrl) && StringUtils.isNotBlank(params)) {
            if (baseUrl.contains("?")) {
                newUrl = baseUrl + "&" + params;
            } else {
                newUrl = baseUrl + "?" + params;
            }
        }
        return newUrl;
    }

    public static Map<String, String> parseUrlParams(String encodeData) {
        Map<String, String> map = new HashMap<String, String>();
        // encodeData must not be null. Only the first '=' splits a token, tokens with no '=' or a
        // leading '=' are dropped, and a repeated key keeps its last value; "a=1&b=x%20y&c" gives
        // {a=1, b=x y}.
        StringTokenizer st = new StringTokenizer(encodeData, "&");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            int index = token.indexOf('=');
            if (index > 0) {
                String value = token.substring(index + 1);
                // The one-argument URLDecoder.decode uses the platform default charset.
                map.put(URLDecoder.decode(token.substring(0, index)), URLDecoder.decode(value));
            }
        }
        return map;
    }

    /**
     * 根据消息的类型获取跳转的页面; the caller starts it (or puts it in a notification).
     * @param context
     * @param item
     * @return
     */
    public static Intent getMessageIntent(Context context, MessageItem item){

        // item must not be null. The result is null when the link matches no fixed link and the
        // type is not 1 to 4.
        Intent intent = null;
        String link = item.getLinkUrl();
        if(StringUtils.isNotBlank(link)){
            Intent linkIntent = new Intent();
            // Starting an Activity from a context that is not an Activity, such as a service,
            // needs FLAG_ACTIVITY_NEW_TASK, so every Intent below adds it under the same test.
            if (!(context instanceof Activity)) {
                linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if(link.equals("yjj://show")){
                //晒单
                if(YApplication.getInstance().isLoin()){
                    linkIntent.setClass(context, ShowItActivity.class);
                    return linkIntent;
                }else{
                    linkIntent.setClass(context, LoginActivity.class);
                    return linkIntent;
                }
            }else if(link.equals("yjj://fav")){
                //收藏
                if(YApplication.getInstance().isLoin()){
                    linkIntent.setClass(context, FavorActivity.class);
                    linkIntent.putExtra("is_favor", true);
                    return linkIntent;
                }else{
                    linkIntent.setClass(context, LoginActivity.class);
                    return linkIntent;
                }
            }else if(link.equals("yjj://checkin")){
                //签到
                if(YApplication.getInstance().isLoin()){
                    linkIntent.setClass(context, BrowseActivity.class);
                    linkIntent.putExtra(BrowseActivity.EXTRA_URL, HttpConstants.SIGN_URL);
                    return linkIntent;
                }else{
                    linkIntent.setClass(context, LoginActivity.class);
                    return linkIntent;
                }

            }else if(link.equals("yjj://history")){
                //浏览
                if(YApplication.getInstance().isLoin()){
                    linkIntent.setClass(context, FavorActivity.class);
                    linkIntent.putExtra("is_favor", false);
                    return linkIntent;
                }else{
                    linkIntent.setClass(context, LoginActivity.class);
                    return linkIntent;
                }

            }else if(link.equals("yjj://mycoins")){
                //我的酒币
                if(YApplication.getInstance().isLoin()){
                    linkIntent.setClass(context, BrowseActivity.class);
                    linkIntent.putExtra(BrowseActivity.EXTRA_URL, HttpConstants.MY_JIUCOIN);
                    return linkIntent;
                }else{
                    linkIntent.setClass(context, LoginActivity.class);
                    return linkIntent;
                }

            }
        }

        // Reached when the link is blank or matches no fixed link; linkIntent is dropped here and
        // the link is read again as the payload for the type.
        switch (item.getType()){
            case 1:
                intent = new Intent(context,BrowseActivity.class);
                intent.putExtra("extra_url", item.getLinkUrl());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case 2:
                intent = new Intent(context,BrowseActivity.class);
                // For type 2 the link holds the article id, so link "15" opens ARTICLE_URL
                // followed by "id=15".
                intent.putExtra("extra_url", HttpConstants.ARTICLE_URL+"id="+item.getLinkUrl());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                LogUtils.e("UrlUtils",HttpConstants.ARTICLE_URL+"id="+item.getLinkUrl());
                break;

            case 3:
                try {
                    // For type 3 the link is passed as the goods id.
                    String goods_id = item.getLinkUrl();
                    intent = new Intent(context,GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } catch (Exception e) {

                }
                break;

            case 4:

                // For type 4 the link is passed as the e_id extra.
                intent = new Intent(context,CategoryDetailActivity.class);
                intent.putExtra("e_id", item.getLinkUrl());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
        }
        return intent;

    }

}
