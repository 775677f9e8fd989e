/*
 * Bundles the product, chosen SKU and brand of one confirm-page item. Because the class is
 * Serializable, Goods and Brand must also be serializable for a populated object to serialize.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 确认订单页里的一件商品：商品、所选 SKU（含购买数量）和品牌。
 */
public class OrderGoodsItem implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 919436635452972550L;

    private Goods product;
    private Sku sku;
    private Brand brand;

    public Goods getProduct() {
        return product;
    }

    public void setProduct(Goods product) {
        this.product = product;
    }

    public Sku getSku() {
        return sku;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }
}
