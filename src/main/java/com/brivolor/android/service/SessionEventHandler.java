/*
 * Receives lifecycle callbacks for each voice session the manager creates and routes them back to
 * it. All callbacks are synchronized on this handler. Closing is handed to a SessionCleanupThread,
 * which shares the session and held fields with this class.
 */
package com.brivolor.android.service;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.Result;
import com.brivolor.session.Session;
import com.brivolor.session.SessionCallbacks;
import com.brivolor.voicecall.SecureVoiceSession;

class SessionEventHandler implements SessionCallbacks {

    final VoiceCallManager owner;

    /**
     * Whether the last opened call was secure; the cleanup thread reads it to decide whether to
     * write a call log entry.
     */
    boolean held;           

    /**
     * Set in {@link #sessionClosed(com.brivolor.session.Session)} and nulled by
     * {@link SessionCleanupThread}.
     */
    SecureVoiceSession session;
    
    SessionEventHandler(VoiceCallManager owner) {
        this.owner=owner;
        this.held=false;
        this.session=null;
    }

    @Override
    public synchronized void sessionClosed (Session s) {
        if (!(s instanceof SecureVoiceSession)) {
            throw new IllegalStateException("Bad session type");
        }
        // Overwritten on each close; the cleanup thread reads it from here and does not keep its
        // own copy.
        session = (SecureVoiceSession)s;

        SessionCleanupThread sct = new SessionCleanupThread (this, "Voice session cleanup");
        sct.start();
    }


    @Override
    public synchronized void sessionFailed (Session session, Result result) {
        // Failures of other session types are ignored. A hangup error is logged and not rethrown.
        if (session instanceof SecureVoiceSession) {
            try {
                ((SecureVoiceSession)session).hangup();
            } catch (Exception e) {
                Logger.error("hangup in Voice.onSessionError threw an exception",e);
            }
        }
    }

    @Override
    public synchronized void sessionOpened (Session s) {
        if (!(s instanceof SecureVoiceSession)) {
            throw new IllegalStateException("Bad session type");
        }
        SecureVoiceSession call = (SecureVoiceSession)s;
        held = call.isSecure();

        // Only an incoming call that has not yet connected gets the ringing screen.
        if (!call.isOutgoing() && !call.hasConnected()) {
            owner.startIncomingVoiceCallActivity(call);
        }
    }

    @Override
    public synchronized void sessionDestroyed(Session session) {
        owner.restartInCallActivity((SecureVoiceSession)session);
    }

}
