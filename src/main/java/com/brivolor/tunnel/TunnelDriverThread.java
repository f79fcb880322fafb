/*
 * Runs dialCall for alice, or releaseCall otherwise, on its own thread. A SipmErrorException from
 * either moves the tunnel to ErrorState with the exception's result.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmErrorException;

/*=======================================================
 * TunnelDriverThread
 * the thread that drives the connection of the RIPm session
 */
class TunnelDriverThread extends Thread {
	private SecureTunnel tunnel;

	public TunnelDriverThread(final SecureTunnel tunnel) {
		super("Tunnel driver");
		this.tunnel = tunnel;
	}

	@Override
	public void run() {
		final SecureTunnel t = tunnel;
		try {
			if (tunnel.alice)
				t.transport.dialCall(t.ripmEngine);
			else
				t.transport.releaseCall(t.ripmEngine);
		} catch (SipmErrorException e) {
			tunnel.setState(new ErrorState(tunnel, e.getResult()));
		}
		// The reference is dropped once the call returns, so the finished thread no longer holds
		// the tunnel.
		tunnel = null;
		Logger.noOpWarn("Tunnel driver Thread terminating");
	}
}
