/*
 * Prepares the read screen's details: it marks an unread message as read, formats the message's
 * timestamp on the calling thread, and hands that text to MessageDetailsViewUpdater on the UI
 * thread. A null message is only logged.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.logging.Logger;
import com.brivolor.platform.Platform;
import com.brivolor.platform.TimestampFormat;

import java.util.Date;

class MessageDetailsLoader implements Runnable {

    final ReadMessageActivity activity;

    MessageDetailsLoader(ReadMessageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.message == null) {
            Logger.errorMessage("Message is null in setMessageDetails");
        } else {
            if (!activity.message.isRead()) {
                // pendingDelete is raised before markRead, so it is already set whenever this run
                // marks a message read.
                activity.pendingDelete = true;
                activity.markRead();
            }
            Date d = activity.message.getDateTime();
            final String dateText = Platform.getScheduler().format(d, TimestampFormat.DAY_MONTH_HOUR_MIN);
            activity.runOnUiThread(new MessageDetailsViewUpdater(this, dateText));
        }
    }

}
