/*
 * When there is no parent message (parentId is 0), this asks the activity to confirm deletion.
 * Otherwise it opens the current message's conversation through the service's message manager.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.service.ResettableTask;

class OpenConversationCallback extends ResettableTask {
    final ReadMessageActivity activity;

    OpenConversationCallback(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        if (activity.parentId == 0) {
            activity.confirmDelete();
        } else {
            activity.getService().getMessaging().openConversation(activity.message);
        }
    }
}
