/*
 * Describes one SKU line as the cart holds it: an integer price, a snapshot string, a remaining
 * count and a numeric SKU id, Serializable with a fixed version id.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

public class CartSku implements Serializable {

    private static final long serialVersionUID = -555136695876245123L;
    /**
     * 售价（一分钱为单位的整数）
     */
    private int price;
    private String skuSnapshot;
    private int remainCount;
    private int skuId;

    /**
     * The value is in fen: 1999 stands for 19.99, so divide by 100 before showing it as yuan.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSkuSnapshot() {
        return skuSnapshot;
    }

    public void setSkuSnapshot(String skuSnapshot) {
        this.skuSnapshot = skuSnapshot;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
