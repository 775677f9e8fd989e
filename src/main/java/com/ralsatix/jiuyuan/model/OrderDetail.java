/*
 * Holds one line of an order: the product, the chosen SKU, the quantity, the money and coins it
 * took, and whether after-sale service may be requested. All fields are plain properties with no
 * validation.
 */
package com.ralsatix.jiuyuan.model;

/**
 * 订单中的一条商品明细（订单项）。
 */
public class OrderDetail {

    private int id;// 订单项id
    private long productId;
    /**
     * The nested Goods object is set independently of productId, so it can be null while productId
     * holds a value.
     */
    private Goods product;
    private int skuId;
    private String skuSnapshot;// 规格快照，如 "颜色：红  尺寸：M"
    private int buyCount;// 购买数量
    /**
     * As a double, this amount can carry binary rounding error when items are summed; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double totalMoney;// 该项实付金额
    private int totalUnavalCoinUsed;// 该项使用的玖币
    /**
     * Stored as a raw int, so a value other than 0 or 1 is kept unchanged; it reads 0 until set.
     */
    private int afterSaleFlag;// 0 不可申请售后，1 可申请

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public Goods getProduct() {
        return product;
    }

    public void setProduct(Goods product) {
        this.product = product;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuSnapshot() {
        return skuSnapshot;
    }

    public void setSkuSnapshot(String skuSnapshot) {
        this.skuSnapshot = skuSnapshot;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalUnavalCoinUsed() {
        return totalUnavalCoinUsed;
    }

    public void setTotalUnavalCoinUsed(int totalUnavalCoinUsed) {
        this.totalUnavalCoinUsed = totalUnavalCoinUsed;
    }

    public int getAfterSaleFlag() {
        return afterSaleFlag;
    }

    public void setAfterSaleFlag(int afterSaleFlag) {
        this.afterSaleFlag = afterSaleFlag;
    }
}
