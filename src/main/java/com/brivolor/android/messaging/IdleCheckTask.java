package com.brivolor.android.messaging;

import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;

/**
 * Checks the queue periodically.
 *
 */
class IdleCheckTask implements Runnable {
    /**
     * Associated {@link IdleState}
     */
    final IdleState idleState;

    /**
     * Creates a task for a queue check task.
     *
     * @param idle Idle state.
     */
    IdleCheckTask(IdleState idle) {
        idleState = idle;
    }

    @Override
    public void run() {
        final MessageManager callService = BrivolorApplication.getService().getMessaging();

        // With a call service and no pending calls, only filtered messages go out; otherwise,
        // including when the call service is null, everything pending is sent.
        if (callService != null && callService.getPendingCount() == 0) {
            idleState.transfer.sendFilteredMessages();
        } else {
            idleState.transfer.sendAllPending();
        }
    }
}
