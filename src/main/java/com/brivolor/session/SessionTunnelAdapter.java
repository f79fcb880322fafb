package com.brivolor.session;

import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.tunnel.TunnelListener;

/**
 * Looks the state up on every call rather than caching it, so a state change between two tunnel
 * events takes effect at once.
 */
final public class SessionTunnelAdapter implements TunnelListener {

	final Session session;
	
	SessionTunnelAdapter(Session session) {
		this.session = session;
	}

	@Override
	public void onFailure(Result error) {
	    session.getSessionState().onFailure(error);
	}

	@Override
	public void onStart() {
	    session.getSessionState().onStart();
	}

	@Override
	public void onStop() {
	    session.getSessionState().onStop();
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
	public void onHeartbeat() {
	    session.getSessionState().onHeartbeat();
	}

	@Override
	public void onConnected() {
	    session.getSessionState().onConnected();
	}

	@Override
	public void receive(DataBuffer message) {
	    session.getSessionState().receive(message);
	}

    
}
