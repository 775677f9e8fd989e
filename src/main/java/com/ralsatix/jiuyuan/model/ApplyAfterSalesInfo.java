/*
 * Groups what an after-sales application form draws on: three lists of ApplyOption pairs, for
 * return count, return reason and receive status, plus the order in two shapes. Every accessor
 * hands the stored reference straight through, so a caller that changes a returned list changes
 * the list held here.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

public class ApplyAfterSalesInfo {
    private List<ApplyOption> applyReturnCountList;
    private List<ApplyOption> applyReturnReasonList;
    private List<ApplyOption> receiveStatusList;
    /**
     * The types run crosswise to the names: orderItem holds an OrderDetail and orderNew holds an
     * OrderItem, so check the type, not the name, before using either.
     */
    private OrderDetail orderItem;
    private OrderItem orderNew;
    public List<ApplyOption> getApplyReturnCountList() {
        return applyReturnCountList;
    }

    public void setApplyReturnCountList(List<ApplyOption> applyReturnCountList) {
        this.applyReturnCountList = applyReturnCountList;
    }

    public List<ApplyOption> getApplyReturnReasonList() {
        return applyReturnReasonList;
    }

    public void setApplyReturnReasonList(List<ApplyOption> applyReturnReasonList) {
        this.applyReturnReasonList = applyReturnReasonList;
    }

    public List<ApplyOption> getReceiveStatusList() {
        return receiveStatusList;
    }

    public void setReceiveStatusList(List<ApplyOption> receiveStatusList) {
        this.receiveStatusList = receiveStatusList;
    }

    public OrderDetail getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderDetail orderItem) {
        this.orderItem = orderItem;
    }

    public OrderItem getOrderNew() {
        return orderNew;
    }

    public void setOrderNew(OrderItem orderNew) {
        this.orderNew = orderNew;
    }

    /**
     * A non-static inner class, so building one with new needs an enclosing ApplyAfterSalesInfo
     * instance, as in info.new ApplyOption().
     */
    public class ApplyOption {
        // 此option不是id!!
        private String option;
        private String value;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


}
