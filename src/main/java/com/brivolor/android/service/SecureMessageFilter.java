/*
 * Accepts only messages in the inbox and rejects all others.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

final class SecureMessageFilter extends MessageFilter {

    @Override
    boolean accepts(Message message) {
        return message.isInbox();
    }
}
