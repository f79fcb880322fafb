package com.brivolor.android.messaging;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Outbox of the sending state: a bumped ("send now") message goes first, then older messages
 * before newer ones.
 */
class MessageQueue extends PriorityBlockingQueue<Message> {

    final SendingState sender;

    MessageQueue(SendingState sender) {
        super(11, new MessageOrder());
        this.sender = sender;
    }
}
