package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * One titled page of goods of the old-style "new goods" home module.
 */
public class HomeCategoryProducts {

    private String title;
    private List<Goods> products;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Goods> getProducts() {
        return products;
    }

    public void setProducts(List<Goods> products) {
        this.products = products;
    }
}
