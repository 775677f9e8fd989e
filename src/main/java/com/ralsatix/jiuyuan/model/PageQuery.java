/*
 * Plain paging state. Because more reads false until set, an unfilled object reports no further
 * pages.
 */
package com.ralsatix.jiuyuan.model;

/**
 * 分页信息：当前页码，以及服务端是否还有下一页。
 */
public class PageQuery {

    private int page;
    private boolean more;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
