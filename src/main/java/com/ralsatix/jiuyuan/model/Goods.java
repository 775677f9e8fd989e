/*
 * Plain Serializable holder of a product with no logic of its own, filled and read through getters
 * and setters. Serializing a Goods also serializes its Brand, which is Serializable too. It also
 * serializes the detailImageArray list, whose runtime class must itself be serializable or
 * writeObject fails with NotSerializableException.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the goods page, show posts, favourites and order rows show it. jiuCoin and cash
 * are the price in coins and yuan as text; market prices and price are whole numbers; brandId
 * and id are text. buyCount, colorId and sizeId hold the choice made on the goods page.
 */
public class Goods implements Serializable {

    /**
     * Fixed, so goods serialized by another build still read back; changing it breaks that with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3517204457319916063L;

    /**
     * Text, unlike the int id of Brand.
     */
    private String id;
    private String name;
    // 商品款号
    private String clothesNumber;
    private String brandId;
    /**
     * The nested brand is a separate field from brandId; nothing here keeps the two consistent.
     */
    private Brand brand;
    private List<String> detailImageArray;
    /**
     * Three separate image fields; this class does not choose which one is shown.
     */
    private String image;
    private String defaultImg;
    private String promotionImage;
    /**
     * Prices as text, so any arithmetic needs parsing first, for example
     * Double.parseDouble("12.5"), which throws on text that is not a number.
     */
    private String jiuCoin;
    private String cash;
    private int price;
    /**
     * Amount in cents as an int: 1250 is 12.50 yuan, and the largest value, 2147483647, is
     * 21474836.47 yuan.
     */
    private int payAmountInCents;
    private int marketPrice;
    /**
     * Min and max bound a market price range beside the single marketPrice; nothing here keeps min
     * <= max.
     */
    private int marketPriceMin;
    private int marketPriceMax;
    /**
     * Colour and size sit beside colorId and sizeId, and all four are text.
     */
    private String color;
    private String size;
    private String colorId;
    private String sizeId;
    /**
     * Starts at 0, so a goods never chosen reports a count of 0.
     */
    private int buyCount;
    // 是否在售
    private boolean onSaling;
    // 是否已收藏
    private boolean hasFavorite;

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

    public String getClothesNumber() {
        return clothesNumber;
    }

    public void setClothesNumber(String clothesNumber) {
        this.clothesNumber = clothesNumber;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public List<String> getDetailImageArray() {
        return detailImageArray;
    }

    public void setDetailImageArray(List<String> detailImageArray) {
        this.detailImageArray = detailImageArray;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getPromotionImage() {
        return promotionImage;
    }

    public void setPromotionImage(String promotionImage) {
        this.promotionImage = promotionImage;
    }

    public String getJiuCoin() {
        return jiuCoin;
    }

    public void setJiuCoin(String jiuCoin) {
        this.jiuCoin = jiuCoin;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * To get yuan, divide by 100.0, because integer division drops the cents (1250 / 100 is 12).
     */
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    /**
     * Both flags default to false, so a goods with neither flag set counts as not on sale and not
     * favourited.
     */
    public boolean isOnSaling() {
        return onSaling;
    }

    public void setOnSaling(boolean onSaling) {
        this.onSaling = onSaling;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }
}
