package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * Reply of GET_CART. items holds the cart groups (one Cart per brand or discount category);
 * when it is empty, allGroupMap holds all items as one group. count is the total number of
 * goods, firstDiscountAble is "YES" when the first-order discount applies.
 */
public class CartData {

    private List<Cart> items;
    private Cart allGroupMap;
    private int count;
    private List<CategoryDiscountItem> allDiscountList;
    private CartAdInfo ad;
    private String firstDiscountAble;
    private double firstDiscount;
    private String firstDiscountTips;

    public List<Cart> getItems() {
        return items;
    }

    public void setItems(List<Cart> items) {
        this.items = items;
    }

    public Cart getAllGroupMap() {
        return allGroupMap;
    }

    public void setAllGroupMap(Cart allGroupMap) {
        this.allGroupMap = allGroupMap;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CategoryDiscountItem> getAllDiscountList() {
        return allDiscountList;
    }

    public void setAllDiscountList(List<CategoryDiscountItem> allDiscountList) {
        this.allDiscountList = allDiscountList;
    }

    public CartAdInfo getAd() {
        return ad;
    }

    public void setAd(CartAdInfo ad) {
        this.ad = ad;
    }

    public String getFirstDiscountAble() {
        return firstDiscountAble;
    }

    public void setFirstDiscountAble(String firstDiscountAble) {
        this.firstDiscountAble = firstDiscountAble;
    }

    public double getFirstDiscount() {
        return firstDiscount;
    }

    public void setFirstDiscount(double firstDiscount) {
        this.firstDiscount = firstDiscount;
    }

    public String getFirstDiscountTips() {
        return firstDiscountTips;
    }

    public void setFirstDiscountTips(String firstDiscountTips) {
        this.firstDiscountTips = firstDiscountTips;
    }
}
