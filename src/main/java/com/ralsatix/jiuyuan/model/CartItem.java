package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * One goods row of the cart: product, chosen sku and count. isSelected is 1 when ticked.
 * editing and hasGoods are local display states of the row; skuProps and skuMap let the row
 * change its sku as on the goods page (skuMap is the raw JSON text keyed "7:colour;8:size").
 */
public class CartItem implements Serializable {

    private static final long serialVersionUID = 7166318702480315294L;

    private long id;
    private Product product;
    private CartSku sku;
    private Brand brand;
    private int buyCount;
    // 1:选中
    private int isSelected;
    private List<Sku> skuProps;
    private String skuMap;
    private boolean isEditing;
    // 是否有货
    private boolean hasGoods;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public CartSku getSku() {
        return sku;
    }

    public void setSku(CartSku sku) {
        this.sku = sku;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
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

    public List<Sku> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<Sku> skuProps) {
        this.skuProps = skuProps;
    }

    public String getSkuMap() {
        return skuMap;
    }

    public void setSkuMap(String skuMap) {
        this.skuMap = skuMap;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    public boolean isHasGoods() {
        return hasGoods;
    }

    public void setHasGoods(boolean hasGoods) {
        this.hasGoods = hasGoods;
    }
}
