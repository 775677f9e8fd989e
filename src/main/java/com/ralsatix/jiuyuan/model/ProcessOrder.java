/*
 * Holds only the exchange delivery string, as a single mutable property with no parsing.
 */
package com.ralsatix.jiuyuan.model;

/**
 * 售后换货时的处理单。
 */
public class ProcessOrder {

    private String expressInfo;// 换货收货信息 "姓名,电话,地址"

    public String getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(String expressInfo) {
        this.expressInfo = expressInfo;
    }
}
