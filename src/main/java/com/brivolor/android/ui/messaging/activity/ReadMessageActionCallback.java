/*
 * Task whose execute asks the read activity to confirm deleting its message, with no other checks.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.service.ResettableTask;

class ReadMessageActionCallback extends ResettableTask {
    final ReadMessageActivity activity;

    ReadMessageActionCallback(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.confirmDelete();
    }
}
