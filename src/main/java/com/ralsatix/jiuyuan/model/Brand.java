package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * A brand as shown on goods, cart groups and home modules. brandIdentity is the brand logo
 * of the cart group and brand pages, logo the small logo next to a goods row. isDiscount is 1
 * when the brand runs "spend exceedMoney, get minusMoney off" (JSON key "isDiscount").
 */
public class Brand implements Serializable {

    private static final long serialVersionUID = 4702186541950913374L;

    private int id;
    private String brandName;
    private String brandIdentity;
    private String logo;
    private String description;
    // 1:满减活动
    private int isDiscount;
    // 满
    private double exceedMoney;
    // 减
    private double minusMoney;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandIdentity() {
        return brandIdentity;
    }

    public void setBrandIdentity(String brandIdentity) {
        this.brandIdentity = brandIdentity;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int isDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public double getExceedMoney() {
        return exceedMoney;
    }

    public void setExceedMoney(double exceedMoney) {
        this.exceedMoney = exceedMoney;
    }

    public double getMinusMoney() {
        return minusMoney;
    }

    public void setMinusMoney(double minusMoney) {
        this.minusMoney = minusMoney;
    }
}
