package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ExceptionResult;

import java.io.IOException;

/**
 * Initial state of a RIPm session, before it connects to the media server.
 *
 */
final class IdleState
        extends RipmState {

    IdleState(RipmSession session) {
        super(session);
    }

    /**
     * Connect to the RIPM server, request a session and move to the
     * connecting state.
     */
    @Override
    public void onConnect() {
        Logger.debugObject("RIPm", "Connecting to RIPm media server");
        try {
            // Order matters: the socket connects, the status request goes out, the state becomes
            // Connecting, and then heartbeats start.
            getSession().getConnection().connect(getSession().server.address, getSession().server.port);
            getSession().sendStatusRequest((byte) 33);// request status
            getSession().setState(new WaitForConnectState(getSession()));
            getSession().scheduleHeartbeat(1l);
        } catch (IOException ex) {
            Logger.error("Unable to connect to RIPm media server", ex);
            // The session is removed from the manager before ErrorState, and ErrorState's
            // finishSession removes it again.
            getSession().removeFromManager();
            getSession().setState(new ErrorState(getSession(), new ExceptionResult(ex)));
        }
    }

    /**
     * The client is closing the session before it has been set up: close the
     * connection and finish the session.
     */
    @Override
    public void onClose() {
        Logger.debugObject("RIPm", "Received when in IDLE");
        // Closing before setup skips the protocol shutdown exchange.
        getSession().getConnection().close();
        getSession().finishSession();
    }

    @Override
    public String describe() {
        return "IDLE";
    }
}
