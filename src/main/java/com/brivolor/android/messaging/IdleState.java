package com.brivolor.android.messaging;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Cancellable;

import java.util.Random;

/**
 * State of the MessageTransfer in which a livelihood check is performed and messages are polled.
 *
 */
public class IdleState extends MessageTransferState {
    private Runnable queueCheck = new IdleCheckTask(this);
    /**
     * the cancellable scheduled task that will send the messages at intervals
     */
    Cancellable scheduledTask = null;
    /**
     * Guards scheduledTask so activate and deactivate never interleave.
     */
    Object lock = new Object();

    protected IdleState(MessageTransfer context) {
        super(context);
    }

    @Override
    void sendMessages() {
        // If online, notify the queue and send messages
        if (transfer.isOnline()) {
            transfer.execute(transfer.messageManager); // 'kick' the queue
        }
    }

    @Override
    void receiveMessages(Contact contact) {
        transfer.enqueueContact(contact);
    }

    @Override
    public String describe() {
        return "IDLE";
    }

    @Override
    public void activate() {
        super.activate();
        synchronized (lock) {
            // The period is the send timeout plus 0 to 4 extra units, e.g. a timeout of 30 gives
            // 30 to 34.
            Random random = new Random();
            // Check the queue at the send timeout interval plus a random offset
            scheduledTask = Platform
                    .getScheduler()
                    .schedule(queueCheck, MessageSettings.getMessageSendTimeout() + random.nextInt(5));
            // Only the periodic task is kept in scheduledTask, so deactivate cannot cancel this
            // one-shot run.
            Platform.getScheduler().scheduleTimeout(queueCheck, 1L); // Send almost immediately
        }
    }

    @Override
    public void deactivate() {
        super.deactivate();
        synchronized (lock) {
            if (scheduledTask != null) {
                scheduledTask.cancel();
                scheduledTask = null;
            }
        }
    }
}
