/*
 * A lazily created singleton that posts and cancels the app's status bar notifications through the
 * system NotificationManager. The download progress notification lives under the fixed id
 * NOTIFICATION_UPDATE. showUpdateProgressNotification creates it, setUpdateProgress redraws it
 * only after that, and cancleUpdateNotify removes it and drops the stored Notification.
 * pushMessage posts a tappable message under a random id, remembers that id for cancelPushMessage
 * and announces it on the default EventBus. The Context passed on first use is kept for the
 * singleton's whole lifetime.
 */
package com.ralsatix.jiuyuan.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.event.MessageEvent;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class NotificationBarManager {
    public static final int NOTIFICATION_NEW_VERSION = 1;
    public static final int NOTIFICATION_UPDATE = 2;
    public static final int NOTIFICATION_PUSH = 3;
    /**
     * 备用的notification id
     */
    private static final int BACKUP_NOTIFICATION_ID = -1110;

    private Context mContext;
    private static NotificationBarManager mInstance;
    private NotificationManager mNotificationManager;
    private Notification mNotificationUpdate;
    /**
     * Starts at NOTIFICATION_PUSH so cancelPushMessage has an id before any push; each pushMessage
     * with an intent overwrites it, so this method can cancel only the latest push.
     */
    private int mLastPushId = NOTIFICATION_PUSH;

    /**
     * Not synchronized; the first caller's Context is stored, and later context arguments are
     * ignored.
     */
    public static NotificationBarManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotificationBarManager(context);
        }
        return mInstance;
    }

    private NotificationBarManager(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showUpdateProgressNotification(int progress) {
        // Values outside 0..100 are ignored, leaving any shown notification as it was.
        if (progress < 0 || progress > 100) {
            return;
        }

        // A new Notification on each call, replacing whatever is posted under NOTIFICATION_UPDATE.
        mNotificationUpdate = new Notification();
        mNotificationUpdate.icon = R.drawable.ic_launcher;
        // The ongoing flag stops the user from swiping it away; only cancleUpdateNotify or
        // cancelAllNotify removes it.
        mNotificationUpdate.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationUpdate.tickerText = "开始下载更新";

        // A tap opens the activity registered for this action, and the from-type extra marks it as
        // coming from a system notification.
        Intent notificationIntent = new Intent("com.netease.haitao.notification.update");
        NotificationUtils.setFromType4SystemNotification(notificationIntent);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 把PendingIntent放到notification类实例的contentIntent字段中
        mNotificationUpdate.contentIntent = contentIntent;

        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_bar);
        contentView.setTextViewText(R.id.status_title, "新版本下载中");

        contentView.setImageViewResource(R.id.status_icon,
                R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.status_progress_text, progress + "%");
        contentView.setProgressBar(R.id.statusbar_progress, 100, progress,
                false);

        mNotificationUpdate.contentView = contentView;
        mNotificationManager.notify(NOTIFICATION_UPDATE, mNotificationUpdate);
    }

    public void cancelPushMessage(){
        mNotificationManager.cancel(mLastPushId);
    }

    public void setUpdateProgress(int progress) {
        // Does nothing unless showUpdateProgressNotification ran first and the notification has
        // not been cancelled since.
        if (progress < 0 || progress > 100 || null == mNotificationUpdate
                || null == mNotificationUpdate.contentView) {
            return;
        }
        // A fresh RemoteViews replaces the old one instead of changing it; for progress 42 the
        // text reads "42%" and the bar sits at 42 of 100.
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_bar);
        contentView.setTextViewText(R.id.status_title, "新版本，下载中");
        contentView.setImageViewResource(R.id.status_icon,
                R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.status_progress_text, progress + "%");
        contentView.setProgressBar(R.id.statusbar_progress, 100, progress,
                false);

        mNotificationUpdate.contentView = contentView;
        mNotificationManager.notify(NOTIFICATION_UPDATE, mNotificationUpdate);
    }

    public void cancleUpdateNotify() {
        mNotificationManager.cancel(NOTIFICATION_UPDATE);
        // Setting the field to null turns later setUpdateProgress calls into no-ops until
        // showUpdateProgressNotification runs again.
        mNotificationUpdate = null;
    }


    /**
     * Push messages are not cancelled here; cancelPushMessage handles the most recent one.
     */
    public void cancelAllNotify() {
        cancleUpdateNotify();
        mNotificationManager.cancel(NOTIFICATION_NEW_VERSION);
        mNotificationManager.cancel(BACKUP_NOTIFICATION_ID);
    }

    public void pushMessage(String title, String alert, long when, Intent intent) {
        NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;


        mBuilder = new NotificationCompat.Builder(mContext);

        // A when of zero or less falls back to the current time.
        mBuilder.setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setWhen(when > 0 ? when : System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setColor(Color.parseColor("#ff6b84"))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R
                        .drawable.ic_launcher));

        // From API 21 on, the small icon becomes push_v21 instead of the launcher icon set above.
        if(Build.VERSION.SDK_INT >= 21){
            mBuilder.setSmallIcon(R.drawable.push_v21);
        }
        // Without an intent, nothing is posted and no event is sent; the built options are
        // discarded.
        if (intent != null) {

            // A random id from 0 to 99, so a new push can reuse an id and replace an earlier
            // notification.
            int index = (int)(Math.random() * 100);
            // A random request code keeps each PendingIntent distinct, so earlier notifications
            // keep their own intent extras.
            PendingIntent pendingIntent
                    = PendingIntent.getActivity(mContext, UUID.randomUUID().hashCode(), intent, 0);
            mBuilder.setContentIntent(pendingIntent);
            Notification notification = mBuilder.build();
            mNotifyMgr.notify(index, notification);
            mLastPushId = index;
            // Posted only after a notification was actually shown, so MessageEvent subscribers are
            // not told about pushes without an intent.
            EventBus.getDefault().post(new MessageEvent(1001));
        }
    }
}
