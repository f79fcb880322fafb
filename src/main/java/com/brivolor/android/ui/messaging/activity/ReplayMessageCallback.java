package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.service.ResettableTask;
import com.brivolor.android.ui.BrivolorApplication;

/**
 * Replays the activity's message as read at execute time, not at construction.
 */
class ReplayMessageCallback extends ResettableTask {
    final ReadMessageActivity activity;

    ReplayMessageCallback(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        BrivolorApplication.getService().getMessaging().replay(activity.message);
    }
}
