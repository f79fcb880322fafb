/*
 * Yes/no prompt shown while a dial for a different contact is already queued for connection.
 * Either answer wakes the dialing thread, which is blocked on the manager's callLock.
 */
package com.brivolor.android.service;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.dialog.ActionItem;

class PendingCallDialog extends ActionItem {

    final VoiceCallManager owner;
    final Contact contact;

    PendingCallDialog (VoiceCallManager owner, int icon, String title, String text, Contact contact) {
        super(icon, title, text);
        this.owner=owner;
        this.contact=contact;
    }

    @Override
    public void onYes() {
        Logger.debug ("doNewCall - call the new contact");
        synchronized(owner.callLock) {
            owner.callLock.notify();
        }
    }

    @Override
    public void onNo() {
        Logger.debug ("doNewCall - call the run on connection contact");
        // Answering no makes doNewCall dial the queued contact instead of the new one. The field
        // is set before notify, so the woken thread sees the new value.
        owner.pendingContact = contact;
        synchronized(owner.callLock) {
            owner.callLock.notify();
        }
    }
}
