/*
 * Wraps two paged list endpoints and one clear call for favourites and browse history. Each method
 * builds a fresh YjjHttpRequest and turns its string callback into a typed RequestListener result.
 * Both list methods map one array key of the JSON body onto FavorItem objects and copy the
 * pageQuery "more" flag onto the first item only, so callers must read hasMore from element zero.
 * Blank bodies and parse problems end in onFailed with code 1000, while transport failures pass
 * through with the request's own code and message.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.model.FavorItem;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavorManager {

    /**
     * 获取收藏列表
     */
    public static void getFavorList(int page, final RequestListener<List<FavorItem>> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.FAVOR_LIST;
        Map<String, String> params = new HashMap<>();
        // "type" is fixed at "0"; only the page number changes between calls.
        params.put("type", "0");
        params.put("page", String.valueOf(page));
        request.post(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("FavorList", result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        // Here the array is read from "favorites"; getHistoryList reads it from
                        // "list" instead.
                        List<FavorItem> favorites = JSON.parseArray(jsonObject.getString("favorites"), FavorItem.class);

                        // An empty or absent array skips the flag, so a null or empty list reaches
                        // onSuccess with no hasMore set. For three items and "more": true, only
                        // item 0 gets hasMore true.
                        if (favorites != null && favorites.size() > 0) {
                            //添加是否还有跟多的标记
                            JSONObject pageQuery = JSON.parseObject(jsonObject.getString("pageQuery"));
                            // If pageQuery is missing, parseObject yields null and this line
                            // throws, which the catch below turns into error 1000 instead of a
                            // partial success.
                            favorites.get(0).setHasMore(pageQuery.getBooleanValue("more"));
                        }
                        listener.onSuccess(favorites);
                    } else {
                        // A blank body counts as a parse failure here, while the detail and home
                        // managers report it as success with null.
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    LogUtils.e("exchange", "result=" + result);
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                listener.onFailed(errorNo, errorMsg);
            }
        });
    }

    /**
     * 获取历史浏览的记录
     */
    public static void getHistoryList(int page, final RequestListener<List<FavorItem>> listener){
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.BROWSE_HISTORY_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Page size is fixed at 20, and this list is fetched with GET whereas the favourite list
        // is posted.
        params.put("pageSize", "20");
        request.get(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("History", result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        List<FavorItem> favorites = JSON.parseArray(jsonObject.getString("list"), FavorItem.class);

                        if (favorites != null && favorites.size() > 0) {
                            //添加是否还有跟多的标记
                            JSONObject pageQuery = JSON.parseObject(jsonObject.getString("pageQuery"));
                            favorites.get(0).setHasMore(pageQuery.getBooleanValue("more"));
                        }
                        listener.onSuccess(favorites);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    LogUtils.e("exchange", "result=" + result);
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                listener.onFailed(errorNo, errorMsg);
            }
        });
    }

    /**
     * 清空浏览记录
     */
    public static void clearHistory(final RequestListener<Void> listener){
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.CLEAR_HISTORY;
        // No parameters are sent and the response body is ignored, so any success hands null to
        // the listener.
        request.post(url, null, null, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(null);
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                listener.onFailed(errorNo, errorMsg);
            }
        });
    }

}
