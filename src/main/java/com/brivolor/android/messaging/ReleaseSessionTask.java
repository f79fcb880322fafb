package com.brivolor.android.messaging;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.session.ActiveSessionManager;

/**
 * Sets up the receive session for given contact, or releases it when messaging is stopped.
 *
 */
class ReleaseSessionTask implements Runnable {
    /**
     * Associated {@link ReceivingState}.
     */
    final ReceivingState receiver;
    /**
     * Contact whose session is handled.
     */
    final Contact contact;

    /**
     * Creates a task with given {@link ReceivingState} and {@link Contact}.
     *
     * @param receive State.
     * @param contact Contact.
     */
    ReleaseSessionTask(ReceivingState receive, Contact contact) {
        this.receiver = receive;
        this.contact = contact;
    }

    @Override
    public void run() {
        // When isRunning() is true, the contact's session manager is only taken and released
        // again, with no session set up; otherwise a receive session is prepared.
        if (receiver.isInactive())
        {
            ActiveSessionManager lSessionManager = ActiveSessionManager.getLockedSessionManager(contact);

            if (lSessionManager == null) {
                Logger.errorMessage("releaseSessionManager error getting the sessionManager");
            } else {
                lSessionManager.releaseSessionManager(contact);
            }
        } else {
            receiver.setUpSession();
        }
    }
}
