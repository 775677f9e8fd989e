package com.igexin.sdk;

/**
 * Stand-in for the Getui push SDK's PushConsts: the keys and command codes of the broadcast the
 * SDK sends to the app's receiver.
 */
public class PushConsts {
    /** Bundle key of the command code. */
    public static final String CMD_ACTION = "action";
    /** Command: a transmission message arrived; its bytes are under "payload". */
    public static final int GET_MSG_DATA = 10001;
}
