package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the customer-service chat SDK's Unicorn entry point. No chat service is reached
 * on this machine: it records the user info and the last consultation opened (title and
 * source), and no agent message ever arrives, so the unread count stays 0 and the listeners are
 * kept but never called.
 */
public final class Unicorn {

    private static final String TAG = "Unicorn";

    private static YSFUserInfo sUserInfo;
    private static String sLastTitle;
    private static ConsultSource sLastSource;
    private static final List<UnreadCountChangeListener> sListeners = new ArrayList<>();

    private Unicorn() {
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
     * Opens a consultation with the given window title, coming from source.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        sLastTitle = title;
        sLastSource = source;
        Log.i(TAG, "consult opened: " + title + " from " + (source == null ? null : source.sourceUri)
                + " for user " + (sUserInfo == null ? null : sUserInfo.userId));
    }

    public static int getUnreadCount() {
        return 0;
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
