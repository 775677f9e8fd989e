/*
 * Carries one page of home-screen products as HomeGoodsMeta items, together with a PageQuery and a
 * nextDataUrl string for the next page; it stores what it is given and does no paging itself.
 */
package com.ralsatix.jiuyuan.model;

import java.util.ArrayList;

/**
 * Des：首页中的全部商品
 */

public class HomeQueryData {
    private String nextDataUrl;
    private PageQuery pageQuery;
    private ArrayList<HomeGoodsMeta> productList;

    public String getNextDataUrl() {
        return nextDataUrl;
    }

    public void setNextDataUrl(String nextDataUrl) {
        this.nextDataUrl = nextDataUrl;
    }

    public PageQuery getPageQuery() {
        return pageQuery;
    }

    public void setPageQuery(PageQuery pageQuery) {
        this.pageQuery = pageQuery;
    }

    public ArrayList<HomeGoodsMeta> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<HomeGoodsMeta> productList) {
        this.productList = productList;
    }
}
