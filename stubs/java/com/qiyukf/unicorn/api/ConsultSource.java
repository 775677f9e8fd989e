package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's ConsultSource: where a consultation was opened
 * from (page URL, page title, a custom string) and the service group to route it to.
 */
public class ConsultSource {

    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;

    /**
     * Service group the consultation goes to; 0 means any.
     */
    public long groupId;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
