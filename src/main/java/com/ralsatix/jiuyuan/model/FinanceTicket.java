/*
 * Plain holder of four refund fields with no logic; unset strings stay null and an unset time
 * stays 0.
 */
package com.ralsatix.jiuyuan.model;

/**
 * The refund record of an after-sale request. returnTime is a time in milliseconds.
 */
public class FinanceTicket {

    // 退款方式
    private String returnTypeName;
    // 退款编号
    private String returnNo;
    /**
     * long because millisecond times pass Integer.MAX_VALUE (2147483647 ms, about 24.8 days after
     * 1970); 0 when unset, which is the epoch start.
     */
    private long returnTime;
    // 退款说明
    private String returnMemo;

    public String getReturnTypeName() {
        return returnTypeName;
    }

    public void setReturnTypeName(String returnTypeName) {
        this.returnTypeName = returnTypeName;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public String getReturnMemo() {
        return returnMemo;
    }

    public void setReturnMemo(String returnMemo) {
        this.returnMemo = returnMemo;
    }
}
