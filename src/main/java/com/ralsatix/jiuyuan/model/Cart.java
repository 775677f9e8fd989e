/*
 * Holds one group of cart entries that share a Brand, together with an editing flag and the
 * group's category discount data: a flag, one CategoryDiscount, a discount amount and a list of
 * CategoryDiscountItem. It is Serializable, so every object stored in its fields when it is
 * written must be Serializable too, or writing fails with NotSerializableException.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 单个类型的购物车（name，id）
 */

public class Cart implements Serializable {

    /**
     * Fixed version id; changing it makes previously serialized Cart data fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3303254096662179892L;

    /**
     * 购物车商品信息
     */
    private List<CartItem> item;
    /**
     * 当前状态是否是完成与编辑状态，默认是完成状态
     */
    private boolean isEditing = false;

    private Brand brand;

    // 是否是分类折扣
    private boolean isVirtualCategory;
    // 分类折扣信息
    private CategoryDiscount categoryDiscount;

    private double discountMoney;

    private List<CategoryDiscountItem> categoryDiscountList;

    public List<CartItem> getItem() {
        return item;
    }

    public void setItem(List<CartItem> item) {
        this.item = item;
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Two setters write isEditing, setIsEditing here and setEditing further down, and both have
     * the same effect.
     */
    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public boolean isVirtualCategory() {
        return isVirtualCategory;
    }

    /**
     * Same pairing as isEditing: setIsVirtualCategory and setVirtualCategory both set this one
     * flag.
     */
    public void setIsVirtualCategory(boolean isVirtualCategory) {
        this.isVirtualCategory = isVirtualCategory;
    }

    public CategoryDiscount getCategoryDiscount() {
        return categoryDiscount;
    }

    public void setCategoryDiscount(CategoryDiscount categoryDiscount) {
        this.categoryDiscount = categoryDiscount;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(double discountMoney) {
        this.discountMoney = discountMoney;
    }

    public List<CategoryDiscountItem> getCategoryDiscountList() {
        return categoryDiscountList;
    }

    public void setCategoryDiscountList(List<CategoryDiscountItem> categoryDiscountList) {
        this.categoryDiscountList = categoryDiscountList;
    }

    public void setVirtualCategory(boolean virtualCategory) {
        isVirtualCategory = virtualCategory;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    /**
     * Non-static inner class, so each instance holds a hidden reference to its enclosing Cart, and
     * serializing a CategoryDiscount also writes that Cart.
     */
    public class CategoryDiscount implements Serializable {

        private static final long serialVersionUID = 5470752039205672917L;
        private double exceedMoney;
        private String id;
        // 1:达标
        private int isDiscount;
        private double minusMoney;
        private String name;

        public double getExceedMoney() {
            return exceedMoney;
        }

        public void setExceedMoney(double exceedMoney) {
            this.exceedMoney = exceedMoney;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDiscount(int isDiscount) {
            this.isDiscount = isDiscount;
        }

        public double getMinusMoney() {
            return minusMoney;
        }

        public void setMinusMoney(double minusMoney) {
            this.minusMoney = minusMoney;
        }

        /**
         * Returns the raw int; per the field note 1 means the threshold is met, and no other value
         * is interpreted here.
         */
        public int getIsDiscount() {
            return isDiscount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
