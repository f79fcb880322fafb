/*
 * Receives tunnel callbacks for a session and forwards each one to the session's state at the
 * moment of the call. The tunnel keeps a single listener while the session's states change.
 */
package com.brivolor.session;

import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.tunnel.TunnelListener;

final public class SessionTunnelAdapter implements TunnelListener {

	/**
	 * Fixed at construction; getSessionState is read on every event rather than cached.
	 */
	final Session session;
	
	SessionTunnelAdapter(Session session) {
		this.session = session;
	}

	@Override
	public void onTunnelError(Result error) {
	    session.getSessionState().onTunnelError(error);
	}

	@Override
	public void onAcceptedByPeer() {
	    session.getSessionState().onAcceptedByPeer();
	}

	@Override
	public void onRejectedByPeer() {
	    session.getSessionState().onRejectedByPeer();
	}

	@Override
	public void close() {
	    session.getSessionState().close();
	}

	@Override
	public void onClose() {
	    session.getSessionState().onClose();
	}

	@Override
	public void onTunnelConnected() {
	    session.getSessionState().onTunnelConnected();
	}

	@Override
	public void onTunnelEstablished() {
	    session.getSessionState().onTunnelEstablished();
	}

	@Override
	public void receive(DataBuffer message) {
	    session.getSessionState().receive(message);
	}

    
}
