/*
 * Groups the data an after-sales view draws on: return addresses, the service ticket, the finance
 * ticket, the process order, a display status name, the refund and exchange prompt texts, tracking
 * values and a reject reason. It has plain getters and setters with no logic. References stay null
 * until set, and afterSaleFlag reads as zero when it is never set.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

public class SaleServiceInfo {
    /**
     * The list is stored and returned by reference, with no copy or null check.
     */
    private List<Address> addresses;
    private ServiceTicket serviceTicket;
    private String showStatusName;
    private String refundTips;// 退款中退款描述
    private String replaceBrokenTip;// 换货中损坏提示
    private String replaceDeclare;// 换货中换货声明
    private String refundDeclare;//退货退款中的退货声明
    /**
     * trackTime and trackContext are plain strings held here on their own, apart from the ones in
     * OrderDetailsInfo; nothing copies values between the two classes.
     */
    private String trackTime;
    private String trackContext;
    /**
     * An int control value whose codes are not defined in this class, so callers must know the
     * meaning of each number.
     */
    private int afterSaleFlag;// 换退货控制标识
    private ProcessOrder processOrder;//处理订单
    /**
     * Stored and returned only; nothing here checks that it belongs to serviceTicket.
     */
    private FinanceTicket financeTicket;
    /**
     * 拒绝理由
     */
    private String rejectReason;

    public List<Address> getAddresses() {
        return addresses;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public ServiceTicket getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(ServiceTicket serviceTicket) {
        this.serviceTicket = serviceTicket;
    }

    public String getShowStatusName() {
        return showStatusName;
    }

    public void setShowStatusName(String showStatusName) {
        this.showStatusName = showStatusName;
    }

    public String getRefundTips() {
        return refundTips;
    }

    public void setRefundTips(String refundTips) {
        this.refundTips = refundTips;
    }

    public String getReplaceBrokenTip() {
        return replaceBrokenTip;
    }

    public void setReplaceBrokenTip(String replaceBrokenTip) {
        this.replaceBrokenTip = replaceBrokenTip;
    }

    public String getReplaceDeclare() {
        return replaceDeclare;
    }

    public void setReplaceDeclare(String replaceDeclare) {
        this.replaceDeclare = replaceDeclare;
    }

    public String getRefundDeclare() {
        return refundDeclare;
    }

    public void setRefundDeclare(String refundDeclare) {
        this.refundDeclare = refundDeclare;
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

    public int getAfterSaleFlag() {
        return afterSaleFlag;
    }

    public void setAfterSaleFlag(int afterSaleFlag) {
        this.afterSaleFlag = afterSaleFlag;
    }

    public ProcessOrder getProcessOrder() {
        return processOrder;
    }

    public void setProcessOrder(ProcessOrder processOrder) {
        this.processOrder = processOrder;
    }

    public FinanceTicket getFinanceTicket() {
        return financeTicket;
    }

    public void setFinanceTicket(FinanceTicket financeTicket) {
        this.financeTicket = financeTicket;
    }
}
