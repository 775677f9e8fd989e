/*
 * Carries an integer code as an event, with SHOWEVENT_SUCCESS as one predefined code value.
 */
package com.ralsatix.jiuyuan.event;

public class ShowEvent {
    public static final int SHOWEVENT_SUCCESS = 100;

    public ShowEvent(int what) {
        this.what = what;
    }
    private int what;

    public int getWhat() {
        return what;
    }
}
