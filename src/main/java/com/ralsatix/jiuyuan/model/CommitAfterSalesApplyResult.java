/*
 * Carries the outcome of submitting an after-sales application: a status string and the
 * ServiceTicket returned with it.
 */
package com.ralsatix.jiuyuan.model;

public class CommitAfterSalesApplyResult {
    // "successed" "failed"
    private String result;
    private ServiceTicket serviceTicket;

    /**
     * Compare with equals against the exact strings in the field note, spelling included.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ServiceTicket getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(ServiceTicket serviceTicket) {
        this.serviceTicket = serviceTicket;
    }
}
