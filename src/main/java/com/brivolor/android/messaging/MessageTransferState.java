package com.brivolor.android.messaging;

import com.brivolor.android.contacts.Contact;
import com.brivolor.core.state.State;

/**
 * Base of the three transfer states. isRunning() is true while the state is NOT the active one;
 * every caller reads it as "this state is stopped".
 */
abstract class MessageTransferState implements State {

    final MessageTransfer transfer;

    private boolean active = false;

    MessageTransferState(MessageTransfer transfer) {
        this.transfer = transfer;
    }

    abstract void sendMessages();

    abstract void receiveMessages(Contact contact);

    boolean isInactive() {
        return !active;
    }

    @Override
    public void activate() {
        active = true;
    }

    @Override
    public void deactivate() {
        active = false;
    }
}
