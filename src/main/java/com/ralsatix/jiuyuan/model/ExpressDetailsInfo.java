/*
 * Holds four text values for one shipment: status name, item number, shipment number and
 * dispatching warehouse. Nothing is computed, and the numbers are kept as Strings, so leading
 * zeros and letters survive exactly as set.
 */
package com.ralsatix.jiuyuan.model;

public class ExpressDetailsInfo {
    /**
     *  状态名
     */
    private String orderStatusName;
    /**
     *  商品编号
     */
    private String itemNum;
    /**
     *  发货单号
     */
    private String expressNumber;
    /**
     *  发货仓库
     */
    private String wareHouseName;

    /**
     * Returns null until setOrderStatusName is called; no default is supplied.
     */
    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }
}
