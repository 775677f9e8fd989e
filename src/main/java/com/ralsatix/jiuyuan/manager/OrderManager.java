/*
 * Builds order, checkout, logistics and after-sales requests for the shop's HTTP API, and turns
 * the JSON replies into model objects for a caller-supplied RequestListener. Every method is
 * static: four only return a logistics URL string. The rest fill a parameter map, hand it to a new
 * YjjHttpRequest through get or post, and pass the outcome on through an anonymous
 * OnRequestListener. Cart-based calls flatten every CartItem into one sid_count string of
 * skuId:count pairs. fastjson parses the replies; in most methods a blank body gives either
 * onFailed(0, null) or onSuccess(null), and a caught exception gives onFailed(1000, ...).
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.model.ApplyAfterSalesInfo;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.CartItem;
import com.ralsatix.jiuyuan.model.CommitAfterSalesApplyResult;
import com.ralsatix.jiuyuan.model.ExpressDetailsInfo;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.Order;
import com.ralsatix.jiuyuan.model.OrderConfirm;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.model.OrderDetailsInfo;
import com.ralsatix.jiuyuan.model.OrderPrecalc;
import com.ralsatix.jiuyuan.model.ServiceTicketListInfo;
import com.ralsatix.jiuyuan.model.ShareContent;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, and each static method creates its own request object, so calls share no state
 * and need no set-up or call order.
 */
public class OrderManager {

    /**
     * 查询物流
     * @param orderNo
     * @return
     */
    public static String getOrderExpress(String orderNo) {
        // The order number goes straight after the constant with no '?' or '&', so the constant
        // must already end where a query parameter can start. The one-argument URLEncoder.encode
        // uses the platform default charset.
        String url = HttpConstants.ORDER_EXPRESSV;
        url += "groupId=" + URLEncoder.encode(orderNo);
        return url;
    }

    /**
     * 按订单号查询物流
     */
    public static String getOrderExpressByNo(String orderNo){
        String url = HttpConstants.ORDER_EXPRESSV2;
        // Chooses the separator from the base URL. A base such as /express gets "?orderNo=...",
        // and one that already has a query, such as /express?v=2, gets "&orderNo=...". The test is
        // > 0, so a '?' at index 0 is not counted and "?" is appended.
        if (url.indexOf('?') > 0) {
            url += "&";
        } else {
            url += "?";
        }
        url += "orderNo=" + URLEncoder.encode(orderNo);
        return url;
    }

    /**
     * 查询物流V18
     */
    public static String getOrderExpressUrlV18(String orderNo){
        // Like getOrderExpress, the encoded number follows the constant with no separator. Only a
        // URL string is returned; no request is made.
        String url = HttpConstants.LOGISTIC_V18;
        url += "order_no=" + URLEncoder.encode(orderNo);
        return url;
    }
    /**
     * 查询客服物流信息
     * @return
     */
    public static String getServiceExpressUrl(String serviceId){
        // The service id is encoded and appended with no separator, the same pattern as the
        // order-number URL builders above.
        String url = HttpConstants.LOGISTIC_SERVICE;
        url += "service_id="+URLEncoder.encode(serviceId);
        return url;
    }
    
    /**
     * 订单预计算
     * @param listener
     */
    public static void getPrecalc(List<Cart> cartList,final RequestListener<OrderPrecalc> listener) {
        // A null cart list sends nothing and never calls the listener, so a caller waiting for a
        // callback gets none.
        if (cartList != null  ) {
            YjjHttpRequest request = new YjjHttpRequest();
            String url = HttpConstants.GET_ORDER_PRECALC;
            Map<String, String> map = new HashMap<>();
            
            StringBuffer sb = new StringBuffer();
            
            // Flattens every item of every cart, in list order, into skuId:count pairs, each
            // followed by a comma. For example, sku 11 bought twice and sku 12 bought once give
            // "11:2,12:1,".
            for(Cart cart: cartList){
            	for(CartItem item:cart.getItem()){
            		sb.append(item.getSku().getSkuId()+":"+item.getBuyCount()+",");
            	}
            }
        	// Drops the trailing comma, so "11:2,12:1," becomes "11:2,12:1". The carts must hold
        	// at least one item: with none the buffer is empty and substring(0, -1) throws.
        	String sidCount = sb.substring(0,sb.length()-1);
        	LogUtils.e("OrderManager", "sid_count=" +sidCount);
        	map.put("sid_count", sidCount);
            
            request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // A blank body is reported as onFailed(0, null), not as a success with no
                        // data.
                        if (StringUtils.isNotBlank(result)) {
                            LogUtils.e("OrderManager", result);
                            OrderPrecalc data = JSONObject.parseObject(result, OrderPrecalc.class);
                            listener.onSuccess(data);
                        } else {
                            listener.onFailed(0, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(1000, "数据解析错误");
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // Request-level failures pass through with their original code and message.
                    listener.onFailed(code, message);
                }
            });
        }
		
	}
    
    /**
     * 单个商品购买 订单确认页
     * @param sku_id
     * @param count
     * @param listener
     */
    public static void getPayData(String sku_id, int count, final RequestListener<OrderConfirm> listener) {
        // Single-item checkout sends sku_id and count as separate keys instead of a sid_count
        // string. count is sent as decimal text, so 3 becomes "3".
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.CREATE_ORDER;
        Map<String, String> map = new HashMap<>();
        LogUtils.e("OrderManager", "skuid:" + sku_id);
        map.put("sku_id", sku_id);
        map.put("count", String.valueOf(count));
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("getPayData", result);
                        OrderConfirm orderConfirm = JSONObject.parseObject(result, OrderConfirm.class);
                        listener.onSuccess(orderConfirm);
                    } else {
                        // As in getPrecalc, a blank body becomes code 0 with a null message.
                        listener.onFailed(0, null);
                    }
                } catch (Exception e) {
                    // The exception is not printed here before code 1000 is reported, unlike in
                    // getPrecalc.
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
     * 多个商品购买 订单确认页
     * @param listener
     */
    public static void getMultiplePayData(List<Cart> cartList,String cityName,final RequestListener<MultipleOrderConfirm> listener){
    	// As in getPrecalc, a null list returns without sending a request or calling the listener.
    	if(cartList != null){
    		YjjHttpRequest request = new YjjHttpRequest();
            String url = HttpConstants.CREATE_MULTIPLE_GOODS_ORDER;
            HashMap<String,String> map = new HashMap<>();
            
            StringBuffer sb = new StringBuffer();
            
            // Builds sid_count the same way as getPrecalc. The substring below needs at least one
            // item in the same way.
            for (Cart cart : cartList) {
                for (CartItem item : cart.getItem()) {
                    sb.append(item.getSku().getSkuId() + ":" + item.getBuyCount() + ",");
                }
            }
            String sidCount = sb.substring(0, sb.length() - 1);
            
            map.put("sid_count", sidCount);
            // cityName is added only when StringUtils.isNotBlank accepts it; otherwise the map has
            // no cityName key at all.
            if (StringUtils.isNotBlank(cityName)) {
            	map.put("cityName", cityName);
            }
            // The logged text joins the URL and one parameter by hand for reading only. The
            // request itself takes its parameters from map, which may also carry cityName.
            LogUtils.e("Multiple url", url+"sid_count=" + sidCount);
            request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
				
				@Override
				public void onSuccess(String result) {
					// There is no try in this callback, so a parse exception is not turned into
					// code 1000 and leaves the callback instead.
					if(StringUtils.isNotBlank(result)){
						LogUtils.e("MultiplePayData", result);
						MultipleOrderConfirm multipleOrderConfirm= JSONObject.parseObject(result, MultipleOrderConfirm.class);
						listener.onSuccess(multipleOrderConfirm);
					}else{
						listener.onFailed(0, null);
					}

				}

				@Override
				public void onFailed(int code, String message) {
					listener.onFailed(code, message);
				}
			});
    	}
    	
    }
    
    /**
     * 提交订单
     * @param addr_id
     * @param listener
     */
    public static void confirmOrder(List<Cart> cartList,String addr_id, int unaval_coin_used, int type, String remark,  final RequestListener<OrderConfirmResult> listener){
    	// Submits the order with a POST. A null cart list again sends nothing and gives no
    	// callback.
    	if (cartList != null) {
    		 YjjHttpRequest request = new YjjHttpRequest();
    	     String url = HttpConstants.ORDER_CONFIRM;
    	     Map<String,String> map= new HashMap<>();
    	     StringBuffer sb = new StringBuffer();
    	        // Same skuId:count flattening as getPrecalc; at least one item is needed for the
    	        // substring that follows.
    	        for(Cart cart: cartList){
    	        	for(CartItem item:cart.getItem()){
    	        		sb.append(item.getSku().getSkuId()+":"+item.getBuyCount()+",");
    	        	}
    	        }
    	    	String sidCount = sb.substring(0,sb.length()-1);
    	    	map.put("sid_count", sidCount);
	    	    // addr_id is already a String, so String.valueOf only turns a null into the text
	    	    // "null".
	    	    map.put("addr_id", String.valueOf(addr_id));
	    	    map.put("unaval_coin_used", String.valueOf(unaval_coin_used));
	    	    map.put("type", String.valueOf(type));
	    	    // A null remark is sent as an empty string, so the remark key is always present.
	    	    map.put("remark", remark==null?"":remark);
    	     // The four keys sid_count, addr_id, unaval_coin_used and type are always sent, along
    	     // with remark.
    	     request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
				
				@Override
				public void onSuccess(String result) {
					try {
						if (StringUtils.isNotBlank(result)) {
	                        OrderConfirmResult orderConfirm = JSONObject.parseObject(result, OrderConfirmResult.class);
	                        listener.onSuccess(orderConfirm);
	                    } else {
	                        listener.onFailed(0, null);
	                    }
	                } catch (Exception e) {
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
    
    /**
     *提交订单2 
     */
    public static void confirmOrderV2(List<Cart> cartList,double payCash, String addr_id, int type, String remark,String company,String code,String phone,  final RequestListener<OrderConfirmResult> listener){
 	        // Unlike the other cart-based calls, cartList is iterated with no null check. It must
 	        // be non-null and hold at least one item, because both substrings below trim one
 	        // character.
 	        YjjHttpRequest request = new YjjHttpRequest();
    	     String url = HttpConstants.ORDER_CONFIRM_V2;
    	     Map<String,String> map= new HashMap<>();
    	     StringBuffer sb = new StringBuffer();
    	        // A second buffer collects each item's cart id in the same order as the sid_count
    	        // pairs. For example, ids 5 and 7 become "5,7" once the trailing comma is trimmed.
    	        StringBuffer cartIdsSB = new StringBuffer();
    	        for(Cart cart: cartList){
    	        	for(CartItem item:cart.getItem()){
    	        		sb.append(item.getSku().getSkuId()+":"+item.getBuyCount()+",");
    	        		cartIdsSB.append(item.getId()+",");
    	        	}
    	        }
    	    	String sidCount = sb.substring(0,sb.length()-1);
    	    	String cartIds = cartIdsSB.substring(0,cartIdsSB.length()-1);
    	    	map.put("sid_count", sidCount);
    	    	// payCash goes through String.valueOf(double), so 12.5 is sent as "12.5" and 12 as
    	    	// "12.0".
    	    	map.put("payCash", String.valueOf(payCash));
	    	    map.put("addr_id", String.valueOf(addr_id));
	    	    map.put("type", String.valueOf(type));
	    	    map.put("remark", remark==null?"":remark);
	    	    map.put("cartIds", cartIds);
	    	    // The express supplier, tracking number and phone are added only when type is 1.
	    	    // For any other type those three arguments are ignored.
	    	    if(type == 1){
		    	    map.put("express_supplier", company);
		    	    map.put("express_order_no",code);
		    	    map.put("phone", phone);
	    	    }

    	     // For logging only: remark is shown with no value and the express fields are left
    	     // out. The map is what decides what is actually sent.
    	     LogUtils.e("订单参数", "sid_count="+sidCount+"&payCash="+String.valueOf(payCash)+"&addr_id="+addr_id+"&type="+String.valueOf(type)+"&remark="+"&cartIds="+cartIds);

	        request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
			
			@Override
			public void onSuccess(String result) {
				try {
					if (StringUtils.isNotBlank(result)) {
						LogUtils.e("确认下单数据", result);
                    // A non-blank body is parsed into the same OrderConfirmResult type that
                    // confirmOrder returns.
                    OrderConfirmResult orderConfirm = JSONObject.parseObject(result, OrderConfirmResult.class);
                    listener.onSuccess(orderConfirm);
                    } else {
                      listener.onFailed(0, null);
                    }
                } catch (Exception e) {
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
     * V18新版获取订单列表
     * @param page
     * @param listener
     */
    public static void getNewOrderList(int status,int page,final RequestListener<Order> listener){
    	YjjHttpRequest request=new YjjHttpRequest();
    	String url=HttpConstants.GET_ORDER_LIST_V18;
    	HashMap<String,String> map=new HashMap<>();
    	//all order(-1)
    	if (status != -1) {      
    		map.put("status", ""+status);
    	}
    	map.put("page", String.valueOf(page));
    	// The page size is fixed at 10 here; the after-sales and service-ticket lists below use
    	// 20.
    	map.put("pageSize", String.valueOf(10));   	
    	request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
			
			@Override
			public void onSuccess(String result) {
				try {
					if (StringUtils.isNotBlank(result)) {
						LogUtils.e("OrderList", result);
	                    Order order= JSON.parseObject(result, Order.class);
	                    listener.onSuccess(order);
					}else{
						// A blank body counts as a success with null data, unlike the checkout
						// calls that report code 0. Callers must therefore null-check the Order
						// they receive.
						listener.onSuccess(null);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onFailed(1000, "数据解析错误");
					}
				}
			}
			
			@Override
			public void onFailed(int code, String message) {
				if (listener != null) {
					listener.onFailed(code, message);
				}
			}
		});
    	
    }
    
    /**
     * 新版获取售后订单列表
     * @param page
     * @param listener
     */
    public static void getNewAfterSalesOrderList(int page,String key,final RequestListener<Order> listener){
    	YjjHttpRequest request=new YjjHttpRequest();
    	String url=HttpConstants.NEW_AFTER_SALES_LIST;
    	HashMap<String,String> map=new HashMap<>();
    	map.put("page", String.valueOf(page));
    	map.put("pageSize", String.valueOf(20));   	
    	// A search key is sent as order_search_no only when it is non-blank; otherwise no search
    	// key reaches the server.
    	if(StringUtils.isNotBlank(key)){
    		map.put("order_search_no",key);
    	}
    	request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {		
			@Override
			public void onSuccess(String result) {
				try {
					if (StringUtils.isNotBlank(result)) {
						LogUtils.e("OrderList", result);
	                    Order order= JSON.parseObject(result, Order.class);
	                    listener.onSuccess(order);
					}else{
						// As in getNewOrderList, a blank body gives onSuccess(null).
						listener.onSuccess(null);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onFailed(1000, "数据解析错误");
					}
				}
			}		
			@Override
			public void onFailed(int code, String message) {
				if (listener != null) {
					listener.onFailed(code, message);
				}
			}
		});   	
    }
    
    /**
     * 获取客服工单列表
     *
     * @param page
     * @param listener
     */
    public static void getServiceOrderList(int page,String key,final RequestListener<ServiceTicketListInfo> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.SERVICE_ORDER_LIST;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(20));
        // Uses the same optional order_search_no filter and page size of 20 as the after-sales
        // list.
        if(StringUtils.isNotBlank(key)){
    		map.put("order_search_no",key);
    	    }
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                // Only the parse is inside the try. A blank body gives onSuccess(null), and a body
                // that fails to parse gives code 1000.
                if (StringUtils.isNotBlank(result)) {
                	try {
						ServiceTicketListInfo serviceTicketListInfo = JSON.parseObject(result,ServiceTicketListInfo.class);
						listener.onSuccess(serviceTicketListInfo);
					} catch (Exception e) {
						listener.onFailed(1000, "数据解析错误");
					}
                }else{
                	listener.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * 获取订单列表
     * @param page
     * @param listener
     */
    public static void getOrder(String nextUrl, int page, final RequestListener<Order> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.GET_ORDER_LIST;
        Map<String, String> map = new HashMap<>();
        // A non-blank nextUrl replaces the default list URL with HOST + nextUrl. page and pageSize
        // are still put in the map either way.
        if(StringUtils.isNotBlank(nextUrl)){
        	url = HttpConstants.HOST + nextUrl;
        }
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                    	LogUtils.e("OrderList", result);
                    	Order order = JSON.parseObject(result, Order.class);
                        listener.onSuccess(order);
                    }else{
                    	listener.onSuccess(null);
                    }
                } catch (Exception e) {
                	if(listener != null){
                		listener.onFailed(1000, "数据解析错误");
                	}
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(listener != null){
            		listener.onFailed(code, message);
            	}
            }
        });
	}

    public static void getOrder2(String url, int page, final RequestListener<Order> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        // HOST is always prefixed, so url must be a path relative to the host. Otherwise this
        // behaves like getOrder called with a non-blank nextUrl.
        request.get(HttpConstants.HOST + url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                    	LogUtils.e("Order", result);
                        Order order = JSON.parseObject(result, Order.class);
                        listener.onSuccess(order);
                    }else {
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
                	if(listener != null){
                		listener.onFailed(1000, "数据解析错误");
                	}
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(listener != null){
            		listener.onFailed(code, message);
            	}
            }
        });
    }

	/**
	 * 获取物流
	 * @param listener
	 */
	public static void getLogistics(String orderId, final RequestListener<Void> listener){
    	YjjHttpRequest request=new YjjHttpRequest();
    	String url=HttpConstants.LOGISTIC;
    	Map<String, String> map= new HashMap<>();
        // A blank order number sends no request: a toast is shown and onFailed(0, ...) is called
        // at once, before the method returns.
        if (StringUtils.isNotBlank(orderId)) {
        	map.put("orderNo", orderId);
        	request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
    			
    			@Override
    			public void onSuccess(String result) {
    				try {
    					// The reply body is never read; any reply reported as a success becomes
    					// onSuccess(null). The try can only catch an exception thrown by the
    					// listener itself, which it turns into code 1000.
    					listener.onSuccess(null);
                    } catch (Exception e) {
                    	listener.onFailed(1000, "数据解析错误");
                    }
    				
    			}
    			
    			@Override
    			public void onFailed(int code, String message) {
    				listener.onFailed(code, message);
    			}
    		});
        }else{
            ToastUtils.show("订单号为空");
                if (listener != null) {
                    listener.onFailed(0, "订单号为空");
                }
            }
	}
	
	public static void cancelOrder(String orderId, final RequestListener<Void> listener){
		YjjHttpRequest request = new YjjHttpRequest();
    	String url = HttpConstants.CANCEL_ORDER;
    	Map<String, String> map= new HashMap<>();
        // Same blank-number guard as getLogistics. The toast is shown even when listener is null.
        if (StringUtils.isNotBlank(orderId)) {
        	map.put("order_no", orderId);
        	request.post(url,null,map,new YjjHttpRequest.OnRequestListener() {
				
				@Override
				public void onSuccess(String result) {
					// The body is ignored and there is no try, so a success from the request layer
					// is the only confirmation the caller gets.
					listener.onSuccess(null);
				}
				
				@Override
				public void onFailed(int code, String message) {
					listener.onFailed(code, message);
				}
			});
        }else{
        	 ToastUtils.show("订单号为空");
	        if (listener != null) {
	            listener.onFailed(0, "订单号为空");
	        }
      }
	}

	
	public static void cancelOrderNew(String orderNo,String reason, final RequestListener<Void> listener){
		YjjHttpRequest request = new YjjHttpRequest();
    	String url = HttpConstants.CANCEL_ORDER_V18;
    	Map<String, String> map= new HashMap<>();
        if (StringUtils.isNotBlank(orderNo)) {
        	map.put("order_no", orderNo);
        	// The reason is put as given, with no blank check, while the order number is checked
        	// above.
        	map.put("cancel_reason",reason);
        	request.post(url,null,map,new YjjHttpRequest.OnRequestListener() {		
				@Override
				public void onSuccess(String result) {
					listener.onSuccess(null);
				}	
				@Override
				public void onFailed(int code, String message) {
					listener.onFailed(code, message);
				}
			});
        }else{
        	 ToastUtils.show("订单号为空");
	        if (listener != null) {
	            listener.onFailed(0, "订单号为空");
	        }
      }
	}
	/**
	 * 确认收货
	 * @param orderId
	 * @param listener
	 */
	public static void confirmReceiver(String orderId, final RequestListener<Void> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.CONFIRM_RECEIVED;
    	Map<String, String> map= new HashMap<>();
        // Same POST-and-ignore-body flow as cancelOrder, sending order_no to the confirm-received
        // endpoint.
        if (StringUtils.isNotBlank(orderId)) {
        	map.put("order_no", orderId);
        	request.post(url,null,map,new YjjHttpRequest.OnRequestListener() {				
				@Override
				public void onSuccess(String result) {
					listener.onSuccess(null);
				}			
				@Override
				public void onFailed(int code, String message) {
					listener.onFailed(code, message);
				}
			});
        }else{
        	 ToastUtils.show("订单号为空");
	        if (listener != null) {
	            listener.onFailed(0, "订单号为空");
	        }
      }
	}
	
	/**
	 * 刮奖
	 * @param orderNo
	 * @param listener
	 */
	public static void scratchOff(String orderNo,final RequestListener<Integer> listener){
		YjjHttpRequest request=new YjjHttpRequest();
		String url=HttpConstants.ORDER_SCRATCHOFF;
		HashMap<String,String> map= new HashMap<>();
		if(StringUtils.isNotBlank(orderNo)){
			map.put("orderNo", orderNo);
			request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {				
				@Override
				public void onSuccess(String result) {
					// Only a null body is skipped, and then neither callback fires. A non-null
					// body is parsed with no try.
					if(result != null){
						// The cast needs the reply to be a JSON object. getInteger returns null
						// when grantAmount is missing, so the listener can receive null.
						JSONObject jsonObject = (JSONObject)JSON.parse(result);
						Integer grantAmount=jsonObject.getInteger("grantAmount");
						listener.onSuccess(grantAmount);
					}
				}
				
				@Override
				public void onFailed(int code, String message) {
					listener.onFailed(code, message);
				}
			});
		}else{
        	 ToastUtils.show("订单号为空");
	        if (listener != null) {
	            listener.onFailed(0, "订单号为空");
	        }
	      }
	}
	
	/**
	 * 获取分享内容
	 * @param listener
	 */
	public static void getShareContent(final RequestListener<ShareContent> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.GET_ORDER_SHARE;
    	HashMap<String,String> map= new HashMap<>();
    	// Sends an empty parameter map. A null body calls neither listener method, and the parse
    	// has no try.
    	request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
		
			@Override
			public void onSuccess(String result) {
				if(result != null){
					LogUtils.e("getShareContent", result);
					ShareContent shareContent = JSON.parseObject(result, ShareContent.class);
					listener.onSuccess(shareContent);
				}
			}
		
			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
        });
	}
	
	/**
	 * 更新分享 
	 * @param listener
	 */
	public static void updateJiuBi(final RequestListener<Integer> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.SHARE_UPDATE_JIUBI;
    	HashMap<String,String> map= new HashMap<>();
    	request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {
		
			@Override
			public void onSuccess(String result) {
				if(result != null){
					LogUtils.e("updateJiuBi", result);
					// Only grantCount is read from the reply; fastjson gives null if the key is
					// absent, and that null is passed to the listener.
					Integer grantCount = JSON.parseObject(result).getInteger("grantCount");
					listener.onSuccess(grantCount);
				}
			}
		
			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
        });
	}
	
	/**
	 * 查询支付结果（type为1003时查询售后结果）
	 * @param orderId
	 * @param listener
	 */
	public static void queryOrderStatus(int type,String orderId,String serviceId,final RequestListener<Integer> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		HashMap<String, String> map= new HashMap<>();
		String url;
		// Type 1003 selects the after-sales result endpoint keyed by serviceId and ignores
		// orderId. Any other type, for example 1, queries by order_no and ignores serviceId.
		if (type == 1003) {
			url = HttpConstants.QUERY_CMB_AFTERSALE_RESULT;
			map.put("service_id", serviceId);
		}else {
			url = HttpConstants.QUERY_ORDER_STATUS;
			map.put("order_no", orderId);
		}
		request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {	
			@Override
			public void onSuccess(String result) {
				// A blank reply fails with code 0. Both endpoints are read through the same
				// payResult key.
				if (StringUtils.isNotBlank(result)) {
					LogUtils.e("order_status", result);
					Integer status = JSON.parseObject(result).getInteger("payResult");
					listener.onSuccess(status);
				} else {
					listener.onFailed(0, null);
				}
			}
			
			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
		});
	}
	
	/**
	 * 获取订单详情
	 * @param orderNo
	 * @param listener
	 */
	public static void queryOrderDetails(String orderNo,final RequestListener<OrderDetailsInfo> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.QUERY_ORDER_DETAILS;
		HashMap<String, String> map= new HashMap<>();
		// order_no is put as given, with no blank check, so a null or empty number still produces
		// a request.
		map.put("order_no", orderNo);
		request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {	
			@Override
			public void onSuccess(String result) {
				// A blank reply fails with code 0. Parse exceptions are not caught here.
				if (StringUtils.isNotBlank(result)) {
					OrderDetailsInfo orderDetailsInfo = JSON.parseObject(result, OrderDetailsInfo.class);
					listener.onSuccess(orderDetailsInfo);
				} else {
					listener.onFailed(0, null);
				}
			}
			
			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
		});
	}
	
	/**
	 * 获取拆分订单详情
	 * @param orderNo
	 * @param listener
	 */
	public static void queryOrderSplitDetails(String orderNo,final RequestListener<OrderDetailsInfo> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.QUERY_ORDER_SPLIT_DETAILS;
		HashMap<String, String> map= new HashMap<>();
		// Same flow as queryOrderDetails but against the split-order endpoint; both deliver an
		// OrderDetailsInfo.
		map.put("order_no", orderNo);
		request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {	
			@Override
			public void onSuccess(String result) {
				// A blank reply fails with code 0. Parse exceptions are not caught here.
				if (StringUtils.isNotBlank(result)) {
					OrderDetailsInfo orderDetailsInfo = JSON.parseObject(result, OrderDetailsInfo.class);
					listener.onSuccess(orderDetailsInfo);
				} else {
					listener.onFailed(0, null);
				}
			}
			
			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
		});
	}
	
	/**
	 * 获取订单物流
	 * @param orderNo
	 * @param listener
	 */
	public static void getExpressDetails(String orderNo,final RequestListener<ExpressDetailsInfo> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.EXPRESS_DETAILS;
		HashMap<String, String> map= new HashMap<>();
		// Keyed by order_no, and parsed into the same ExpressDetailsInfo type that
		// getAfterSaleExpressDetails uses.
		map.put("order_no", orderNo);
		request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {	
			@Override
			public void onSuccess(String result) {
				// A blank reply fails with code 0. Parse exceptions are not caught here.
				if (StringUtils.isNotBlank(result)) {
					ExpressDetailsInfo expressDetailsInfo = JSON.parseObject(result, ExpressDetailsInfo.class);
					listener.onSuccess(expressDetailsInfo);
				} else {
					listener.onFailed(0, null);
				}
			}
			
			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
		});
	}
	
	/**
	 * 获取售后物流详情
	 * @param serviceId
	 * @param listener
	 */
	public static void getAfterSaleExpressDetails(String serviceId,final RequestListener<ExpressDetailsInfo> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.AFTERSALE_EXPRESS_DETAILS;
		HashMap<String, String> map= new HashMap<>();
		// Keyed by service_id instead of order_no; otherwise the flow matches getExpressDetails.
		map.put("service_id", serviceId);
		request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {	
			@Override
			public void onSuccess(String result) {
				// A blank reply fails with code 0. Parse exceptions are not caught here.
				if (StringUtils.isNotBlank(result)) {
					ExpressDetailsInfo expressDetailsInfo = JSON.parseObject(result, ExpressDetailsInfo.class);
					listener.onSuccess(expressDetailsInfo);
				} else {
					listener.onFailed(0, null);
				}
			}
			
			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
		});
	}
	
	/**
	 * 获取售后单详情
	 * @param orderItemId
	 * @param listener
	 */
	public static void getApplyAfterSalesInfo(String orderItemId,final RequestListener<ApplyAfterSalesInfo> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.APPLY_AFTERSALES_INFO;
		HashMap<String, String> map= new HashMap<>();
		map.put("order_item_id", orderItemId);
		request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {	
			@Override
			public void onSuccess(String result) {
				// The parse error is caught only inside this branch and becomes code 1000.
				if (StringUtils.isNotBlank(result)) {
					LogUtils.e("sales", result);
					try {
						ApplyAfterSalesInfo applyAfterSalesInfo = JSON.parseObject(result, ApplyAfterSalesInfo.class);
						listener.onSuccess(applyAfterSalesInfo);
					} catch (Exception e) {
						listener.onFailed(1000, "数据解析错误");
					}
					
				}else{
					// A blank body is a success with null data rather than a failure, so callers
					// must null-check the result.
					listener.onSuccess(null);
				}
			}
			
			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
		});
	}
	
	/**
	 * 提交售后单
	 * @param orderItemId
	 * @param type
	 * @param receiveStatus
	 * @param returnCount
	 * @param returnReason
	 * @param returnMemo
	 * @param applyImageUrl
	 * @param listener
	 */
	public static void commitApplyAfterSalesInfo(String orderItemId,int type,String receiveStatus,String returnCount,
											String returnReason,String returnMemo,String applyImageUrl,final RequestListener<CommitAfterSalesApplyResult> listener){
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.COMMIT_AFTERSALES_APPLY;
		HashMap<String, String> map = new HashMap<>();
		map.put("order_item_id", orderItemId);
		// type is always sent as decimal text, so 2 becomes "2".
		map.put("type", String.valueOf(type));
		// Receive status, return count and return reason are put as given, even when null or
		// blank. Only the memo and image URL below are optional keys.
		map.put("apply_receive_status", receiveStatus);
		map.put("apply_return_count", returnCount);
		map.put("apply_return_reason", returnReason);
		// Memo and image URL are left out of the map entirely when blank, not sent as empty
		// strings.
		if(StringUtils.isNotBlank(returnMemo)){
			map.put("apply_return_memo", returnMemo);
		}
		if(StringUtils.isNotBlank(applyImageUrl)){
			map.put("apply_image_url", applyImageUrl);
		}
		request.post(url, null, map,new YjjHttpRequest.OnRequestListener() {	
			@Override
			public void onSuccess(String result) {
				if (StringUtils.isNotBlank(result)) {
					LogUtils.e("commitResult", result);
					try {
						CommitAfterSalesApplyResult commitAfterSalesApplyResult = JSON.parseObject(result, CommitAfterSalesApplyResult.class);
						listener.onSuccess(commitAfterSalesApplyResult);
					} catch (Exception e) {
						listener.onFailed(1000, "数据解析错误");
					}
				}else{
					// As in getApplyAfterSalesInfo, a blank reply is passed on as onSuccess(null),
					// and a parse failure gives code 1000.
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
