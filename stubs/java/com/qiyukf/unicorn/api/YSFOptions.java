package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's options passed to Unicorn.init; holds only the
 * status-bar notification settings.
 */
public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
