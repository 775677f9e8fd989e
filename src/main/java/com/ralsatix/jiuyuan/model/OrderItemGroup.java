/*
 * Holds one shipment group of an order with its own status, so items of the same order can be in
 * different states. The list is kept by reference and reads null until set.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * 订单里同一次发货的商品分组。
 */
public class OrderItemGroup {

    private int id;
    private int orderStatus;
    private List<OrderDetail> orderItems;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<OrderDetail> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderDetail> orderItems) {
        this.orderItems = orderItems;
    }
}
