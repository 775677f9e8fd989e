/*
 * Holds three URL strings, for the agreement, about and help pages, behind plain accessors, and is
 * Serializable with a fixed version id.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 帮助，关于九元
 */

public class HelpInfo implements Serializable{
    private static final long serialVersionUID = -8401657782270626731L;
    /**
     * The accessors keep this exact spelling, getAgreementlUrl and setAgreementlUrl, so lookups by
     * property name must use it.
     */
    private String agreementlUrl;

    private String aboutUrl;

    private String helpUrl;

    public String getAgreementlUrl() {
        return agreementlUrl;
    }

    public void setAgreementlUrl(String agreementlUrl) {
        this.agreementlUrl = agreementlUrl;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }
}
