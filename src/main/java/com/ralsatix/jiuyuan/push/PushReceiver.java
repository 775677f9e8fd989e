/*
 * Turns a Getui transmission broadcast into a status-bar notification. Only GET_MSG_DATA commands
 * that carry a byte payload go on; the payload is decoded as UTF-8 JSON into a MessageItem.
 * UrlUtils then picks the Intent to open, and NotificationBarManager posts the title, abstracts
 * and push time with it. Any exception on that path is logged and the broadcast is dropped.
 */
package com.ralsatix.jiuyuan.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushConsts;
import com.ralsatix.jiuyuan.model.MessageItem;
import com.ralsatix.jiuyuan.notification.NotificationBarManager;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.UrlUtils;

import java.nio.charset.Charset;

/**
 * Getui's broadcast receiver: a transmission message's payload is a message-centre item
 * (title, abstracts, type, linkUrl, pushTime) shown as a notification that opens the screen
 * UrlUtils.getMessageIntent gives for it.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Intents without extras and every other command type end here without doing any work.
        if (bundle == null || bundle.getInt(PushConsts.CMD_ACTION) != PushConsts.GET_MSG_DATA) {
            return;
        }
        byte[] payload = bundle.getByteArray("payload");
        if (payload == null) {
            return;
        }
        try {
            // The charset is named explicitly, so decoding does not depend on the device's default
            // charset.
            MessageItem item = JSON.parseObject(new String(payload, Charset.forName("UTF-8")), MessageItem.class);
            Intent open = UrlUtils.getMessageIntent(context, item);
            NotificationBarManager.getInstance(context).pushMessage(item.getTitle(), item.getAbstracts(),
                    item.getPushTime(), open);
        } catch (Exception e) {
            // Only the exception message is logged, never the payload itself.
            LogUtils.e("PushReceiver", "bad payload: " + e.getMessage());
        }
    }
}
