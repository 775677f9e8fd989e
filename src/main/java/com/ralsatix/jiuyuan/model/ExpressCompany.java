/*
 * Wraps the company list in one field so the reply maps onto a single object; an absent list
 * leaves the field null rather than empty.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * Express companies offered for returning goods: option is the shown name, value the code sent
 * back.
 */
public class ExpressCompany {

    private List<ExpressCompanyBean> expressCompany;

    public List<ExpressCompanyBean> getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(List<ExpressCompanyBean> expressCompany) {
        this.expressCompany = expressCompany;
    }

    /**
     * Static, so entries are built without an outer ExpressCompany; both strings stay null until
     * set.
     */
    public static class ExpressCompanyBean {

        private String option;
        private String value;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
