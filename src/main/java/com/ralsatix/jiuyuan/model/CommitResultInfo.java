package com.ralsatix.jiuyuan.model;

/**
 * Result of a phone bind/verify step: result is "SUCCESS" on success, resultMsg the text to show.
 */
public class CommitResultInfo {

    private String result;
    private String resultMsg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
