/*
 * Offline variant that waits for a network bearer. Entering it stops the watchdog, reports the
 * last bearer to the listener and clears it, and onConnected moves to Connecting.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

class WaitingForBearerState extends OfflineState {
	WaitingForBearerState(SipNetworkInterface connection) {
		super(connection);
	}
	@Override
	public void onConnected(NetworkType bt) {
		getConnection().transitionTo(new ConnectingState(getConnection()));
	}
	public void doDisconnect() {
		getConnection().disconnect();
	}
	@Override
	public String describe() { return "WAITING_FOR_BEARER"; }
	@Override
	public void onDisconnected() {
		Logger.verbose("WAITING_FOR_BEARER and received onDisconnected()");
	}
	@Override
	public void activate() {
        getConnection().shutdownWatchdog();
        // The bearer is read for the listener before clearBearer runs, so these two calls must
        // stay in this order.
        getConnection().getListener().onWaitForBearer(getConnection().getBearer());
        getConnection().clearBearer();		
	}
}
