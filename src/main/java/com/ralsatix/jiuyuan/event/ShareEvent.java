package com.ralsatix.jiuyuan.event;

/**
 * Share result from WeChat: 101 shared, 102 not shared.
 */
public class ShareEvent {

    private int what;

    public ShareEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
