/*
 * Wraps the cart endpoints in static calls. Each call builds a fresh YjjHttpRequest, sends form
 * parameters and reports the outcome as a typed callback on the caller's RequestListener.
 * Transport failures pass through unchanged as code and message. The read call adds its own 1000
 * failure for a blank or unparsable body. No state is kept between calls, so they can run in any
 * order; saveCart flattens the caller's in-memory cart tree into one JSON array before posting.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.CartItem;
import com.ralsatix.jiuyuan.model.CartSaveInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * shopping cart manager
 */
public class CartManager {

    /**
     * Delivered to the listener in place of the server body, so callers of addToCart never see
     * what the server returned.
     */
    private static final String ADD_CART_SUCCESS = "加入购物车成功";

    public static void addToCart(String productId, String skuId, int count, final RequestListener<String> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.ADD_TO_CART;
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", productId);
        map.put("sku_id", skuId);
        // count is sent as decimal text, e.g. 3 becomes "3". No range check is made, so zero or
        // negative values reach the server as they are.
        map.put("count", String.valueOf(count));
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(ADD_CART_SUCCESS);
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code,message);
            }
        });
    }

    public static void getCart(final RequestListener<CartData> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_CART;
        request.get(url, null, null, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        // The body maps straight onto CartData. Because the listener call sits
                        // inside the try, an exception thrown from the caller's onSuccess also
                        // lands in the catch, so onFailed runs after onSuccess.
                        CartData cart = JSON.parseObject(result, CartData.class);
                        listener.onSuccess(cart);
                        LogUtils.e("CartList",result);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code,message);
            }
        });
    }

    public static void deleteGoodsInCart(long id,final RequestListener<Boolean> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.DELETE_CART;
        Map<String,String> params = new HashMap<>();
        params.put("id",String.valueOf(id));
        request.post(url, null,params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                // Any successful response counts as a deletion; the body is not read, so this
                // listener only ever receives true.
                listener.onSuccess(true);
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    public static void saveCart(List<Cart> cartList,final RequestListener<Boolean> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.SAVE_CART;
        HashMap<String,String> map = new HashMap<>();
        ArrayList<CartSaveInfo> cartSaveInfos = new ArrayList<>();
        // Flattens every item of every cart into one list, e.g. two carts holding 3 and 1 items
        // give a four-element array, and an empty cartList posts an empty array. A null item list,
        // product or sku throws here, before any request is sent.
        for (Cart cart:cartList) {
            for (CartItem item :cart.getItem()) {
                CartSaveInfo saveItem = new CartSaveInfo();
                saveItem.setBuyCount(item.getBuyCount());
                saveItem.setId(item.getId());
                saveItem.setProductId(item.getProduct().getProductId());
                saveItem.setIsSelected(item.getIsSelected());
                saveItem.setSkuId(item.getSku().getSkuId());
                cartSaveInfos.add(saveItem);
            }
        }
        // fastjson serializes the list, and the whole array travels as the text of the single form
        // field cartItems.
        String cartItems = JSON.toJSONString(cartSaveInfos);
        map.put("cartItems", cartItems);
        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(true);
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

}
