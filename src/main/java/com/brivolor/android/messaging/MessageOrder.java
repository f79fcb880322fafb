/*
 * Sort order for outbox messages, comparing bumped time first and creation time second.
 */
package com.brivolor.android.messaging;

import java.util.Comparator;

/**
 * Higher bumped time first, then older date first.
 */
class MessageOrder implements Comparator<Message> {

    @Override
    public int compare(Message a, Message b) {
        if (a.getBumpedTime() != b.getBumpedTime()) {
            return a.getBumpedTime() > b.getBumpedTime() ? -1 : 1;
        }
        long da = a.getDateTime().getTime();
        long db = b.getDateTime().getTime();
        // Example: equal bumped times with times 1000 and 2000 return -1, so the older message
        // comes out of the queue first.
        return da < db ? -1 : (da == db ? 0 : 1);
    }
}
