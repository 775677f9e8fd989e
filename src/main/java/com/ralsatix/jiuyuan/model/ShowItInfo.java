/*
 * Holds one page of show items along with its paging query and an optional banner with a link and
 * an image address. It has only getters and setters with no logic, and unset fields stay null.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

public class ShowItInfo {


    private Banner banner;
    private List<ShowItData> data;
    private PageQuery pageQuery;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public List<ShowItData> getData() {
        return data;
    }

    public void setData(List<ShowItData> data) {
        this.data = data;
    }

    public PageQuery getPageQuery() {
        return pageQuery;
    }

    public void setPageQuery(PageQuery pageQuery) {
        this.pageQuery = pageQuery;
    }

    /**
     * A non-static inner class, so each Banner is tied to an enclosing ShowItInfo instance. Code
     * outside this class must create one with outer.new Banner(), and a reflective deserializer
     * needs that enclosing instance too.
     */
    public class Banner {
        private String linkurl;
        private String url;

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
