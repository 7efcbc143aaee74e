/*
 * Posts a single system notification for incoming IM messages while the app is in the background.
 * PushNotify runs a chain of early returns: it stops on a null message, when the app is in the
 * foreground, for a conversation that is neither group nor C2C, for a message sent by this user,
 * or for a receive-without-notify flag. Every notification uses the same id, so a new one replaces
 * the previous one, and reset removes it.
 */
package com.lornenia.nvpu.IM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.lornenia.nvpu.AiAiApplication;
import com.lornenia.nvpu.R;
import com.lornenia.nvpu.ui.activity.MainActivity;

public class PushUtil {

    /**
     * Within this class only resetPushNum writes this counter.
     */
    private static int pushNum = 0;
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static PushUtil instance = new PushUtil();
    private final int pushId=1000;
    private PushUtil(){
    }
    public static PushUtil getInstance(){
        return instance;
    }

    public void PushNotify(final TIMMessage msg) {
        if (msg == null) {
            return;
        }

        if (Foreground.get().isForeground()){//若在前台不发送通知
            return;
        }

        if ((msg.getConversation().getType() != TIMConversationType.Group) &&
                (msg.getConversation().getType() != TIMConversationType.C2C)){
            return;
        }

        if (msg.isSelf()) return;

        //消息被设置为接收消息，但不提醒
        if (msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) return;

        // The title is the app name and the text is fixed, so the notification never shows the
        // sender or the message content.
        String senderStr = AiAiApplication.getInstance().getResources().getString(R.string.app_name);
        String contentStr = "你收到了一条新消息";

        NotificationManager mNotificationManager = (NotificationManager)
                AiAiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AiAiApplication.getInstance());
        Intent notificationIntent = new Intent(AiAiApplication.getInstance(), MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in the task instead of
        // stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no flags, so every notification gets the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(AiAiApplication.getInstance(), 0,notificationIntent, 0);
        mBuilder.setContentTitle(senderStr)     //标题
                .setContentText(contentStr)     //内容
                .setContentIntent(pendingIntent) //设置通知栏点击意图
                .setTicker(senderStr + ":" + contentStr) //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.icon);
        Notification notify = mBuilder.build();
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed pushId makes each new message overwrite the last notification rather than add
        // another.
        mNotificationManager.notify(pushId, notify);
    }

    public static void resetPushNum(){
        pushNum = 0;
    }

    /**
     * Cancels the notification with the shared id, clearing whatever PushNotify posted last.
     */
    public void reset() {
        NotificationManager manager = (NotificationManager)
                AiAiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(pushId);
    }
}
