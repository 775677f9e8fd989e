/*
 * Holds one message-center entry as mutable properties behind plain getters and setters; no field
 * is checked or derived from another.
 */
package com.ralsatix.jiuyuan.model;

/**
 * One message of the message center. type: 1 web page, 2 article, 3 goods, 4 category, with
 * linkUrl as the target; pushTime in milliseconds.
 */
public class MessageItem {

    private long id;
    /**
     * The type is stored as given, so a value outside 1 to 4 is kept without complaint.
     */
    private int type;
    private String title;
    private String abstracts;
    private String image;
    private String linkUrl;
    /**
     * As a long in milliseconds, pushTime can be passed straight to java.util.Date or compared
     * with System.currentTimeMillis(); it reads 0 until set.
     */
    private long pushTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }
}
