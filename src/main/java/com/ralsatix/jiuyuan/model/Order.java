/*
 * Holds one page of orders together with its paging state, the cancel reasons to offer and an
 * expiry time; the lists are stored by reference exactly as the caller passes them.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * 一页订单列表（订单列表、待收货列表、售后可申请列表共用）。
 */
public class Order {

    /**
     * Reads null until set, so callers must check it before iterating.
     */
    private List<OrderItem> orderList;
    private OrderPageInfo pageQuery;
    private List<String> cancelReasonList;// 取消订单备选理由
    private long expireTime;// 订单过期时间

    public List<OrderItem> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderItem> orderList) {
        this.orderList = orderList;
    }

    public OrderPageInfo getPageQuery() {
        return pageQuery;
    }

    public void setPageQuery(OrderPageInfo pageQuery) {
        this.pageQuery = pageQuery;
    }

    public List<String> getCancelReasonList() {
        return cancelReasonList;
    }

    public void setCancelReasonList(List<String> cancelReasonList) {
        this.cancelReasonList = cancelReasonList;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
