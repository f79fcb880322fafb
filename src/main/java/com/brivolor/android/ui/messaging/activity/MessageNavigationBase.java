/*
 * Base for moving the read activity to another message. A subclass moves the cursor, and the
 * message at the new row is then taken from pendingUpdates, or loaded and cached there. start does
 * this and refreshes the view at once; execute does it and then posts a reload that refreshes
 * later on the UI thread.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.ResettableTask;
import com.brivolor.platform.Platform;

abstract class MessageNavigationBase extends ResettableTask {
    final ReadMessageActivity activity;

    MessageNavigationBase(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        loadCurrentMessage();
        Platform.post(new MessageLoadRunnable(this));
    }

    private void loadCurrentMessage() {
        moveCursor();
        // The cache key is the id read from the cursor row. On a miss, the loaded message is
        // stored under its own id, so the next visit to that row finds it.
        activity.message = (Message) activity.pendingUpdates.get(Message.readId(activity.cursor));
        if (activity.message == null) {
            activity.message = activity.getService().getMessaging().loadAtCursor(activity.cursor);
            activity.pendingUpdates.put(activity.message.getMessageId(), activity.message);
        }
    }

    protected abstract void moveCursor();

    @Override
    public void start() {
        loadCurrentMessage();
        refreshMessageView();
    }

    final void refreshMessageView() {
        activity.updateNavButtons();
        activity.loadMessage();
    }
}
