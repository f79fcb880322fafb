/*
 * Notifier over the system NotificationManager. Both calls pass a null tag, so the integer id
 * alone identifies a notification, and showing with an id already in use replaces the posted
 * notification.
 */
package com.brivolor.android.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class SystemNotifier implements Notifier {

    private NotificationManager notificationManager;

    public SystemNotifier(Context ctx) {
        this.notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void cancel(int id) {
        notificationManager.cancel(null, id);
    }

    @Override
    public void show(int id, Notification notification) {
        notificationManager.notify(null, id, notification);
    }
}
