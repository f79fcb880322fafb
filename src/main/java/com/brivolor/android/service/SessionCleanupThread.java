/*
 * Finishes a closed voice session off the callback thread. It reports the close to the session
 * manager under its lock, frees the headset buttons, logs a missed secure call, settles the
 * contact's state and tells listeners there is no active call. It reads the session and held flag
 * left on its SessionEventHandler. At the end it releases the closing permit and resets both
 * fields.
 */
package com.brivolor.android.service;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.ui.contacts.EditContactActivity;
import com.brivolor.session.ActiveSessionManager;
import com.brivolor.voicecall.SecureVoiceSession;

class SessionCleanupThread extends Thread {

    final SessionEventHandler owner;

    SessionCleanupThread (SessionEventHandler owner, String name) {
        super(name);
        this.owner=owner;
    }

    @Override
    public void run() {

        Logger.noOpWarn("Voice.onSessionClosed getting session manager locker="+this);
        ActiveSessionManager sessionManager = ActiveSessionManager.lockSessionManager(this);
        Logger.noOpWarn("Voice.onSessionClosed got session manager");

        // A null manager is only logged; the rest of the cleanup still runs.
        if (sessionManager != null) {
            sessionManager.sessionClosed(owner.session);
            Logger.noOpWarn("Voice.onSessionClosed releasing session manager locker="+this);
            sessionManager.releaseSessionManager(this);
        } else {
           Logger.errorMessage("sessionManager is null in Voice.onSessionClosed");
        }
       

        // Release the headset media buttons
        owner.owner.releaseHeadsetMediaButtons();

        if (owner.session!=null) {

            Contact contact = (Contact)owner.session.getMediaStream();

            // A call log entry is written only for an incoming call that was secure when opened
            // and never connected, that is, a missed call.
            if (owner.held && !owner.session.isOutgoing() && !owner.session.hasConnected()) {
                NativeAppsIntegration.addCallLog (owner.held, owner.session,
                    owner.session.getStartTime(), contact);
            }

            // For an established call the peer is marked known. Otherwise an existing contact is
            // stored, and an unsaved one is discarded.
            if (owner.session.isEstablished()) {
                Logger.debug ("onSessionClosed contact="+contact.toLogString());
                contact.setPeerKnown(true);
                owner.owner.fireActiveCallChanged(null);
                EditContactActivity.handleContactState(contact);
            } else {

                if (!contact.isNew()) {
                    contact.store(false);
                }
                owner.owner.brivolorService.getContacts().discardIfUnsaved(contact);
                owner.owner.fireActiveCallChanged(null);
            }

        }

        // Runs even when no session was left, so each run releases the permit.
        SecureVoiceSession.releaseClosingPermit();
        owner.held = false;
        owner.session=null;
        System.gc();
    }

}
