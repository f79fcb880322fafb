package com.brivolor.android.messaging;

import android.database.Cursor;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.service.ResettableTask;
import com.brivolor.callstate.CallerId;
import com.brivolor.ccore.CCoreApi;
import com.brivolor.core.state.StatefulProtocol;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.session.ActiveSessionManager;
import com.brivolor.session.Session;
import com.brivolor.session.SessionCallbacks;
import com.brivolor.session.secure.SecureDataSession;

import java.util.Iterator;

/**
 * Moves messages between the mailbox and the network: idle (periodic queue check), sending (drains
 * the outbox one message at a time) and receiving (one inbound session). Each message travels in
 * its own SecureDataSession.
 */
public class MessageTransfer extends StatefulProtocol implements SessionCallbacks {

    final MessageManager messageStore;

    final Mailbox mailbox;

    final BrivolorService service;

    final CCoreApi ccore;

    /**
     * Kicks the queue; run by the idle state.
     */
    final Runnable messageManager;

    final IdleState idle;

    final SendingState sending;

    final ReceivingState receiving;

    public MessageTransfer(MessageManager manager, Mailbox mailbox, BrivolorService service, CCoreApi ccore) {
        super("Message Transfer");
        this.messageStore = manager;
        this.mailbox = mailbox;
        this.service = service;
        this.ccore = ccore;
        messageManager = new SendPendingTask(this);
        idle = new IdleState(this);
        sending = new SendingState(this);
        receiving = new ReceivingState(this);
        setState(idle);
        idle.activate();
    }

    final MessageTransferState state() {
        return (MessageTransferState) getState();
    }

    boolean isOnline() {
        return service.getConnection().getConnectionState() == ConnectionState.ONLINE;
    }

    void execute(Runnable runnable) {
        Platform.post(runnable);
    }

    void enqueueContact(Contact contact) {
        transitionTo(receiving);
        receiving.startReceiving(contact);
    }

    void restartSend() {
        transitionTo(idle);
    }

    void requestSend() {
        transitionTo(idle);
    }

    public void resend() {
        transitionTo(idle);
    }

    void clearIdle() {
    }

    void signalBusy() {
        messageStore.fireMessagingBusy();
    }

    void signalIdle() {
        messageStore.fireMessagingIdle();
    }

    public void refresh() {
        state().sendMessages();
    }

    public void sendPendingMessages(long messageId) {
        sendAllPending();
    }

    public void acceptInboundSession(Contact contact) {
        state().receiveMessages(contact);
    }

    /**
     * Ends the active message session, if any, with the given error. The server's answer can come
     * before the sender has made its session active, so this waits for the session manager.
     */
    public void closeSession(CallerId callerId, Result result) {
        ActiveSessionManager manager = ActiveSessionManager.lockSessionManager(this);
        Session session = ActiveSessionManager.getActiveSession(2);
        manager.releaseSessionManager(this);
        if (session != null) {
            ((SecureDataSession) session).endWithError(callerId, result);
        }
    }

    public void sendAllPending() {
        loadQueue(false);
    }

    void sendFilteredMessages() {
        loadQueue(true);
    }

    /**
     * Queues every pending (mailbox 2) message not queued yet; with skipFailed, rows whose peer
     * failed recently (FIELD_FAILURE_TIME set) are left for later. Sending starts when the outbox
     * holds anything and the connection is online.
     */
    private void loadQueue(boolean skipFailed) {
        Cursor cursor = mailbox.queryMailboxes((byte) 2);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (skipFailed && cursor.getLong(cursor.getColumnIndex("FIELD_FAILURE_TIME")) != 0) {
                    continue;
                }
                if (!isQueued(Message.readId(cursor))) {
                    sending.enqueue(new Message(cursor));
                }
            }
            cursor.close();
        }
        if (sending.outbox.size() > 0 && isOnline()) {
            transitionTo(sending);
        }
    }

    private boolean isQueued(long messageId) {
        Iterator i = sending.outbox.iterator();
        while (i.hasNext()) {
            if (((Message) i.next()).getMessageId() == messageId) {
                return true;
            }
        }
        return false;
    }

    SecureDataSession createSendSession(Message message) {
        return SecureDataSession.createOutboundSession(message, service.getConnection().getConnection(), ccore, this);
    }

    SecureDataSession createSessionForContact(Contact contact) {
        Message message = new Message(contact);
        message.setMailbox((byte) 1);
        return SecureDataSession.createInboundSession(message, service.getConnection().getConnection(), ccore, this);
    }

    void removeExpiredMessage(Message message, ResettableTask task) {
        messageStore.deleteMessage(message, false, task);
    }

    /**
     * A retryable failure: the message stays pending, with the error kept for the "why" dialog.
     */
    void markMessageSent(Message message, Result error) {
        sending.outbox.remove(message);
        message.setReservedBlob(error.toBinary().array());
        messageStore.store(message);
    }

    /**
     * A final failure: the message is replaced by a failed notice carrying the error.
     */
    void completeMessage(Message message, Result error) {
        sending.outbox.remove(message);
        messageStore.deleteMessage(message, false, null);
        Message notice = Message.createSessionNotice(error, message);
        notice.setReservedBlob(error.toBinary().array());
        messageStore.store(notice);
    }

    /**
     * The session code reports its end through sessionClosed (ClosedState calls notifyClosed).
     */
    @Override
    public void sessionClosed(Session session) {
        releaseSession(session);
        if (session.isOutgoing()) {
            sending.onMessageSent((SecureDataSession) session);
        } else {
            receiving.onMessageReceived((SecureDataSession) session);
        }
    }

    @Override
    public void sessionFailed(Session session, Result error) {
        releaseSession(session);
        if (session.isOutgoing()) {
            sending.onMessageSendFailed((SecureDataSession) session, error);
        } else {
            receiving.onMessageReceiveFailed((SecureDataSession) session, error);
        }
    }

    private void releaseSession(Session session) {
        ActiveSessionManager manager = ActiveSessionManager.lockSessionManager(this);
        manager.sessionClosed(session);
        manager.releaseSessionManager(this);
    }

    /**
     * Reported when the session is connected (ConnectedState calls notifyOpened); nothing to do.
     */
    @Override
    public void sessionOpened(Session session) {
    }

    @Override
    public void sessionDestroyed(Session session) {
    }
}
