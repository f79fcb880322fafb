/*
 * Terminal failure state that holds the Result which caused it. On entry it logs the error when
 * one is present, reports it to the manager through reportError and closes the transport sink. A
 * later close does nothing.
 */
package com.brivolor.session.secure;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.Result;

final class ErrorState extends SecureSessionState {
    private final Result error;

    protected ErrorState(SecureDataSession session, Result error) {
        super(session);
        this.error = error;
    }

    @Override
    public void close() {
        return;
    }

    @Override
    public String describe() {
        return "ERROR";
    }

    @Override
    public void activate() {
        if (error != null) {
            Logger.warn("SecureDataSession error is " + error.toString());
        }
        getSecureSession().reportError(error);
        getSecureSession().getTransportState().close();
    }

}
