/*
 * Carries the details of one order for display: the nested order item, discount amounts, times and
 * the status prompt texts, with plain getters and setters and no logic. Times come in two forms:
 * expireTime and autoConfirmTime are longs, while createTime, payTime, trackTime, dealTime and
 * shipTime are strings, so each kind has to be handled on its own terms. Nothing is checked or
 * defaulted, so strings, the list and the order stay null until set, and numbers read as zero.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

public class OrderDetailsInfo {

    private String createTime;// 创建时间
    /**
     * A double kept next to discountAmount; this class never adds or subtracts the two, so any
     * total is worked out by the caller.
     */
    private double deductibleAmount;
    private double discountAmount;// 优惠金额
    /**
     * Held as a long, unlike most of the string times here; the class does not fix its unit or
     * convert it.
     */
    private long expireTime;
    /**
     * The nested order item whose details this object wraps; it is null until set, so getOrder can
     * return null.
     */
    private OrderItem order;
    private long autoConfirmTime;// 到了该时间自动收货
    private String payTime;// 付款时间
    private String trackTime;// 配送时间
    private String trackContext;// 配送状态
    private String shipMsg;// 待发货提示信息
    private String cancelingMsg;// 操作提示
    private String closedMsg;// 已关闭提示
    private String splitMsg;// 拆单提示
    private String dealTime;// 交易时间
    /**
     * The list reference is stored and returned as-is, so it is null when not supplied and any
     * change a caller makes is shared.
     */
    private List<String> cancelReasonList;// 交易关闭备选理由
    private String splitReason;// 拆单备选理由
    private String shipTime;// 发货时间
    private String refundedMsg;// 退款提示信息

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getDeductibleAmount() {
        return deductibleAmount;
    }

    public void setDeductibleAmount(double deductibleAmount) {
        this.deductibleAmount = deductibleAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public OrderItem getOrder() {
        return order;
    }

    public void setOrder(OrderItem order) {
        this.order = order;
    }

    public long getAutoConfirmTime() {
        return autoConfirmTime;
    }

    public void setAutoConfirmTime(long autoConfirmTime) {
        this.autoConfirmTime = autoConfirmTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    public String getTrackContext() {
        return trackContext;
    }

    public void setTrackContext(String trackContext) {
        this.trackContext = trackContext;
    }

    public String getShipMsg() {
        return shipMsg;
    }

    public void setShipMsg(String shipMsg) {
        this.shipMsg = shipMsg;
    }

    public String getCancelingMsg() {
        return cancelingMsg;
    }

    public void setCancelingMsg(String cancelingMsg) {
        this.cancelingMsg = cancelingMsg;
    }

    public String getClosedMsg() {
        return closedMsg;
    }

    public void setClosedMsg(String closedMsg) {
        this.closedMsg = closedMsg;
    }

    public String getSplitMsg() {
        return splitMsg;
    }

    public void setSplitMsg(String splitMsg) {
        this.splitMsg = splitMsg;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public List<String> getCancelReasonList() {
        return cancelReasonList;
    }

    public void setCancelReasonList(List<String> cancelReasonList) {
        this.cancelReasonList = cancelReasonList;
    }

    public String getSplitReason() {
        return splitReason;
    }

    public void setSplitReason(String splitReason) {
        this.splitReason = splitReason;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    public String getRefundedMsg() {
        return refundedMsg;
    }

    public void setRefundedMsg(String refundedMsg) {
        this.refundedMsg = refundedMsg;
    }
}
