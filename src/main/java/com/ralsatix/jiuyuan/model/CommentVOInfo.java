package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * One reviewed goods of a show post: the goods, its sku props (colour first, size second)
 * and the time of the review as text.
 */
public class CommentVOInfo {

    private int id;
    private String productId;
    private Goods product;
    private List<SkuProps> skuProps;
    private String updateTimeStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Goods getProduct() {
        return product;
    }

    public void setProduct(Goods product) {
        this.product = product;
    }

    public List<SkuProps> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SkuProps> skuProps) {
        this.skuProps = skuProps;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }
}
