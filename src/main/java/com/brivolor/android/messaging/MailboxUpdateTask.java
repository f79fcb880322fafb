/*
 * A Runnable, posted by Mailbox.updateMailboxMessages, that either marks unread inbox rows of
 * MESSAGING as read or deletes them. The rows are narrowed by the mailbox bits, an optional peer
 * and an optional upper date limit. Afterwards it refreshes the counts for that peer, or for all
 * peers when peerId is -1000, holding mailbox.lock the whole time.
 */
package com.brivolor.android.messaging;

import android.content.ContentValues;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

class MailboxUpdateTask implements Runnable {
        final Mailbox mailbox;
        final byte mailboxFlags;
        /**
         * A value of 0 or less means no date limit.
         */
        final long beforeTime;
        /**
         * -1000 means every peer.
         */
        final long peerId;
        final MessageAction action;

        MailboxUpdateTask(Mailbox mailbox, byte mailboxFlags, long beforeTime, long peerId,
                MessageAction action) {
            this.mailbox = mailbox;
            this.mailboxFlags = mailboxFlags;
            this.beforeTime = beforeTime;
            this.peerId = peerId;
            this.action = action;
        }

        /**
         * Arguments are appended in the same order as their placeholders. For example, flags 1,
         * beforeTime 5000 and peerId 7 give "(MAILBOX=?) AND (PEER_ID=?) AND (FIELD_DATE_TIME <=
         * ?) AND READ=0 AND (MAILBOX=1)" with ["1","7","5000"].
         */
        public void run() {
            synchronized(mailbox.lock){
                String sel;
                ArrayList<String> arr = mailbox.mailboxValues(mailboxFlags);
                sel = "(" + mailbox.mailboxSelection(arr.size()) + ")";
                if (beforeTime > 0) {
                    if (peerId != -1000) {
                        sel += " AND (PEER_ID=?) AND (FIELD_DATE_TIME <= ?)";
                        arr.add(Long.toString(peerId));
                        arr.add(Long.toString(beforeTime));
                    } else {
                        sel += " AND (FIELD_DATE_TIME <= ?)";
                        arr.add(Long.toString(beforeTime));
                    }
                } else {
                    if (peerId != -1000) {
                        sel += " AND (PEER_ID=?)";
                        arr.add(Long.toString(peerId));
                    }
                }
                //Only unread inbox messages are affected.
                sel += " AND READ=0 AND (MAILBOX=1)";
                SQLiteDatabase db = mailbox.getWritableDb();
                // Every action other than SET_AS_READ deletes the matching rows.
                if (action == MessageAction.SET_AS_READ) {
                    ContentValues values = new ContentValues();
                    values.put("READ", true);
                    db.update("MESSAGING", values, sel, arr.toArray(new
        String [arr.size()]));
                } else {
                    db.delete("MESSAGING", sel, arr.toArray(new String [arr.size()]));
                }
                // The refresh targets the same scope as the statement: one peer, or all peers when
                // peerId is -1000.
                if (peerId != -1000) {
                    mailbox.countsUpdater.updateMessageCounts(peerId);
                } else {
                    mailbox.countsUpdater.updateMessageCounts();
                }
            }
        }
    }
