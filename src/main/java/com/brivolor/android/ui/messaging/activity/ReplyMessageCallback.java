/*
 * Task whose execute starts a reply to the read activity's current message through the application
 * service's message manager, using the message held at the time it runs.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.service.ResettableTask;
import com.brivolor.android.ui.BrivolorApplication;

class ReplyMessageCallback extends ResettableTask {
    final ReadMessageActivity activity;

    ReplyMessageCallback(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        BrivolorApplication.getService().getMessaging().reply(activity.message);
    }
}
