/*
 * Accepts inbox messages that are still unread; read or non-inbox messages are rejected.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

final class SecureUnreadFilter extends MessageFilter {
    @Override
    boolean accepts(Message message) {
        return message.isInbox() && !message.isRead();
    }
}
