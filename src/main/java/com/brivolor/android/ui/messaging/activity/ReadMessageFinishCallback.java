/*
 * Finishes the read activity when executed. Its start is overridden to do nothing, so starting the
 * task has no effect before execute runs.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.service.ResettableTask;

class ReadMessageFinishCallback extends ResettableTask {
    final ReadMessageActivity activity;

    ReadMessageFinishCallback(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
    }

    @Override
    public void execute() {
        activity.finish();
    }
}
