/*
 * Serializable per-status order counter, one entry of UserData.orderNewStatusList: status picks
 * the order state, count says how many orders are in it, and dataUrl locates their list.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 个人中心里某一订单状态的订单数。status 为 0 待付款、10 待发货、20 审核中、
 * 50 待收货、80/90 售后。
 */
public class UserOrder implements Serializable {

    private static final long serialVersionUID = 408665515643538410L;

    /**
     * Any int is stored as given, and an unset status reads 0, the 待付款 code.
     */
    private int status;
    private int count;
    private String dataUrl;// 该状态订单列表的地址（相对 HOST）

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
