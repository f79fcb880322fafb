/*
 * Base for peer sessions run as state machines whose current state is a SessionState. Tunnel
 * events reach the state through a SessionTunnelAdapter, which forwards each call to whatever
 * state is current at that moment. Lifecycle outcomes go to the SessionCallbacks manager.
 * Subclasses create the transport tunnel, and isOutgoing, getTransportState and forceClose rely on
 * it being set.
 */
package com.brivolor.session;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmClient;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.util.buffer.ReceiverProvider;
import com.brivolor.core.state.State;
import com.brivolor.core.state.StatefulProtocol;
import com.brivolor.tunnel.SecureTunnel;

// A session between two peers over a secure tunnel, driven by its current
// SessionState.
public abstract class Session
        extends StatefulProtocol
        implements ReceiverProvider {
    protected final SipmClient config;
    /**
     * Public and assigned by subclasses after construction; the tunnel's alice flag decides
     * isOutgoing.
     */
    public SecureTunnel transport;
    protected final SessionEvents listener;
    protected final SessionCallbacks manager;
    
    /**
     * Created with the session, so getReceiver and getTunnelAdapter always return the same
     * forwarding object.
     */
    private final SessionTunnelAdapter tunnelAdapter = new SessionTunnelAdapter(this);

    protected Session(String logName, SessionEvents listener, 
            SessionCallbacks manager, SipmClient sip) {
        super(logName);
        this.listener = listener;
        this.manager = manager;
        this.config = sip;
    }

    public void reportError(Result error) {
        manager.sessionFailed(this, error);
    }

    public SessionEvents getMediaStream() {
        return listener;
    }

    /**
     * Indicates if this side connected directly (Alice) or was driven to
     * connect by being rung (Bob).
     */
    public boolean isOutgoing() {
        return transport.isAlice();
    }

    @Override
    public DataReceiver getReceiver() {
        return tunnelAdapter;
    }

    /**
     * The cast assumes every state installed on this protocol is a SessionState.
     */
    public synchronized SessionState getSessionState() {
        return (SessionState) super.getState();
    }

    public DataReceiver getTransportState() {
        return transport.getSessionSink();
    }
    
    public void closeSession() {
        SessionState cur = getSessionState();
        Logger.noOpWarn("Session close received from higher layers state=" + cur);
        cur.close();
    }

    /**
     * Reports the failure to the SIP client and to the manager first. Only an incoming session
     * then closes itself through its current state; an outgoing one goes no further here.
     */
    public void forceClose() {
        Logger.debug("Force session close received from higher layers");
        config.reportSessionFailure();
        reportError(new SessionError("Force session close received"));
        if( !isOutgoing() ) {
            closeSession();
        }
    }
    
    public void notifyClosed() {
        manager.sessionClosed(this);
    }

    public void notifyOpened() {
        manager.sessionOpened(this);
    }

	/**
	 * Routes through getSessionState, so callers of the generic getState get the same synchronized
	 * result.
	 */
	@Override
	public State getState() {
		return getSessionState();
	}

	public SessionTunnelAdapter getTunnelAdapter() {
	    return tunnelAdapter;
	}
}
