/*
 * Handles the missed-call notification's intents: each one marks every unseen missed call in the
 * system call log as seen, resets the notifier's count and cancels its notification, and the
 * open-call-logs action then also launches a call-log viewer. IntentService handles the intents
 * one at a time on a worker thread.
 */
package com.brivolor.android.nativeapps.platform;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog.Calls;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.notifications.SystemNotifier;
import com.brivolor.android.ui.BrivolorApplication;

public class ClearMissedCallsService extends IntentService {

    private MissedCallNotifier notifier;

    public ClearMissedCallsService() {
        super(ClearMissedCallsService.class.getSimpleName());

        BrivolorApplication instance = BrivolorApplication.getInstance();
        notifier = new MissedCallNotifier(instance, new SystemNotifier(instance));
    }

    public ClearMissedCallsService(MissedCallNotifier notifier) {
        super(ClearMissedCallsService.class.getSimpleName());
        this.notifier = notifier;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            ContentValues values = new ContentValues();
            values.put(Calls.NEW, 0);

            // Only rows still flagged new and of missed type are touched; the type goes in as a
            // string selection argument.
            String where = Calls.NEW
                    + " = 1 AND "
                    + Calls.TYPE
                    + " = ?";
            Uri callsUri = Calls.CONTENT_URI;
            getContentResolver().update(callsUri, values, where, new String[] { Integer.toString(Calls.MISSED_TYPE) });
            notifier.clearNotificationState();

            if ("com.android.phone.intent.OPEN_CALL_LOGS".equals(intent.getAction())) {
                startActivity(createOpenCallLogsIntent());
            }

        } catch (Exception e) {
            // Any failure is logged and dropped, so the notification state may stay as it was.
            Logger.error("", e);
        }
    }

    private static Intent createOpenCallLogsIntent() {
        Intent openIntent = new Intent(Intent.ACTION_VIEW, null);
        // Needed because the activity is started from a service, which has no task of its own.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setType(Calls.CONTENT_TYPE);
        return openIntent;
    }
}
