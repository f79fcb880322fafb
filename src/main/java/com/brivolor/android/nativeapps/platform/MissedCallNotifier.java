/*
 * Records calls in the system call log and shows one status-bar notification for missed calls.
 * reportMissedCall inserts a new missed-type row and raises a static counter that picks single or
 * multi-call text; reportCall takes the same path, but insertCallLog writes only missed-type rows,
 * so other calls add nothing. Clicking or clearing the notification starts
 * ClearMissedCallsService, which marks the rows seen and calls clearNotificationState to zero the
 * counter and cancel the notification.
 */
package com.brivolor.android.nativeapps.platform;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog.Calls;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.notifications.Notifier;
import com.brivolor.resources.StringResources;
import com.brivolor.model.Descriptor;

import java.util.Calendar;

public class MissedCallNotifier {
    /**
     * Static, so every instance shares one count between clears.
     */
    private static int notificationCount = 0;

    /**
     * A fixed id, so each new notification replaces the one shown before.
     */
    private static final int NOTIFICATION_ID = "missed_call_notification".hashCode();

    private Notifier store;

    private Context context;

    public MissedCallNotifier(Context context, Notifier notifier) {
        this.context = context;
        this.store = notifier;
    }

    private static PendingIntent createOpenLogsIntent(Context context) {
        // Creates an intent that opens call logs when the status bar
        // notification is clicked.

        Intent intent = new Intent(context, ClearMissedCallsService.class);
        intent.setAction("com.android.phone.intent.OPEN_CALL_LOGS");

        // Both pending intents use request code 0 but differ by action, so they stay separate
        // PendingIntents.
        return PendingIntent.getService(context, 0, intent, 0);
    }

    private void addCallLog(Descriptor contact, long timeFrom, int type) {
        if (contact == null) {
            Logger.errorMessage("contact is null in addLog");
            return;
        }
        // A negative duration is logged and treated as zero.
        if (timeFrom < 0) {
            Logger.errorMessage("duration is <0 in addLog");
            timeFrom = 0;
        }

        try {
            // The call's start time is now minus the duration in milliseconds, and the log stores
            // whole seconds, so 90500 ms gives 90; placeholder names are stored as an empty cached
            // name.
            insertCallLog(contact.getDescription(), Calendar.getInstance().getTimeInMillis() - timeFrom, timeFrom / 1000, type,
                    contact.hasPlaceholderName() ? "" : contact.getName());
        } catch (Exception e1) {
            Logger.error("Exception calling addLog", e1);
        }
    }

    private void insertCallLog(String number, long date, long duration, int type, String name) {
        // Rows of any other type are dropped without a log.
        if (type == Calls.MISSED_TYPE) {
            try {
                ContentResolver contentResolver = context.getContentResolver();

                ContentValues values = new ContentValues();
                values.put(Calls.NUMBER, number);
                values.put(Calls.CACHED_NAME, name);
                values.put(Calls.DATE, date);
                values.put(Calls.DURATION, duration);
                values.put(Calls.TYPE, type);
                // NEW=1 makes the row match ClearMissedCallsService's later update.
                values.put(Calls.NEW, 1);

                contentResolver.insert(Calls.CONTENT_URI, values);
            } catch (Exception e) {
                Logger.error("Exception adding call-logs", e);
            }
        }
    }

    private static PendingIntent createClearMissedCallsIntent(Context context) {
        // Creates an intent that clears the missed call notification when
        // the status bar notification is cleared by the user.

        Intent intent = new Intent(context, ClearMissedCallsService.class);
        intent.setAction("com.android.phone.intent.CLEAR_MISSED_CALLS");

        return PendingIntent.getService(context, 0, intent, 0);
    }

    private void notifyMissedCall(Descriptor contact) {
        // Incremented before the text is chosen, so the first missed call after a clear sees 1.
        notificationCount++;

        // Create the pending intent
        PendingIntent pendingIntent = createOpenLogsIntent(context);

        CharSequence notificationTitle;
        String notificationText;
        String tickerText = context.getString(StringResources.notification_missedCallTicker,
                contact != null ? contact.getDescription() : "");

        long when = System.currentTimeMillis();

        Notification notification = new Notification(
                android.R.drawable.stat_notify_missed_call, tickerText, when);

        // single missed call or multiple missed calls
        if (notificationCount == 1) {
            notificationTitle = context
                    .getText(StringResources.notification_missedCallTitle);
            notificationText = contact != null ? contact.getName() : "";
        } else {
            notificationTitle = context.getText(StringResources.notification_missedCallsTitle);
            // With three missed calls the message is formatted with 3, and the title switches to
            // the plural form.
            notificationText = context.getString(StringResources.notification_missedCallsMsg, notificationCount);
        }

        notification.setLatestEventInfo(context, notificationTitle,
                notificationText, pendingIntent);
        // Auto-cancel removes it on click; deleteIntent fires when the user clears it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.deleteIntent = createClearMissedCallsIntent(context);
        store.show(NOTIFICATION_ID, notification);
    }

    /*
     * Clears missed call notification and sets the number of missed calls
     * to zero.
     */
    void clearNotificationState() {
        // Sets the number of missed calls to 0 so that next missed call
        // creates a new notification.
        notificationCount = 0;

        store.cancel(NOTIFICATION_ID);
    }

    public void reportMissedCall(Descriptor contact) {
        // A duration of zero dates the row at the current time.
        addCallLog(contact, 0, Calls.MISSED_TYPE);
        notifyMissedCall(contact);
    }

    public void reportCall(Descriptor contact, long duration, boolean ignored) {
        // Picks outgoing or incoming type, neither of which insertCallLog writes.
        addCallLog(contact, duration, ignored ? Calls.OUTGOING_TYPE : Calls.INCOMING_TYPE);
    }
}
