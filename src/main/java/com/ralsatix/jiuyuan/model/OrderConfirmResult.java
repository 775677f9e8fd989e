/*
 * Carries the outcome of submitting an order: the order number in several forms and the amount
 * still to pay, in yuan and in fen.
 */
package com.ralsatix.jiuyuan.model;

/**
 * 提交订单的结果。
 */
public class OrderConfirmResult {

    private String orderNo;
    private String orderNoNew;// 新订单号
    private String orderNoStr;// 订单号字符串
    private double payAmount;// 需支付金额，0 表示无需支付
    /**
     * Stored independently of payAmount. For 12.5 yuan the matching value is 1250, but nothing
     * here enforces that match.
     */
    private int payAmountInCents;// 需支付金额（分）

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNoNew() {
        return orderNoNew;
    }

    public void setOrderNoNew(String orderNoNew) {
        this.orderNoNew = orderNoNew;
    }

    public String getOrderNoStr() {
        return orderNoStr;
    }

    public void setOrderNoStr(String orderNoStr) {
        this.orderNoStr = orderNoStr;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayAmountInCents() {
        return payAmountInCents;
    }

    public void setPayAmountInCents(int payAmountInCents) {
        this.payAmountInCents = payAmountInCents;
    }
}
