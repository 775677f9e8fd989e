package com.ralsatix.jiuyuan.model;

/**
 * One bottom-tab icon of the CONFIG reply: index 0 home, 1 category, 2 scan, 3 account, 4 cart.
 */
public class HomeIcon {

    private int index;
    private String iconUrl;
    private String iconOnUrl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconOnUrl() {
        return iconOnUrl;
    }

    public void setIconOnUrl(String iconOnUrl) {
        this.iconOnUrl = iconOnUrl;
    }
}
