/*
 * Task whose execute forwards the read activity's current message through the application
 * service's message manager. It reads activity.message when it runs, not when it is built.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.service.ResettableTask;
import com.brivolor.android.ui.BrivolorApplication;

class ForwardMessageCallback extends ResettableTask {
    final ReadMessageActivity activity;

    ForwardMessageCallback(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        BrivolorApplication.getService().getMessaging().forward(activity.message);
    }
}
