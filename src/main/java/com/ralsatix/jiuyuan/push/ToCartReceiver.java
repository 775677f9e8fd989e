package com.ralsatix.jiuyuan.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at runtime for "com.ralsatix.jiuyuan.ToCart" by a screen that must close when the
 * user goes to the cart. A receiver registered on an Activity gets that Activity as its context,
 * which is finished; the payload is ignored.
 */
public class ToCartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
