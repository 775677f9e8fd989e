/*
 * Pairs a list of NewHomeModule entries with the PageQuery that goes with them; both are stored
 * and returned as given, with no copying.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

public class NewHomeInfo {
    private List<NewHomeModule> modules;
    private PageQuery pageQuery;

    public List<NewHomeModule> getModules() {
        return modules;
    }

    public void setModules(List<NewHomeModule> modules) {
        this.modules = modules;
    }

    public PageQuery getPageQuery() {
        return pageQuery;
    }

    public void setPageQuery(PageQuery pageQuery) {
        this.pageQuery = pageQuery;
    }
}
