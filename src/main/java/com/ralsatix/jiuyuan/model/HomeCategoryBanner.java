package com.ralsatix.jiuyuan.model;

/**
 * One banner of an old-style home module: the image and the page it opens.
 */
public class HomeCategoryBanner {

    private String imgUrl;
    private String targetUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
