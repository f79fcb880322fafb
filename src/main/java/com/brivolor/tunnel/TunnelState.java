/*
 * Default behavior shared by every tunnel state. Events a state does not expect are only logged at
 * debug level. Transport failure, session close and info callbacks move the tunnel to ErrorState
 * with the given result, and close moves it to ClosedState. Subclasses override just the events
 * that matter in their phase, and SecureTunnel reaches the current one through its adapters.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmError;
import com.brivolor.ccore.RoundedCipher;
import com.brivolor.ccore.SessionListener;
import com.brivolor.ripm.RipmClientListener;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.CodecException;
import com.brivolor.core.state.HeartbeatCapable;

class TunnelState implements HeartbeatCapable, SessionListener,
		RipmClientListener {

	private final SecureTunnel tunnel;

	TunnelState(final SecureTunnel tunnel) {
		this.tunnel = tunnel;
	}

	@Override
	public void onCCoreSessionSecured() {
		logUnexpected("onCCoreSessionSecured");
	}

	void processInbound(DataBuffer stream) {
		logUnexpected("processInboundData");
	}

	@Override
	public void onSessionFailed(final CodecException e) {
		// Unless a subclass overrides these three, a codec failure, a session close and session
		// info all become ErrorState whatever phase the tunnel is in. ErrorState then reports the
		// result and closes.
		tunnel.setState(new ErrorState(getTunnel(), e));
	}

	@Override
	public void onSessionClosed(final Result result) {
		tunnel.setState(new ErrorState(getTunnel(), result));
	}

	@Override
	public void onSessionError(final RoundedCipher ccoreCode) {
		logUnexpected("onSecuringFailed");
	}

	@Override
	public void onSessionInfo(final SipmError errorCode) {
		tunnel.setState(new ErrorState(getTunnel(), errorCode));
	}

	@Override
	public void onSessionReady() {
		logUnexpected("onSessionConnected");
	}

	@Override
	public void onAcceptedByPeer() {
		logUnexpected("onAcceptedByPeer");
	}

	void processOutbound(DataBuffer outboundData) {
		logUnexpected("processOutboundData");
	}

	@Override
	public void onRejectedByPeer() {
		logUnexpected("onSendingError");
	}

	@Override
	public void close() {
		// A state that calls close() ends in ClosedState, whose activation releases the secure
		// session and the cipher pair.
		getTunnel().setState(new ClosedState(getTunnel()));
	}

	@Override
	public void onClose() {
		logUnexpected("onRejectedByPeer");
	}

	@Override
	public void activate() {
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void heartbeat() {
		Logger.debug(tunnel.toString() + " Unexpected: doProtocolHeartbeat");
	}

	SecureTunnel getTunnel() {
		return tunnel;
	}

	@Override
	public void receive(DataBuffer stream) {
		// Inbound data is not routed through this method; it comes through processInbound from
		// RipmEventAdapter.
		Logger.debug(tunnel.toString() + " receive should NEVER be called here");
	}

	public void closeUp() {
		logUnexpected("closeUp");
	}

	@Override
	public String describe() {
		return "INVALID";
	}

	public void closeDown() {
		logUnexpected("closeDown");
	}

	void sendAcceptToPeer() {
		logUnexpected("sendAcceptToPeer");

	}

	private void logUnexpected(final String string) {
		Logger.debug(tunnel.toString() + " Unexpected: '" + string + "'");
	}

}
