package com.ralsatix.jiuyuan.event;

/**
 * WeChat result event: 1001 signed in with WeChat.
 */
public class WeChatEvent {

    private int what;

    public WeChatEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
