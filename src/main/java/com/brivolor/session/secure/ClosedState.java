/*
 * Terminal state: entering it notifies the manager that the session closed, and a later close is
 * only logged.
 */
package com.brivolor.session.secure;

import com.brivolor.android.logging.Logger;

class ClosedState extends SecureSessionState {
    protected ClosedState(SecureDataSession session) {
        super(session);
    }

    @Override
    public void close() {
        Logger.noOpWarn("SecureDataSession state closed - close()");
    }

    @Override
    public String describe() {
        return "CLOSED";
    }

    @Override
    public void activate() {
        getSecureSession().notifyClosed();
    }
}
