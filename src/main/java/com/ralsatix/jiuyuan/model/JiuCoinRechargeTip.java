/*
 * Holds four tip strings, two top lines, one bottom line and an image URL, with plain accessors
 * and no defaults.
 */
package com.ralsatix.jiuyuan.model;

public class JiuCoinRechargeTip {

    /**
     * The two top lines are separate fields, not a list, so a third line would need a new field
     * and accessors.
     */
    private String tipTop1;
    private String tipTop2;
    private String tipBottom;
    private String imgTipUrl;

    public String getTipTop1() {
        return tipTop1;
    }

    public void setTipTop1(String tipTop1) {
        this.tipTop1 = tipTop1;
    }

    public String getTipTop2() {
        return tipTop2;
    }

    public void setTipTop2(String tipTop2) {
        this.tipTop2 = tipTop2;
    }

    public String getTipBottom() {
        return tipBottom;
    }

    public void setTipBottom(String tipBottom) {
        this.tipBottom = tipBottom;
    }

    public String getImgTipUrl() {
        return imgTipUrl;
    }

    public void setImgTipUrl(String imgTipUrl) {
        this.imgTipUrl = imgTipUrl;
    }
}
