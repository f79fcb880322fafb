/*
 * Final state of a session. It is never active, tells the session it is closed on entry, and
 * clears the shared DataBufferPool when left.
 */
package com.brivolor.voicecall;

import com.brivolor.util.buffer.DataBufferPool;

class ClosedState extends CallState {

    protected ClosedState(final SecureVoiceSession session) {
        super(session);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String describe() {
        return "CLOSED";
    }

    @Override
    public void activate() {
        // Entering the closed state calls notifyClosed on the session.
        this.getSession().notifyClosed();
    }

    @Override
    public void deactivate() {
        DataBufferPool.clear();
    }

}
