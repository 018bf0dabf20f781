package com.fenvetix.cashier.ui.custom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 状态栏提醒(还款、缴费提醒)
 */
public class NotificationCreator {

    private static final NotificationCreator instance = new NotificationCreator();

    private static final String CHANNEL_ID = "cashier_reminder";

    public static NotificationCreator getInstance() {
        return instance;
    }

    public void createNotification(Context context, String ticker, int icon, String title, String content) {
        notify(context, null, ticker, icon, title, content, ticker.hashCode());
    }

    /**
     * 点击提醒打开target页面
     */
    public void createNotification(Context context, Class<?> target, String ticker, int icon, String title,
            String content, int id) {
        notify(context, target, ticker, icon, title, content, id);
    }

    private void notify(Context context, Class<?> target, String ticker, int icon, String title, String content, int id) {
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(icon).setTicker(ticker)
                .setContentTitle(title).setContentText(content).setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        if (target != null) {
            Intent intent = new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
