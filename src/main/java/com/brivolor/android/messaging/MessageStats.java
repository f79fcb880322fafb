/*
 * Caches message counts from the mailbox under this object's monitor: four totals, plus one
 * four-value row per key. loadEntry and notifyMessageChanged refresh the cache inside the lock,
 * then notify the manager outside it. Getters therefore see either the old or the newly loaded
 * values. When a key has no row, getters fall back to 0, or to Long.MAX_VALUE for the oldest
 * unread time.
 */
package com.brivolor.android.messaging;

import android.database.Cursor;

import com.brivolor.android.service.MessageChange;
import com.brivolor.android.service.MessageManager;

import java.util.HashMap;

/**
 * Message counters read from VIEW_MESSAGES_COUNT (totals) and VIEW_CONTACT_COUNTERS (per peer).
 * Every change requeries them, then updates the notification and tells the listeners.
 */
public class MessageStats {

    /**
     * Receives the unread notification update and the count-changed event after each refresh.
     */
    final MessageManager manager;

    /**
     * Source of the cursors for the totals and the per-peer rows.
     */
    final Mailbox mailbox;

    /**
     * Totals in the order of MessageFilterNames.FILTER_NAMES: ALL_INCONV, UNREAD, PENDING,
     * OLDER_UNREAD.
     */
    private final long[] totals = new long[4];

    /**
     * Peer id to its row of VIEW_CONTACT_COUNTERS, indexed by MessageQueryColumns.TYPE_*.
     */
    private final HashMap<Long, long[]> counters = new HashMap<Long, long[]>();

    public MessageStats(MessageManager manager, Mailbox mailbox) {
        this.manager = manager;
        this.mailbox = mailbox;
    }

    /**
     * Totals are longs narrowed to int; every getter takes the monitor, so it never reads an array
     * that is only half loaded.
     */
    public synchronized int getAllTotal() {
        return (int) totals[0];
    }

    public synchronized int getUnreadTotal() {
        return (int) totals[1];
    }

    public synchronized int getPendingTotal() {
        return (int) totals[2];
    }

    /**
     * Returned as long, not narrowed like the counts above.
     */
    public synchronized long getOlderUnreadTime() {
        return totals[3];
    }

    public int getUnreadCount(long contactId) {
        return (int) counter(contactId, MessageQueryColumns.TYPE_UNREAD, 0);
    }

    public int getPendingCount(long contactId) {
        return (int) counter(contactId, MessageQueryColumns.TYPE_PENDING, 0);
    }

    public long getOlderUnreadTime(long contactId) {
        // Long.MAX_VALUE for a peer without a row, so such a peer reads as later than any real
        // time.
        return counter(contactId, MessageQueryColumns.TYPE_OLDER_UNREAD, Long.MAX_VALUE);
    }

    /**
     * Looks up the cached row and returns its column type, or none when there is no row; contactId
     * is autoboxed into the map's Long key.
     */
    private synchronized long counter(long contactId, int type, long none) {
        long[] row = counters.get(contactId);
        return row == null ? none : row[type];
    }

    /**
     * Requeries the totals and the counters of one peer.
     */
    public void loadEntry(long contactId, MessageChange change) {
        // Totals and this peer's row are replaced under one lock, so readers never see one updated
        // without the other.
        synchronized (this) {
            loadTotals();
            // Removing first drops the row when the peer no longer has counters, since
            // loadCounters only puts rows the query returns.
            counters.remove(contactId);
            loadCounters(mailbox.queryContactCounters(contactId));
        }
        // Listeners are told outside the lock; notifyListeners reads the unread total through its
        // own synchronized getter.
        notifyListeners(null, change);
    }

    /**
     * Requeries the totals and all peer counters.
     */
    public void notifyMessageChanged(Message message, MessageChange change) {
        synchronized (this) {
            loadTotals();
            // Clearing drops rows of peers that have vanished from the view.
            counters.clear();
            loadCounters(mailbox.queryContactCounters());
        }
        notifyListeners(message, change);
    }

    private void notifyListeners(Message message, MessageChange change) {
        // The notification gets the freshly loaded unread total.
        manager.updateUnreadMessageNotification(getUnreadTotal(), message, change);
        manager.fireMessageCountChanged(message, change);
    }

    private void loadTotals() {
        Cursor cursor = mailbox.queryMessageCounts();
        // A null cursor or an empty result leaves the previous totals in place.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < totals.length; i++) {
                    // Column i maps to totals[i], so the view's first four columns must follow the
                    // totals order.
                    totals[i] = cursor.getLong(i);
                }
            }
            cursor.close();
        }
    }

    private void loadCounters(Cursor cursor) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row takes the first four columns, indexed by the TYPE_* constants.
                long[] row = new long[4];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getLong(i);
                }
                // Keyed by the value in the TYPE_ALL column; a duplicate key replaces the earlier
                // row.
                counters.put(row[MessageQueryColumns.TYPE_ALL], row);
            }
            cursor.close();
        }
    }
}
