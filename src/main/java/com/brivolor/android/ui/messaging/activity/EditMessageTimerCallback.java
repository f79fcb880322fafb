/*
 * When its timer reports progress, this task closes the edit activity; its execute does nothing.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.service.ResettableTask;

class EditMessageTimerCallback extends ResettableTask {
    final EditMessageActivity activity;

    EditMessageTimerCallback(EditMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onProgress(long remaining) {
        // The policy is set before finish, so it is already in place when finishing pauses the
        // activity.
        activity.finishMode = FinishPolicy.NOT_TO_BE_FINISHED;
        activity.finish();
    }
}
