/*
 * Working state of the tunnel. Activation takes the cipher pair from the secure session, closes
 * and drops that session, tells the listener the tunnel is established, and replays a pickup that
 * arrived during ConnectedState. After that, inbound and outbound data pass through the subclass's
 * readInbound and writeOutbound.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

/*=======================================================
 * SecuredState
 * the CCore session has finished securing; its cipher pair
 * is in use and the CCore session itself is closed.
 */
class SecuredState extends TunnelState {
	private final boolean acceptOnSecure;

	SecuredState(final SecureTunnel tunnel, boolean acceptOnSecure) {
		super(tunnel);
		this.acceptOnSecure = acceptOnSecure;
	}

	/**
	 * Processes received encrypted packets.
	 */
	@Override
	synchronized void processInbound(final DataBuffer rawData) {
		try {

			// A leading 0xFFFF is logged as a core ack and not passed on. Any exception from the
			// check or from readInbound is logged rather than thrown back to the RIPm session.
			if(rawData.peekUShort() == 0xFFFF) {
				Logger.debug("Received a core ack, not processing");
			} else {
				getTunnel().readInbound(rawData);
			}
		} catch (Exception e) {
			Logger.error("", e);
		}
	}

	@Override
	public void onAcceptedByPeer() {
		getTunnel().getTunnelListener().onAcceptedByPeer();
	}

	@Override
	public void onRejectedByPeer() {
		getTunnel().getTunnelListener().onRejectedByPeer();
	}

	@Override
	public void onClose() {
		getTunnel().getTunnelListener().onRejectedByPeer();
	}

	@Override
	public void closeUp() {
		close();
		getTunnel().getListenerSink().close();
	}

	@Override
	public String describe() {
		return "SECURED";
	}

	@Override
	public void closeDown() {
		close();
		getTunnel().getRipmSink().close();
		
	}

	@Override
	synchronized void processOutbound(final DataBuffer outboundData) {
		getTunnel().writeOutbound(outboundData);
	}

	@Override
	void sendAcceptToPeer() {
		if (!getTunnel().isAlice()) {
			getTunnel().sendPickup();
		} else {
			Logger.errorMessage("Can't PICKUP session. We're Alice!");
		}

	}

	@Override
	public void activate() {
		// The cipher pair must be read before ccoreSession is closed and nulled, because it comes
		// from that session.
		getTunnel().cipherPair = getTunnel().ccoreSession.getCipherPair();
		Platform.setDebug(getTunnel().cipherPair != null);
		getTunnel().ccoreSession.close();
		getTunnel().ccoreSession = null;
		getTunnel().getTunnelListener().onTunnelEstablished();
		if (acceptOnSecure) { 
			onAcceptedByPeer();			
		}		
	}
}
