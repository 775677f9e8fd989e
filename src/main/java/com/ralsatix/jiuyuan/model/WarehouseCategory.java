package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * 仓库凑单商品列表的一页。
 */
public class WarehouseCategory {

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
