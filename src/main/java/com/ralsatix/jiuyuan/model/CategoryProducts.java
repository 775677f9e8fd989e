package com.ralsatix.jiuyuan.model;

/**
 * One page of a category's goods (CATEGORY_PRODUCTS): the product page of HomeQueryData plus
 * the category name, so the same goods list can show both.
 */
public class CategoryProducts extends HomeQueryData {

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
