/*
 * Failure state. On entry it sends its error to listeners when one was given, then closes the
 * session with code 100. The one-argument constructor, used by the close methods, leaves error
 * null, so only the close happens.
 */
package com.brivolor.voicecall;

import com.brivolor.model.Result;

final class ErrorState extends CallState {
    Result error;

    protected ErrorState(SecureVoiceSession session) {
        super(session);
    }

    public ErrorState(SecureVoiceSession session, Result e) {
        super(session);
        this.error = e;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String describe() {
        return "ERROR";
    }

    @Override
    public void activate() {
        if(error != null)
            this.getSession().dispatchError(error);

        this.getSession().closeWithCode(100);
    }
}
