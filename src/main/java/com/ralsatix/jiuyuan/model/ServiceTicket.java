/*
 * Describes one after-sales service ticket: the user's application (image, quantity, coins, money,
 * reason, memo, time), the buyer's and seller's shipping details, the review and processing
 * results and the linked order item. It also holds int constants for the status field. There are
 * only getters and setters, with no validation. Several values exist in two forms, such as orderNo
 * and orderNoStr, id and idStr, and buyerExpressCom and buyerExpressComStr. The class never fills
 * one form from the other, so each must be set separately. Most times are longs;
 * exchangeReceivedTimeStr is the only time held as text.
 */
package com.ralsatix.jiuyuan.model;

public class ServiceTicket {

    private String applyImageUrl;// 申请的图片地址
    private int applyReceiveStatus;// 换货售后货物收货情况
    private int applyReturnCount;// 申请退回数量
    /**
     * The coin part of the application, kept apart from the money amount; processReturnJiuCoin
     * holds the processed count and is not derived from this value.
     */
    private int applyReturnJiuCoin;
    private String applyReturnMemo;// 换货售后用户申请描述
    /**
     * A double amount; processMoney holds the amount after review and is set on its own, not
     * computed from this field.
     */
    private double applyReturnMoney;// 换货售后金额
    private String applyReturnReason;// 换货售后原因
    private long applyTime;// 申请服务时间
    private String buyerExpressCom;// 换货换货用户的物流公司名称
    private double buyerExpressMoney;// 换货邮费
    private String buyerExpressNo;// 换货用户邮寄的单据
    private long buyerPayTime;// 买家付款时间
    private long buyerTime;// 换货用户邮寄换货，填写单据前提时间

    private long examineTime;// 换货店铺审核时间提交时间
    /**
     * Already a String, yet idStr is a second string field; the two are independent and can
     * differ.
     */
    private String id;// 系统唯一id字符串
    private int orderItemId;// 订单项id
    /**
     * An int, so it holds at most 2147483647. orderNoStr is a separate string and is not derived
     * from this number.
     */
    private int orderNo;// 订单号
    private double processMoney;// 换货审核通过，换货单实际退款金额
    /**
     * An int result code with no constants defined for it here; unset, it reads as zero.
     */
    private int processResult;// 处理结果
    private int processReturnJiuCoin;// 处理退回九币数
    private String processReturnMemo;// 换货服务 ，处理描述
    private long processTime;// 退货处理时间
    private String sellerExpressCom;// 换货物流公司
    private String sellerExpressNo;// 换货发货物流单号
    private double sellerExpressMoney;// 商家运费
    private long sellerTime;// 换货处理时间
    private int skuNo;// 换货售后根据sku服务
    /**
     * Compared against the status constants at the end of this class; an unset ticket reads as
     * zero.
     */
    private int status;// 换货用户当前状态码
    private String statusName;// 换货用户当前状态描述
    /**
     * The constants below describe status, not this field, so this class gives type values no
     * names.
     */
    private int type;// 售后服务类型
    private String userId;// 换货用户id
    private String userRealName;// 用户真实姓名
    private String userTelephone;// 用户联系电话
    private int yjjNumber;
    private String buyerMemo;// 买家留言
    private String sellerMemo;// 卖家留言
    private String examineMemo;// 审核备注
    /**
     * Named orderItem but typed OrderDetail, and its getter and setter use the same type.
     */
    private OrderDetail orderItem;// 订单详情
    private String orderNoStr;// 订单号字符串
    private String idStr;// 换货字符串id
    private String buyerExpressComStr;// 换货换货用户的物流公司名称
    /**
     * The only time held as a formatted string; every other time in this ticket is a long.
     */
    private String exchangeReceivedTimeStr;// 换货收货时间

    public String getExamineMemo() {
        return examineMemo;
    }

    public void setExamineMemo(String examineMemo) {
        this.examineMemo = examineMemo;
    }

    public String getSellerExpressCom() {
        return sellerExpressCom;
    }

    public void setSellerExpressCom(String sellerExpressCom) {
        this.sellerExpressCom = sellerExpressCom;
    }

    public String getSellerExpressNo() {
        return sellerExpressNo;
    }

    public void setSellerExpressNo(String sellerExpressNo) {
        this.sellerExpressNo = sellerExpressNo;
    }

    public int getApplyReceiveStatus() {
        return applyReceiveStatus;
    }

    public void setApplyReceiveStatus(int applyReceiveStatus) {
        this.applyReceiveStatus = applyReceiveStatus;
    }

    public int getApplyReturnCount() {
        return applyReturnCount;
    }

    public void setApplyReturnCount(int applyReturnCount) {
        this.applyReturnCount = applyReturnCount;
    }

    public int getApplyReturnJiuCoin() {
        return applyReturnJiuCoin;
    }

    public void setApplyReturnJiuCoin(int applyReturnJiuCoin) {
        this.applyReturnJiuCoin = applyReturnJiuCoin;
    }

    public String getApplyReturnMemo() {
        return applyReturnMemo;
    }

    public void setApplyReturnMemo(String applyReturnMemo) {
        this.applyReturnMemo = applyReturnMemo;
    }

    public double getApplyReturnMoney() {
        return applyReturnMoney;
    }

    public void setApplyReturnMoney(double applyReturnMoney) {
        this.applyReturnMoney = applyReturnMoney;
    }

    public String getApplyReturnReason() {
        return applyReturnReason;
    }

    public void setApplyReturnReason(String applyReturnReason) {
        this.applyReturnReason = applyReturnReason;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getBuyerExpressCom() {
        return buyerExpressCom;
    }

    public void setBuyerExpressCom(String buyerExpressCom) {
        this.buyerExpressCom = buyerExpressCom;
    }

    public double getBuyerExpressMoney() {
        return buyerExpressMoney;
    }

    public void setBuyerExpressMoney(double buyerExpressMoney) {
        this.buyerExpressMoney = buyerExpressMoney;
    }

    public String getBuyerExpressNo() {
        return buyerExpressNo;
    }

    public void setBuyerExpressNo(String buyerExpressNo) {
        this.buyerExpressNo = buyerExpressNo;
    }

    public long getBuyerPayTime() {
        return buyerPayTime;
    }

    public void setBuyerPayTime(long buyerPayTime) {
        this.buyerPayTime = buyerPayTime;
    }

    public long getBuyerTime() {
        return buyerTime;
    }

    public void setBuyerTime(long buyerTime) {
        this.buyerTime = buyerTime;
    }

    public long getExamineTime() {
        return examineTime;
    }

    public void setExamineTime(long examineTime) {
        this.examineTime = examineTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(int orderItemId) {
        this.orderItemId = orderItemId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public double getProcessMoney() {
        return processMoney;
    }

    public void setProcessMoney(double processMoney) {
        this.processMoney = processMoney;
    }

    public int getProcessResult() {
        return processResult;
    }

    public void setProcessResult(int processResult) {
        this.processResult = processResult;
    }

    public int getProcessReturnJiuCoin() {
        return processReturnJiuCoin;
    }

    public void setProcessReturnJiuCoin(int processReturnJiuCoin) {
        this.processReturnJiuCoin = processReturnJiuCoin;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public double getSellerExpressMoney() {
        return sellerExpressMoney;
    }

    public void setSellerExpressMoney(double sellerExpressMoney) {
        this.sellerExpressMoney = sellerExpressMoney;
    }

    public long getSellerTime() {
        return sellerTime;
    }

    public void setSellerTime(long sellerTime) {
        this.sellerTime = sellerTime;
    }

    public int getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(int skuNo) {
        this.skuNo = skuNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setUserTelephone(String userTelephone) {
        this.userTelephone = userTelephone;
    }

    public int getYjjNumber() {
        return yjjNumber;
    }

    public void setYjjNumber(int yjjNumber) {
        this.yjjNumber = yjjNumber;
    }

    public OrderDetail getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderDetail orderItem) {
        this.orderItem = orderItem;
    }

    public String getProcessReturnMemo() {
        return processReturnMemo;
    }

    public void setProcessReturnMemo(String processReturnMemo) {
        this.processReturnMemo = processReturnMemo;
    }

    public String getOrderNoStr() {
        return orderNoStr;
    }

    public void setOrderNoStr(String orderNoStr) {
        this.orderNoStr = orderNoStr;
    }

    public String getApplyImageUrl() {
        return applyImageUrl;
    }

    public void setApplyImageUrl(String applyImageUrl) {
        this.applyImageUrl = applyImageUrl;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getBuyerMemo() {
        return buyerMemo;
    }

    public String getBuyerExpressComStr() {
        return buyerExpressComStr;
    }

    public void setBuyerExpressComStr(String buyerExpressComStr) {
        this.buyerExpressComStr = buyerExpressComStr;
    }

    public void setBuyerMemo(String buyerMemo) {
        this.buyerMemo = buyerMemo;
    }

    public String getExchangeReceivedTimeStr() {
        return exchangeReceivedTimeStr;
    }

    public void setExchangeReceivedTimeStr(String exchangeReceivedTimeStr) {
        this.exchangeReceivedTimeStr = exchangeReceivedTimeStr;
    }

    public String getSellerMemo() {
        return sellerMemo;
    }

    public void setSellerMemo(String sellerMemo) {
        this.sellerMemo = sellerMemo;
    }

    /**
     * Status codes for the status field. WAIT_EXAMINE is 0, the int default, so a ticket whose
     * status was never set matches it.
     */
    public static final int WAIT_EXAMINE = 0;// 待审核
    public static final int HAS_BEEN_REJECTED = 1;// 已拒绝
    public static final int WAIT_BUYER_SEND = 2;// 待买家发货
    public static final int WAIT_CONFIRM = 3;// 待确认
    public static final int WAIT_PAY = 4;
    /**
     * WAIT_RETURN_MONEY and EXCHANGE share the value 5, so comparing status with either name gives
     * the same result, and a switch cannot list both names as separate case labels.
     */
    public static final int WAIT_RETURN_MONEY = 5;// 待退款
    public static final int EXCHANGE = 5;// 换货完成
    /**
     * SELLER_SEND and RETURN_MONEY_SUCCESS share the value 6, so the same limits apply: equal
     * comparisons, and no two separate case labels.
     */
    public static final int SELLER_SEND = 6;
    public static final int RETURN_MONEY_SUCCESS = 6;// 退款成功
}
