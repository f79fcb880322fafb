/*
 * Base for the voice-call states, adding an activity query and DTMF handling to the generic
 * session state. By default DTMF is refused: handleDtmf only logs a warning and supportsDtmf
 * returns false. InCallState overrides both to use the audio engine.
 */
package com.brivolor.voicecall;

import com.brivolor.android.logging.Logger;
import com.brivolor.session.SessionErrorException;
import com.brivolor.session.SessionState;

abstract class CallState extends SessionState {
    protected CallState(final SecureVoiceSession session) {
        super(session);
    }

    public void handleDtmf(final char dtmfTone) throws SessionErrorException {
        Logger.warn("There is no established secure tunnel, so DTMF support cannot exist yet...");
    }

    public abstract boolean isActive();

    public boolean supportsDtmf() {
        Logger.warn("There is no established secure tunnel, so DTMF support cannot exist yet...");
        return false;
    }

    protected SecureVoiceSession getSession() {
        return (SecureVoiceSession) session;
    }
}
