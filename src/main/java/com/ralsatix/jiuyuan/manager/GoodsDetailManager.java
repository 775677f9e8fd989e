/*
 * Handles per-product requests: loading a product's detail and share data, adding or removing it
 * from favourites, and recording a browse-history entry. Each method builds a new YjjHttpRequest
 * and adapts its string callback to a RequestListener, except addHistory, which takes no listener
 * and only logs the outcome. The detail call also reads the favourite state from a nested
 * userConfig JSON string and stores it on the product before handing the data back, so the caller
 * gets the favourite flag without a second request.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.model.GoodsData;
import com.ralsatix.jiuyuan.model.ShareContent;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailManager {

    /**
     * Returned through onSuccess by collectionGoods; the response body itself is never read.
     */
    public static final String ADD_FAVORITE = "收藏成功";
    /**
     * Returned by cancelGoodsCollection on any success, whatever the body holds.
     */
    public static final String CANCEL_FAVORITE = "已取消收藏";

    /**
     * 获取商品详情
     */
    public static void getGoodsDetailData(String goodsId, final RequestListener<GoodsData> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        // The id goes into the path: goodsId "123" gives GOODS_DETAIL followed by "123.json".
        String url = HttpConstants.GOODS_DETAIL + goodsId + ".json";
        request.get(url, null, null, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("GoodsDetails", result);
                        GoodsData data = JSON.parseObject(result, GoodsData.class);
                        // 解析goodsDetailData User 里面的数据
                        if (data != null)
                            try {
                                // The surrounding inner try keeps a bad or incomplete userConfig,
                                // including a missing product, from failing the whole call: the
                                // error is only printed and the parsed data is still delivered.
                                if (StringUtils.isNotBlank(data.getUserConfig())) {
                                    JSONObject userObj = JSONObject.parseObject(data.getUserConfig());
                                    // userConfig is itself a JSON string inside the body; a
                                    // missing "favorite" key reads as false.
                                    data.getProduct().setHasFavorite(userObj.getBooleanValue("favorite"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        listener.onSuccess(data);
                    } else {
                        // A blank body is reported as success with no data, so callers must check
                        // for null.
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
                    // Anything thrown while parsing the outer body, or by the listener's own
                    // onSuccess, ends in error 1000.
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
     * 获取 商品详情 分享内容
     */
    public static void getGoodsDetailShare(String goodsId, final RequestListener<ShareContent> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GOODS_SHARE;
        Map<String, String> params = new HashMap<>();
        // Unlike the detail call, the id is sent as a query parameter rather than in the path.
        params.put("id", goodsId);
        request.get(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        listener.onSuccess(JSON.parseObject(result, ShareContent.class));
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
     * 添加到收藏
     */
    public static void collectionGoods(String goodsId, final RequestListener<String> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.ADD_FAVOR;
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        // Adding and cancelling send the same id and "type" "0" pair, only to different endpoints.
        params.put("type", "0");
        request.post(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(ADD_FAVORITE);
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                // The server's message gets a fixed prefix while the error code passes through
                // unchanged.
                listener.onFailed(errorNo, "收藏失败：" + errorMsg);
            }
        });
    }

    /**
     * 取消收藏
     */
    public static void cancelGoodsCollection(String goodsId, final RequestListener<String> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GOODS_COLLECTION_DELETE;
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        params.put("type", "0");
        request.post(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(CANCEL_FAVORITE);
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                // Same prefixing as collectionGoods, with the cancel wording.
                listener.onFailed(errorNo, "取消收藏失败：" + errorMsg);
            }
        });
    }


    /**
     * 添加浏览历史的记录
     */
    public static void addHistory(String productId) {

        // With no listener, callers cannot learn whether recording worked; both outcomes are only
        // logged.
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.ADD_BROWSE_HISTORY;
        Map<String, String> params = new HashMap<>();
        // The single product id is sent under the key "ids".
        params.put("ids", productId);
        request.post(url, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("ralsatix", "add history success");
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                LogUtils.i("ralsatix", "add history failed");
            }
        });
    }
}
