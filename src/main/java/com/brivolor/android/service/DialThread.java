/*
 * Runs VoiceCallManager.doNewCall for one contact on its own named thread, so newCall returns at
 * once even when dialing blocks on the pending-call dialog.
 */
package com.brivolor.android.service;

import android.os.Looper;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.session.SessionErrorException;

class DialThread extends Thread {

    final VoiceCallManager owner;
    final Contact contact;
    final boolean queueOnConnect;

    DialThread (VoiceCallManager owner,
        String name, Contact contact, boolean queueOnConnect) {
        super(name);
        this.owner=owner;
        this.contact=contact;
        this.queueOnConnect=queueOnConnect;
    }


    @Override
    public void run() {
        // Android needs a Looper on any thread that creates handlers, toasts or dialogs, and
        // doNewCall may create them.
        Looper.prepare();
        try {
            owner.doNewCall(contact, queueOnConnect);
        } catch (SessionErrorException e) {
            owner.fireActiveCallChanged(null);
            Logger.error("", e);
        }
    }

}
