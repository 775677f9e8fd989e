/*
 * Tags an Intent with the FROM_TYPE_KEY extra set to 1, so the receiving activity can tell it was
 * opened from one of the app's own notifications.
 */
package com.ralsatix.jiuyuan.notification;

import android.content.Intent;

public class NotificationUtils {
    /**
     * Activity 中 从哪里跳转过来
     */
    public static final String FROM_TYPE_KEY = "activitybase_from_type_key";

    /**
     * 自己机器给自己发送的通知
     */
    private static final int FROM_TYPE_SYSTEM_NOTIFICATION = 1;

    public static void setFromType4SystemNotification(Intent intent) {
        intent.putExtra(FROM_TYPE_KEY, FROM_TYPE_SYSTEM_NOTIFICATION);
    }

}
