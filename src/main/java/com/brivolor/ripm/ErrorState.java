/*
 * Terminal session state: on activation it closes the connection, reports the stored error to the
 * client listener, and finishes the session.
 */
package com.brivolor.ripm;

import com.brivolor.model.Result;
import com.brivolor.codec.CodecException;
import com.brivolor.callstate.SipmError;

/**
 * State entered on a session error.
 *
 */
final class ErrorState
        extends RipmState {
    private Result error;

    ErrorState(RipmSession session, Result e) {
        super(session);
        error = e;
    }

    @Override
    public String describe() {
        return "ERROR";
    }

    @Override
    public void activate() {
        getSession().getConnection().close();

        // A SipmError goes to onSessionInfo and a CodecException to onSessionFailed; anything
        // else, including null, goes to onSessionClosed.
        if (error != null && error instanceof SipmError) {
            getSession().getClientListener().onSessionInfo((SipmError) error);
        } else if (error instanceof CodecException) {
            getSession().getClientListener().onSessionFailed((CodecException) error);
        } else {
            getSession().getClientListener().onSessionClosed(error);
        }

        getSession().finishSession();
    }
}
