/*
 * Handles inbound messages for one contact while the transfer is in receiving mode. sendMessages
 * only logs; receiveMessages starts a receive only while the receiving flag is true.
 * startReceiving records the contact and runs a ReleaseSessionTask on the transfer, which calls
 * setUpSession unless the state is inactive. The session callbacks set the flag back to true and
 * restart sending, and activation and deactivation reset it to false.
 */
package com.brivolor.android.messaging;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.model.Result;
import com.brivolor.session.ActiveSessionManager;
import com.brivolor.session.secure.SecureDataSession;

import java.util.Date;
import java.util.concurrent.Semaphore;

/**
 * State of the MessageTransfer that keeps reception in a suspended state until the receive process has been completed.
 *
 */
public class ReceivingState extends MessageTransferState {
    Semaphore receiveLock = new Semaphore(1);
    /**
     * Whether the last receive has completed
     */
    private boolean receiving = false;
    /**
     * Contact to receive messages from
     */
    Contact contact;

    ReceivingState(MessageTransfer context) {
        super(context);
    }

    @Override
    void sendMessages() {
        Logger.debug("StateReceiving : not going to send");
    }

    @Override
    void receiveMessages(Contact contact) {
        if (!receiving)
            Logger.warn("StateReceiving : already receiving!");
        else {
            startReceiving(contact);
        }
    }

    public void onMessageReceived(SecureDataSession session) {
        Logger.noOpInfo("Message receiving succeeded");

        receiving = true;

        Message message = session.getMessage();
        // An empty body is logged and not stored; a non-empty one becomes an inbox message
        // (mailbox 1) dated now. In both cases restartSend runs.
        if (0 < message.getBody().length()) {
            message.setMailbox((byte) 1);
            message.setDateTime(new Date());
            transfer.messageStore.store(message);
        } else {
            Logger.errorMessage("Empty message received!");
        }
        transfer.restartSend();
    }

    public void onMessageReceiveFailed(SecureDataSession lSession, Result lError) {
        Logger.noOpInfo("Message receiving failed");

        receiving = true;

        transfer.restartSend();
    }

    /**
     * Starts the receive operation for given {@link Contact}.
     *
     * @param contact Contact.
     */
    void startReceiving(Contact contact) {
        // The contact is kept in a field because setUpSession reads it later on the transfer's
        // executor.
        this.contact = contact;
        transfer.execute(new ReleaseSessionTask(this, contact));
    }

    /**
     * Prepares a receiving session for the contact.
     */
    protected void setUpSession() {
        transfer.clearIdle();

        // A null manager means no session is created, and the flag and the busy or idle signal are
        // left unchanged.
        ActiveSessionManager lSessionManager = ActiveSessionManager.getLockedSessionManager(contact);

        if (lSessionManager == null) {
            Logger.errorMessage("doSetupMessageSession error getting the sessionManager");
        } else {
            SecureDataSession session;

            // Clearing the flag here makes receiveMessages ignore new requests until a receive
            // callback sets it again.
            receiving = false;
            session = transfer.createSessionForContact(contact);
            if (session != null) {
                lSessionManager.setActiveSession(session);
                transfer.signalBusy();
            } else {
                transfer.signalIdle();
            }

            // The manager is released whether or not a session was created, but only on the path
            // where it was obtained.
            lSessionManager.releaseSessionManager(contact);
        }
    }

    @Override
    public String describe() {
        return "RECEIVING";
    }

    @Override
    public void activate() {
        super.activate();
        receiving = false;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        receiving = false;
    }
}
