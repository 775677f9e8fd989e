/*
 * Holds one order as mutable properties: identity and status, timestamps, delivery and payment
 * details, money totals and three nested lists. The type is recursive, because a split parent
 * holds further OrderItem objects in childOrderList. Its goods appear both flat in orderItems and
 * grouped by shipment in orderItemGroups. No field is derived from another, and no setter checks
 * its input.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * 一个订单（拆单时为父订单，子订单在 childOrderList 中）。
 */
public class OrderItem {

    private String orderNo;// 订单号
    private String orderNoStr;// 订单号字符串
    /**
     * The default 0 differs from the -1 marker, so an order whose parentId was never set is not
     * taken as split.
     */
    private int parentId;// 父订单id，-1 表示拆分过的父订单
    /**
     * The raw code and orderStatusName are set separately, so nothing here stops them from
     * disagreeing.
     */
    private int orderStatus;// 订单状态码
    private String orderStatusName;
    private long createTime;// 创建时间（毫秒）
    private long expiredTime;// 未付款订单过期时间（毫秒）
    /**
     * For example, an expiredTime of 1,000,000 with a current time of 940,000 gives 60,000 ms, one
     * minute left. Nothing here recomputes the value, so it goes stale unless it is set again.
     */
    private long countDownTime;// 剩余付款时间（毫秒），列表页本地计算
    private String formatUpdateTime;// 更新时间（已格式化）
    private String paymentNo;// 交易编号
    private String buyer;// 收货人
    private String address;// 收货地址
    /**
     * Three values are packed into one comma-separated string, so splitting on commas yields more
     * than three parts if the address itself contains a comma.
     */
    private String expressInfo;// 收货信息 "姓名,电话,地址"
    private boolean sended;// 是否已发货
    private double totalMoney;// 订单金额
    /**
     * As doubles, the money fields can carry rounding error; for example, 0.1 + 0.2 is
     * 0.30000000000000004, so format them before display.
     */
    private double totalPay;// 实付金额（不含运费）
    private double totalExpressMoney;// 运费
    private double totalMarketPrice;// 商品总市场价
    private int coinUsed;// 使用的玖币
    private List<OrderDetail> orderItems;// 订单商品
    private List<OrderItemGroup> orderItemGroups;// 按发货分组的商品
    /**
     * Each child is a full OrderItem and may hold its own lists. All three list fields read null
     * until set, and the setters keep the caller's list rather than a copy.
     */
    private List<OrderItem> childOrderList;// 子订单

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNoStr() {
        return orderNoStr;
    }

    public void setOrderNoStr(String orderNoStr) {
        this.orderNoStr = orderNoStr;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public String getFormatUpdateTime() {
        return formatUpdateTime;
    }

    public void setFormatUpdateTime(String formatUpdateTime) {
        this.formatUpdateTime = formatUpdateTime;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(String expressInfo) {
        this.expressInfo = expressInfo;
    }

    public boolean isSended() {
        return sended;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(double totalPay) {
        this.totalPay = totalPay;
    }

    public double getTotalExpressMoney() {
        return totalExpressMoney;
    }

    public void setTotalExpressMoney(double totalExpressMoney) {
        this.totalExpressMoney = totalExpressMoney;
    }

    public double getTotalMarketPrice() {
        return totalMarketPrice;
    }

    public void setTotalMarketPrice(double totalMarketPrice) {
        this.totalMarketPrice = totalMarketPrice;
    }

    public int getCoinUsed() {
        return coinUsed;
    }

    public void setCoinUsed(int coinUsed) {
        this.coinUsed = coinUsed;
    }

    public List<OrderDetail> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderDetail> orderItems) {
        this.orderItems = orderItems;
    }

    public List<OrderItemGroup> getOrderItemGroups() {
        return orderItemGroups;
    }

    public void setOrderItemGroups(List<OrderItemGroup> orderItemGroups) {
        this.orderItemGroups = orderItemGroups;
    }

    public List<OrderItem> getChildOrderList() {
        return childOrderList;
    }

    public void setChildOrderList(List<OrderItem> childOrderList) {
        this.childOrderList = childOrderList;
    }
}
