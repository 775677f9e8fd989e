/*
 * Holds one home banner as three strings with plain accessors; nothing checks that they are valid
 * URLs or that any of them is set.
 */
package com.ralsatix.jiuyuan.model;

/**
 * Describe:新版首页Banner数据模型
 */

public class NewHomeBanner {

    /**
     * 跳转到的地址
     */
    private String bannerSelect;
    /**
     * bannerUrl and linkBannerUrl are independent strings, and which one a view uses is decided
     * outside this class.
     */
    private String bannerUrl;
    private String linkBannerUrl;

    public String getBannerSelect() {
        return bannerSelect;
    }

    public void setBannerSelect(String bannerSelect) {
        this.bannerSelect = bannerSelect;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLinkBannerUrl() {
        return linkBannerUrl;
    }

    public void setLinkBannerUrl(String linkBannerUrl) {
        this.linkBannerUrl = linkBannerUrl;
    }
}
