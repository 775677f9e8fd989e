package com.qiyukf.unicorn.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the customer-service chat SDK's Unicorn entry point. No chat service is reached
 * on this machine: it records the user info and the last consultation opened (title and
 * source). An agent's message arrives only through receiveMessage (the chat server's part): it
 * counts as unread until a consultation is opened, calls the unread listeners and shows the
 * SDK's notification, whose tap opens the notification entrance given to init.
 */
public final class Unicorn {

    private static final String TAG = "Unicorn";

    private static YSFUserInfo sUserInfo;
    private static String sLastTitle;
    private static ConsultSource sLastSource;
    private static final List<UnreadCountChangeListener> sListeners = new ArrayList<>();
    private static Context sContext;
    private static YSFOptions sOptions;
    private static int sUnread;

    /**
     * The extra the SDK puts on the notification entrance's intent.
     */
    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN";

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sContext = context.getApplicationContext();
        sOptions = options;
        sUnread = 0;
        return true;
    }

    /**
     * An agent's message reaching this user: unread count up, listeners called, and the SDK's
     * notification shown when init named a notification entrance.
     */
    public static void receiveMessage(String text) {
        sUnread++;
        for (UnreadCountChangeListener listener : new ArrayList<>(sListeners)) {
            listener.onUnreadCountChange(sUnread);
        }
        if (sOptions == null || sOptions.statusBarNotificationConfig == null
                || sOptions.statusBarNotificationConfig.notificationEntrance == null) {
            return;
        }
        Intent intent = new Intent(sContext, sOptions.statusBarNotificationConfig.notificationEntrance)
                .putExtra(EXTRA_NOTIFY_CONTENT, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(sContext)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("客服消息")
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(sContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        ((NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(TAG, 1, notification);
    }

    public static boolean isServiceAvailable() {
        return true;
    }

    /**
     * Sets the user the chat is held for; null when the user logs out.
     */
    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return true;
    }

    /**
     * Opens a consultation with the given window title, coming from source; its messages count as
     * read.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        sLastTitle = title;
        sLastSource = source;
        sUnread = 0;
        Log.i(TAG, "consult opened: " + title + " from " + (source == null ? null : source.sourceUri)
                + " for user " + (sUserInfo == null ? null : sUserInfo.userId));
    }

    public static int getUnreadCount() {
        return sUnread;
    }

    /**
     * add true registers the listener, false removes it.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        } else {
            sListeners.remove(listener);
        }
    }
}
