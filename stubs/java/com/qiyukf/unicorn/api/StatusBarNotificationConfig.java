package com.qiyukf.unicorn.api;

import android.app.Activity;

/**
 * Stand-in for the customer-service chat SDK's notification settings: the activity that a tap on
 * the SDK's message notification opens.
 */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
