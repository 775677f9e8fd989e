/*
 * Holds what follows a successful order: the order item, its order number as a string and a list
 * of suggested goods. It has plain getters and setters, and unset fields stay null.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

public class SuccessOrderInfo {

    private List<Goods> buyAlsoProduct;
    private OrderItem order;
    /**
     * A separate string field; it is not derived from order and can differ from it.
     */
    private String orderNoStr;//订单号字符串

    public OrderItem getOrder() {
        return order;
    }

    public void setOrder(OrderItem order) {
        this.order = order;
    }

    public List<Goods> getBuyAlsoProduct() {
        return buyAlsoProduct;
    }

    public void setBuyAlsoProduct(List<Goods> buyAlsoProduct) {
        this.buyAlsoProduct = buyAlsoProduct;
    }

    public String getOrderNoStr() {
        return orderNoStr;
    }

    public void setOrderNoStr(String orderNoStr) {
        this.orderNoStr = orderNoStr;
    }

}
