/*
 * Six independent string properties, Serializable so that the whole object can be passed as one
 * value; any field left unset reads null.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 分享内容：标题、描述、链接、缩略图，以及分享面板上的活动标题和规则。
 */
public class ShareContent implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 631196481723830978L;

    /**
     * The title belongs to the shared content itself and shareTitle to the panel. Setting one
     * leaves the other untouched.
     */
    private String title;
    private String description;
    private String url;
    private String imageUrl;
    private String shareTitle;
    private String shareRule;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareRule() {
        return shareRule;
    }

    public void setShareRule(String shareRule) {
        this.shareRule = shareRule;
    }
}
