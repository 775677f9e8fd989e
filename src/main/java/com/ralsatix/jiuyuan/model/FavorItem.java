package com.ralsatix.jiuyuan.model;

/**
 * One entry of the favourites or browse history. hasMore is not sent by the server: the
 * manager copies the page's "more" flag onto the first item of each page.
 */
public class FavorItem {

    private Goods product;
    private boolean hasMore;

    public Goods getProduct() {
        return product;
    }

    public void setProduct(Goods product) {
        this.product = product;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
