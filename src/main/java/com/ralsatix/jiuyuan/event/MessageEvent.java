package com.ralsatix.jiuyuan.event;

/**
 * Event holding one int code: 1001 new message arrived, 2001 cart changed, 4001 show the category tab.
 */
public class MessageEvent {

    private int what;

    public MessageEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
