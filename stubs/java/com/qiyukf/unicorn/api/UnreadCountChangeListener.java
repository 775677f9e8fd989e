package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's UnreadCountChangeListener: told when the number
 * of unread agent messages changes.
 */
public interface UnreadCountChangeListener {

    void onUnreadCountChange(int count);
}
