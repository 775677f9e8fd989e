package com.ralsatix.jiuyuan.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers a subscriber with the default EventBus at most once, and unregisters it only when
 * registered.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
