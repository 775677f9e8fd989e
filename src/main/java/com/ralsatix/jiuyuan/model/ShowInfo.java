/*
 * Holds one page of show data together with its paging query and an average stored as a float. It
 * has only getters and setters; the list is returned by reference and stays null until set.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

public class ShowInfo {
    private List<ShowData> data;
    private PageQuery pageQuery;
    /**
     * A float that is only stored and returned; this class does not compute it from data.
     */
    private float aveLiker;

    public List<ShowData> getData() {
        return data;
    }

    public void setData(List<ShowData> data) {
        this.data = data;
    }

    public PageQuery getPageQuery() {
        return pageQuery;
    }

    public void setPageQuery(PageQuery pageQuery) {
        this.pageQuery = pageQuery;
    }

    public float getAveLiker() {
        return aveLiker;
    }

    public void setAveLiker(float aveLiker) {
        this.aveLiker = aveLiker;
    }
}
