/*
 * Fetches the home screen's data: module lists, a paged home feed, generic query data, banners,
 * and a deprecated paged goods list. Every public method builds its own YjjHttpRequest and adapts
 * its string callback to a typed RequestListener, mostly logging the raw body before parsing.
 * Blank bodies generally come back as success with null, any parse exception becomes error 1000,
 * and transport failures pass through unchanged. Two JSON libraries are mixed: fastjson maps
 * bodies onto models, and org.json reads a single key in the banner and deprecated goods calls.
 */
package com.ralsatix.jiuyuan.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralsatix.jiuyuan.model.BannerData;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.HomeCategoryModule;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;
import com.ralsatix.jiuyuan.model.HomeQueryData;
import com.ralsatix.jiuyuan.model.NewHomeInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeManager {

    /**
     * 获取模块列表，url 为空时使用首页地址，只保留已知的模块
     */
    public static void getHomeModules(String url, final RequestListener<List<HomeCategoryModule>> listener) {
        // Both null and "" fall back to the home index address; any other url is used as given.
        if (TextUtils.isEmpty(url)) {
            url = HttpConstants.HOME_INDEX;
        }
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> params = new HashMap<>();
        // The params map stays empty, so only the url selects what is returned.
        request.get(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("HomeModules", result);
                        // Only the "modules" array is read; other top-level keys are ignored.
                        List<HomeCategoryModule> modules = JSON.parseArray(JSON.parseObject(result).getString("modules"), HomeCategoryModule.class);
                        ArrayList<HomeCategoryModule> knownModules = new ArrayList<>();
                        // A missing modules array yields an empty list rather than null, so only a
                        // blank body produces null.
                        if (modules != null) {
                            for (int i = 0, size = modules.size(); i < size; i++) {
                                HomeCategoryModule module = modules.get(i);
                                // Unknown modules are dropped and order is kept: for modules A, B,
                                // C where only A and C are known, the listener gets [A, C].
                                if (module.isKnownModule()) {
                                    knownModules.add(module);
                                }
                            }
                        }
                        listener.onSuccess(knownModules);
                    } else {
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                listener.onFailed(errorNo, errorMsg);
            }
        });
    }

    public static void getNewHomeModules(int page, final RequestListener<NewHomeInfo> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.HOME_INDEXV2;
        HashMap<String, String> params = new HashMap<>();
        // The page goes out as its decimal string, e.g. page 2 becomes "2", with the page size
        // fixed at 20.
        params.put("page", "" + page);
        LogUtils.e("首页page", "page=" + page);
        params.put("pageSize", String.valueOf(20));

        request.get(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                // A null body is reported as success with null. A blank but non-null body is
                // still parsed, and a malformed body ends in error 1000.
                try {
                    if (result != null) {
                        LogUtils.e("Home", result);
                        NewHomeInfo newHomeInfo = JSON.parseObject(result, NewHomeInfo.class);
                        listener.onSuccess(newHomeInfo);
                    } else {
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                listener.onFailed(errorNo, errorMsg);
            }
        });
    }


    public static void getHomeData(String url, final RequestListener<HomeQueryData> listener) {
        // Unlike getHomeModules, the url has no fallback and is passed to the request as is.
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> params = new HashMap<>();
        request.get(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("getHomeData", result);
                        // The whole body maps straight onto HomeQueryData without picking out a
                        // key.
                        HomeQueryData data = JSON.parseObject(result, HomeQueryData.class);
                        listener.onSuccess(data);

                    } else {
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                listener.onFailed(errorNo, errorMsg);
            }
        });
    }

    @Deprecated
    public static void getHomeData(int page, final RequestListener<List<HomeGoodsMeta>> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.HOME;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(20));
        request.get(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        // org.json's getString throws when "productList" is missing, which lands
                        // in the catch and becomes error 1000.
                        JSONObject jsonObject = new JSONObject(result);
                        String productListObj = jsonObject.getString("productList");
                        // A blank productList value makes getHomeGoodsMetas return null, so this
                        // success may carry null.
                        listener.onSuccess(getHomeGoodsMetas(productListObj));
                    } else {
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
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
     * 解析数据
     */
    private static List<Goods> getHomeGoodsList(String productListObj) throws Exception {
        // Returns null rather than an empty list for blank input; parse errors propagate to the
        // caller.
        List<Goods> list = null;
        if (StringUtils.isNotBlank(productListObj)) {
            list = JSON.parseArray(productListObj, Goods.class);
        }
        return list;
    }

    /**
     * 解析数据
     */
    private static List<HomeGoodsMeta> getHomeGoodsMetas(String productListObj) {
        // Same contract as getHomeGoodsList, but mapping onto HomeGoodsMeta and declaring no
        // checked exception.
        List<HomeGoodsMeta> productList = null;

        if (StringUtils.isNotBlank(productListObj)) {
            productList = JSON.parseArray(productListObj, HomeGoodsMeta.class);
        }

        return productList;
    }

    /**
     * 获取banner
     */
    public static void getHomeBanner(final RequestListener<List<BannerData>> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.HOME_BANNER;
        Map<String, String> params = new HashMap<>();
        // The banner "type" parameter is fixed at 1.
        params.put("type", String.valueOf(1));
        request.get(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("Banner", result);
                        JSONObject jsonObject = new JSONObject(result);
                        // The banners array is pulled out as a string with org.json and then
                        // mapped by fastjson; a missing "banners" key throws and ends in error
                        // 1000.
                        listener.onSuccess(JSONArray.parseArray(jsonObject.getString("banners"), BannerData.class));
                    } else {
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                listener.onFailed(errorNo, errorMsg);
            }
        });
    }

}
