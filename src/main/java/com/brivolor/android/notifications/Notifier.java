/*
 * Posts and cancels notifications identified by an integer id.
 */
package com.brivolor.android.notifications;

import android.app.Notification;

public interface Notifier {

    void cancel(int id);
    void show(int id, Notification notification);
}
