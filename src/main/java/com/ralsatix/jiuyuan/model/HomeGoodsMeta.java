/*
 * Holds one goods tile as mutable properties, each read and written through a plain getter and
 * setter pair with no checks or conversion between them. Nothing links the price fields: setting
 * cash does not update payAmountInCents, so whoever fills the object must keep the yuan and fen
 * amounts consistent.
 */
package com.ralsatix.jiuyuan.model;

/**
 * A goods tile of the home and category lists. price and jiuCoin are coins, cash is yuan,
 * payAmountInCents is fen; id is text.
 */
public class HomeGoodsMeta {

    private String id;
    private String name;
    private String image;
    /**
     * Until set, every int here reads 0 and cash reads 0.0, so a zero price cannot be told apart
     * from one that was never set.
     */
    private int price;
    private int jiuCoin;
    private double cash;
    private int payAmountInCents;
    private int marketPrice;
    /**
     * Min and max are independent ints; nothing checks that min is at most max.
     */
    private int marketPriceMin;
    private int marketPriceMax;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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
}
