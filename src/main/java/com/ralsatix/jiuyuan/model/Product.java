/*
 * Holds one cart or add-on list product as mutable, Serializable properties: prices in coins, yuan
 * and fen, a market price or range, a validity flag and nested purchase limits. The class has both
 * an id/name pair and a productId/productName pair, stored independently, and nothing here keeps
 * them in step.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车与凑单列表里的商品。
 */
public class Product implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1002913284083663445L;

    private String id;
    private String name;
    /**
     * The list is stored as given. For the product to serialize, it must be a serializable List
     * implementation such as ArrayList.
     */
    private List<String> detailImageArray;
    private int productId;
    private String productName;
    private String productImage;
    private int brandId;
    private int jiuCoin;// 玖币价
    private double cash;// 现金价
    /**
     * Independent of cash. A cash price of 19.9 corresponds to 1990 here, but the class does not
     * check it.
     */
    private int payAmountInCents;// 现金价（分）
    private int marketPrice;// 市场价
    /**
     * When marketPriceMin is 0, the single marketPrice applies. Otherwise min and max bound a
     * range, such as 100 to 150.
     */
    private int marketPriceMin;// 市场价区间下限，0 表示无区间
    private int marketPriceMax;// 市场价区间上限
    /**
     * A boolean defaults to false, so a Product built without setValidate(true) counts as expired
     * or delisted.
     */
    private boolean validate;// false 表示已过期或下架
    /**
     * RestrictInfo is Serializable, so this nested object serializes with the product; it reads
     * null when no limits were set.
     */
    private RestrictInfo restrictInfo;// 限购信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getDetailImageArray() {
        return detailImageArray;
    }

    public void setDetailImageArray(List<String> detailImageArray) {
        this.detailImageArray = detailImageArray;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getJiuCoin() {
        return jiuCoin;
    }

    public void setJiuCoin(int jiuCoin) {
        this.jiuCoin = jiuCoin;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public int getPayAmountInCents() {
        return payAmountInCents;
    }

    public void setPayAmountInCents(int payAmountInCents) {
        this.payAmountInCents = payAmountInCents;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getMarketPriceMin() {
        return marketPriceMin;
    }

    public void setMarketPriceMin(int marketPriceMin) {
        this.marketPriceMin = marketPriceMin;
    }

    public int getMarketPriceMax() {
        return marketPriceMax;
    }

    public void setMarketPriceMax(int marketPriceMax) {
        this.marketPriceMax = marketPriceMax;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public RestrictInfo getRestrictInfo() {
        return restrictInfo;
    }

    public void setRestrictInfo(RestrictInfo restrictInfo) {
        this.restrictInfo = restrictInfo;
    }
}
