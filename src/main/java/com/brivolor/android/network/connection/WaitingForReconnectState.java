/*
 * Online variant used while a reconnect is pending. Entering it notifies the listener, and new
 * bearers or reconnect calls request another reconnect. Connect scheduling, finishing and
 * disconnects go straight to the connection; lost connectivity uses OnlineState's handling.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

class WaitingForReconnectState extends OnlineState {
	WaitingForReconnectState(SipNetworkInterface connection) {
		super(connection);
	}
	@Override
	public void onConnected(NetworkType bt) {
		getConnection().requestReconnect();
	}
	public void reconnect() {
		getConnection().requestReconnect();
	}
	public void doConnect() {
		getConnection().scheduleConnect();		
	}
    public void finishConnecting()
    {
    	getConnection().finishConnect();
    }
	public void doDisconnect() {
		getConnection().disconnect();		
	}
	public void waitForReconnect() {
		Logger.verbose("WAITING_FOR_RECONNECT and received waitforReconnect");
	}
	@Override
	public String describe() { return "WAITING_FOR_RECONNECT"; }
	@Override
	public void onDisconnected() {
		Logger.verbose("WAITING_FOR_RECONNECT and received onDisconnected()");
	}
	/**
	 * Overriding activate keeps OnlineState's reset of the attempt counter from running while only
	 * waiting to reconnect.
	 */
	@Override
	public void activate() {
        getConnection().getListener().onWaitForReconnect();		
	}
}
