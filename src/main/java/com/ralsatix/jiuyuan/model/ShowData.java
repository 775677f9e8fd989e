/*
 * Holds one buyer show as mutable properties. Because it is Serializable, each SkuProps in
 * skuProps must be serializable for a populated object to serialize.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条买家秀（评价）。
 */
public class ShowData implements Serializable {

    /**
     * Changing this value breaks deserialization of earlier serialized instances.
     */
    private static final long serialVersionUID = 853299788345558188L;

    private String userNickname;
    private String userIcon;
    private String content;
    /**
     * This field is text, not a list, so readers must parse it as JSON; for example,
     * [{"url":"a.jpg"},{"url":"b.jpg"}] yields two image addresses.
     */
    private String imageUrl;// 图片 JSON 数组文本，元素为 {"url": ...}
    private String updateTimeStr;// 更新时间（已格式化）
    private List<SkuProps> skuProps;

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public List<SkuProps> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SkuProps> skuProps) {
        this.skuProps = skuProps;
    }
}
