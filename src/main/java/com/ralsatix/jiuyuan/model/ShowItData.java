/*
 * Groups the items waiting to be shown under one brand; the list is stored by reference and reads
 * null until set.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * 晒单页里一个品牌下的待晒商品。
 */
public class ShowItData {

    private Brand brand;
    private List<CommentVOInfo> commentVOGroup;

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public List<CommentVOInfo> getCommentVOGroup() {
        return commentVOGroup;
    }

    public void setCommentVOGroup(List<CommentVOInfo> commentVOGroup) {
        this.commentVOGroup = commentVOGroup;
    }
}
