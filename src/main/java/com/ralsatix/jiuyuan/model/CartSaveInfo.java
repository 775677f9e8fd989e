/*
 * Flat record of one cart row with ids, count and tick state only, and no nested product or sku
 * objects, so each element of the sent array stays small.
 */
package com.ralsatix.jiuyuan.model;

/**
 * What SAVE_CART stores for one cart row; CartManager.saveCart sends a JSON array of these.
 */
public class CartSaveInfo {

    /**
     * long like CartItem.id, while productId and skuId are int.
     */
    private long id;
    private int productId;
    private int skuId;
    private int buyCount;
    /**
     * An int flag, as in CartItem, not a boolean.
     */
    private int isSelected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
