/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class TIMOfflinePushNotification {
    private static final int NOTIFY_ID = 1;
    private final TIMMessage msg;

    TIMOfflinePushNotification(TIMMessage msg) {
        this.msg = msg;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return msg.getRecvFlag();
    }

    /** Posts the notification: the app's name, and the message's push text when it has one. */
    public void doNotify(Context context, int icon) {
        TIMMessageOfflinePushSettings settings = msg.offlinePushSettings;
        String text = settings != null && settings.descr != null ? settings.descr : "new message";
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
    }
}
