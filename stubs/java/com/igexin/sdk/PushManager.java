package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager. No push service is reached: initialize() makes
 * this install's client id on the machine (a random UUID kept in the app's SharedPreferences),
 * and getClientid() returns it, or null before the first initialize(). A transmission message
 * arrives only through deliver (the push service's part), which broadcasts it to the app's
 * receiver the way the SDK does: action "com.igexin.sdk.action.<package>", command
 * PushConsts.GET_MSG_DATA with the bytes under "payload".
 */
public class PushManager {

    private static final String PREFS_NAME = "push_manager";
    private static final String KEY_CLIENT_ID = "client_id";

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    public void deliver(Context context, String taskId, byte[] payload) {
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        intent.putExtra("taskid", taskId);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }
}
