/*
 * Pairs one page of goods with the paging state that came with it. Both fields stay null until
 * set, so callers check them before use.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * One page of a brand's "凑单" goods (CategoryManager.getBrandCoudanProducts).
 */
public class BrandCategory {

    private List<Product> productList;
    private PageQuery pageQuery;

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public PageQuery getPageQuery() {
        return pageQuery;
    }

    public void setPageQuery(PageQuery pageQuery) {
        this.pageQuery = pageQuery;
    }
}
