package com.brivolor.android.messaging;

import com.brivolor.android.DeleteSendOption;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.model.Result;
import com.brivolor.codec.CodecException;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Cancellable;
import com.brivolor.callstate.SipmError;
import com.brivolor.callstate.SipmStatus;
import com.brivolor.session.ActiveSessionManager;
import com.brivolor.session.secure.SecureDataSession;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * State of the message transfer in which all outbound messages are be sent as quickly as possible. Once complete, the
 * transfer returns to idle mode.
 */
public class SendingState extends MessageTransferState {

    /**
     * A single-thread executor, so queued drainQueue runs for this state never overlap.
     */
    Executor sendExecutor;

    /**
     * Only a single send may occur at a time.
     */
    static Semaphore sendLock = new Semaphore(1);

    // Message queue and messages.

    /**
     * Object that stores messages during the sending process
     */
    PriorityBlockingQueue outbox;
    /**
     * the Task that kicks the sender to send queued messages until there are no more to send
     */
    private Runnable kickRunnable;
    private Cancellable scheduledTask = null;
    private Object lock = new Object();
    /**
     * Set by SenderKickTask before a drain is queued and cleared when the drain ends, so only one
     * drain is queued at a time.
     */
    boolean sendingNow = false;
    /**
     * Set by deactivate; while set, kicks are skipped and drainQueue does nothing.
     */
    boolean stopped = false;
    /**
     * A failed send ends the current drain; the flag is reset to true before a resend.
     */
    private boolean lastSendOk = true;
    private long lastFailedId = -1;
    /**
     * Maps a contact to its last failure Result. While an entry exists, later messages to that
     * contact are marked failed without being sent.
     */
    private HashMap failureResponses = new HashMap();

    SendingState(MessageTransfer context) {
        super(context);

        sendExecutor = Executors.newSingleThreadExecutor(new SendThreadFactory());
        outbox = new MessageQueue(this);

        kickRunnable = new SenderKickTask(this);

    }

    /**
     * Accepts given {@link Message} for sending.
     *
     * @param message Message.
     */
    void enqueue(Message message) {
        // Queue it.
        synchronized (outbox) {
            // Locks the outbox so an add never interleaves with clearQueue.
            outbox.add(message);
        }
    }

    /**
     * Records the outcome, then returns the send lock later through the scheduler, after 3 on
     * success or 2 on failure. The drain loop waiting on that lock resumes only then.
     */
    private void finishAndKickNext(boolean success, Message message) {
        Logger.info("onFinishedProcessingMessageKickNext");

        onFinishedProcessing(success, message);
        // Fire a runnable to allow sending to finish before
        // the next one is started, freeing the send code
        // to do other things as well.
        Platform.getScheduler().scheduleTimeout(new ReleaseSendLockTask(this), success ? 3 : 2);
    }

    /**
     * The permit taken here is given back by ReleaseSendLockTask or by deactivate, not by this
     * method's other paths.
     */
    private void trySendMessage(final Message message) {

        Logger.noOpInfo("");
        try {
            // Only this method will release the lock in this step.
            sendLock.acquire();

            if (!message.isOutbox()) {
                Logger.errorMessage("The message is not in the OUTBOX in doTrySendMessage" + " msgId=" +
                        message.getMessageId() + " msgBody=" + message.getBody());
                finishAndKickNext(false, message);
            } else if (transfer.service.getConnection().getConnectionState() == ConnectionState.ONLINE &&
                    !transfer.service.isTransportBusy()) {
                message.setNotified(true);
                transfer.execute(new SendMessageTask(this, message));
            } else {
                // Offline or busy: hand back to the transfer.
                transfer.requestSend();
            }
        } catch (InterruptedException e) {
            Logger.error("", e);
            Logger.errorMessage("Couldn't get the semaphore");
        } catch (Exception e) {
            Logger.error("Exception on sending message", e);
            Logger.error("", e);
        }
    }

    /**
     * Failure gives back the queue semaphore taken by drainQueue. Success removes the message from
     * the outbox while holding that semaphore.
     */
    private void onFinishedProcessing(boolean success, Message message) {
        lastSendOk = success;
        Logger.info("onFinishedProcessingMessage success=" + success + " message = " + message.getMessageId());

        if (!success) {
            // update contact's message failure time
            transfer.messageStore.setFailureTimeForContact(message.getContact().getId());
            transfer.messageStore.getMessageQueueSemaphore().release();
        } else {
            try {
                transfer.messageStore.getMessageQueueSemaphore().acquire();

                Logger.info("onFinishedProcessingMessage removing the message");
                outbox.remove(message);
                transfer.messageStore.getMessageQueueSemaphore().release();
            } catch (InterruptedException ex) {
                Logger.error("", ex);
                // An interrupt still removes the sent message, so it is not sent again.
                outbox.remove(message);
            }
        }
    }

    /**
     * Prepares a sending session for message sending.
     */
    final void setUpSession(Message message) {
        Logger.traceDebug("");
        // Locked with this state as the holder; it is released on every path below.
        ActiveSessionManager lSessionManager = ActiveSessionManager.lockSessionManager(this);

        // Another session is active, so this send is put off and requested again.
        if (ActiveSessionManager.isSessionActive()) {
            // We got a lock but there's an active session.
            lSessionManager.releaseSessionManager(this);
            transfer.requestSend();
        } else {
            if (transfer.service.getConnection().getConnectionState() == ConnectionState.ONLINE) {
                transfer.clearIdle();

                SecureDataSession session;
                session = transfer.createSendSession(message);
                if (session != null) {
                    // The message is made non-editable and stored before its session becomes
                    // active.
                    message.setEditable(false);
                    transfer.messageStore.store(message);
                    lSessionManager.setActiveSession(session);
                    transfer.signalBusy();
                } else {
                    Logger.errorMessage("Session creation failed");
                    transfer.signalIdle();
                    transfer.requestSend();
                }
            } else {
                transfer.requestSend();
            }
            Logger.traceDebug("doSetupMessageSession releasing session manager locker=" + this);
            lSessionManager.releaseSessionManager(this);
        }
    }

    /**
     * Pull messages from the queue, one by one, and attempt to deliver them.
     */
    final void drainQueue() {
        // Runs on the send thread. Each message is handled while holding the queue semaphore,
        // which every skip path gives back before continuing.
        if (!stopped) {
            try {
                // Send until all messages have been sent.
                while (outbox.size() > 0) {
                    Message message = null;
                    if (!isInactive()) {
                        transfer.messageStore.getMessageQueueSemaphore().acquire();

                        // Get the message to send.
                        message = (Message) outbox.peek();
                        if (message == null) {
                            transfer.messageStore.getMessageQueueSemaphore().release();
                            break;
                        }

                        if (transfer.messageStore.findById(message.getMessageId()) == null) {
                            // Message was deleted. User or otherwise. Skip it.
                            Logger.errorMessage("The message was deleted messageId=" + message.getMessageId());
                            outbox.remove(message);
                            transfer.messageStore.getMessageQueueSemaphore().release();
                            continue;
                        }

                        Logger.noOpInfo("message length=" + message.getBody().length());
                        // If the message has expired.
                        if (message.shouldDiscard()) {

                            // Counts as a failure, which also gives back the queue semaphore, then
                            // the expired message is removed.
                            onFinishedProcessing(false, message);

                            transfer.removeExpiredMessage(message,
                                    new QueueRemovalTask(this, message));
                            continue;
                        }

                        // Reaching the last failed message again clears the recorded failures;
                        // otherwise a contact with a recorded failure has its message marked
                        // failed without being sent.
                        if (message.getMessageId() == lastFailedId)
                        {
                            failureResponses.clear();
                        } else if (failureResponses.containsKey(message.getContact())) {
                            lastFailedId = message.getMessageId();
                            onFinishedProcessing(false, message);
                            transfer.markMessageSent(message,
                                    (Result) failureResponses.get(message.getContact()));
                            continue;
                        }
                    }

                    // Begin transmission.
                    if (!isInactive()) {
                        trySendMessage(message);

                        // Await the sem
                        sendLock.acquire();
                        sendLock.release();

                        // Check to see if the last message we sent was successful.
                        // If not, try not to send another one.
                        if (!lastSendOk)
                            break;
                    }
                }

                // Recorded failures only hold for a single drain.
                failureResponses.clear();
                // Done with the queue, we're no longer active.
                sendingNow = false;

                // After a drain, success asks for another send round; failure resets the flag and
                // schedules a resend.
                if (!isInactive()) {
                    if (lastSendOk) {
                        transfer.requestSend();
                    } else {
                        // Send failed: flip back to send ok, it will be set only
                        // if the next message has been tried successfully
                        lastSendOk = true;
                        transfer.resend();
                    }
                }
            } catch (InterruptedException le) {
                Logger.error("", le);
            } catch (Throwable t) {
                Logger.errorMessage("Exception in the sender : " + t.toString());
                Logger.error("", t);
            }
        }
    }

    @Override
    void sendMessages() {
        Logger.noOpInfo("StateSend : already sending");
    }

    @Override
    void receiveMessages(Contact contact) {
        transfer.enqueueContact(contact);
    }

    /**
     * Notifies sender that given {@link SecureDataSession} has been sent.
     *
     * @param session Session that has completed.
     */
    void onMessageSent(SecureDataSession session) {

        Logger.noOpInfo("Message sending succeeded");

        final Message message = session.getMessage();

        // Programming error, message should not be null
        if (message == null) {
            throw new IllegalStateException("MessageSender onSessionClosed message is null");
        }
        // Outgoing message should be in the outbox
        else if (!message.isOutbox()) {
            throw new IllegalStateException("MessageSender onSessionClosed Message mailbox isn't outbox!");
        }
        // Remove the sent message.
        else {
            Platform.showToast(
                    BrivolorApplication.getInstance().getString(StringResources.message_sent_text,
                            message.getContact().getName()));
            // SendCompleteCallback gives back the queue semaphore once the delete completes.
            transfer.messageStore.deleteMessage(message, false, new SendCompleteCallback(this));

            // Now, store a copy of the message for the outbox, depending upon the message settings.
            if (MessageSettings.getDeleteSendOption() != DeleteSendOption.Yes) {
                // With the Header option, the stored copy has an empty body.
                transfer.messageStore.store(Message.createOutgoingCopy(message));
            }

            finishAndKickNext(true, message);
        }
    }

    /**
     * Notifies sender that given {@link SecureDataSession} has failed and sending should be retried.
     *
     * @param session Session that has failed.
     * @param error   Failure reason.
     */
    void onMessageSendFailed(SecureDataSession session, Result error) {

        Logger.noOpInfo(error.toString());

        final Message message = session.getMessage();

        // Recorded before classification, so later messages to this contact in the same drain are
        // marked failed without being sent.
        failureResponses.put(message.getContact(), error);

        // Whether or not to discard this message.
        boolean discard = false;

        // The listed codes for each error type end the message with no retry; any other code or
        // type goes on to the expiry check.
        if (error instanceof SipmError) {
            switch (error.getCode()) {
                case 9:
                case 21:
                case 22:
                case 23:
                    discard = true;
                    break;
                default:
                    discard = false;
                    break;
            }
        } else if (error instanceof SipmStatus) {
            switch (error.getCode()) {
                case 22:
                case 23:
                case 24:
                case 29:
                case 30:
                    discard = true;
                    break;
                default:
                    discard = false;
                    break;
            }
        } else if (error instanceof CodecException) {
            if (error.getCode() == 6) {
                discard = true;
            }
        } else if (error instanceof ResponseCode) {
            if (error.getCode() == 2) {
                discard = true;
            }
        }

        // if we should set up a retry for this message
        if (discard) {
            Logger.debug("Message cannot be sent, giving up without a retry");
            transfer.completeMessage(message, error);
        } else // we should attempt to retry this message
        {
            Date currentTime = new Date();

            // if the message has an expiry time that has not passed yet.
            if (message.getExpiryTime() != 0 && currentTime.getTime() < message.getExpiryTime()) {
                // mark this message as failed so the user knows the reason it
                // failed.
                transfer.markMessageSent(message, error);
            } else {
                Logger.debug("Unable to deliver message in time. Deleting expired message");
                transfer.completeMessage(message, error);
            }
        }

        // Always recorded as a failure, so the drain stops after this message.
        finishAndKickNext(false, message);
    }

    /**
     * Clear messages enqueued for transmission.
     */
    void clearQueue() {
        synchronized (outbox) {
            outbox.clear();
        }
    }

    @Override
    public String describe() {
        return "SENDING";
    }

    @Override
    public void activate() {
        super.activate();
        stopped = false;
        synchronized (lock) {
            Random random = new Random();
            scheduledTask = Platform.getScheduler().schedule(kickRunnable,
                    MessageSettings.getMessageSendTimeout()
                            + random.nextInt(5));
            // Runs once almost at once, besides the periodic run kept in scheduledTask.
            Platform.getScheduler().scheduleTimeout(kickRunnable, 1L);
        }
    }

    @Override
    public void deactivate() {
        super.deactivate();
        stopped = true;
        sendingNow = false;
        // Gives back a permit still held by an unfinished send, so the next activation can acquire
        // it.
        if (sendLock.availablePermits() == 0)
            sendLock.release();
        Semaphore messageQueue = transfer.messageStore.getMessageQueueSemaphore();
        if (messageQueue.availablePermits() == 0)
            messageQueue.release();
        synchronized (lock) {
            if (scheduledTask != null) {
                scheduledTask.cancel();
                scheduledTask = null;
            }
        }
        // Queued messages are dropped; they are not sent after the state is left.
        clearQueue();
        failureResponses.clear();
    }
}
