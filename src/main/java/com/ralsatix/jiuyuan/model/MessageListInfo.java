/*
 * Pairs one page of messages with its paging state. The setter stores the caller's list itself, so
 * later changes to that list show through getData.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * One page of messages.
 */
public class MessageListInfo {

    private List<MessageItem> data;
    private PageQuery pageQuery;

    public List<MessageItem> getData() {
        return data;
    }

    public void setData(List<MessageItem> data) {
        this.data = data;
    }

    public PageQuery getPageQuery() {
        return pageQuery;
    }

    public void setPageQuery(PageQuery pageQuery) {
        this.pageQuery = pageQuery;
    }
}
