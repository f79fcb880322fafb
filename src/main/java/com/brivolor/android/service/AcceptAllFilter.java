/*
 * Filter whose accepts returns true for every message, whatever its state.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

final class AcceptAllFilter extends MessageFilter {
    @Override
    boolean accepts(Message message) {
        return true;
    }
}
