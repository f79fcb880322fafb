/*
 * Idle state with no link; entering it releases the interface's Wi-Fi lock if held. A connect
 * request stores host and port, then waits for a bearer when connectivity is down or signals
 * connecting. Other events are only logged, except finishConnecting, which releases a pending
 * connect through clearConnecting, and onDisconnected, which still informs the listener.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

class OfflineState extends ConnectionState {
	OfflineState(SipNetworkInterface connection) {
		super(connection);
	}
	@Override
	public void onNoConnectivity() {
		Logger.verbose("");
	}
	@Override
	public void onBearerDisconnected(NetworkType bt) {
		Logger.verbose("");
	}
    public void connect(String h,int p)
    {
		getConnection().host = h;
		getConnection().port = p;
		// Connectivity is read at request time; with no network the request parks in
		// WaitingForBearer until onConnected moves it to Connecting.
		boolean noConnectivity = getConnection().getConnectivity().isDisconnected();
		Logger.verbose("noConnectivity: " + noConnectivity);
		if (noConnectivity)
		{
			getConnection().transitionTo(new WaitingForBearerState(getConnection()));
		}
		else
		{
			getConnection().signalConnecting();
		}
    }
	@Override
	public void onConnected(NetworkType bt) {
		Logger.verbose("");
	}
	public void reconnect() {
		Logger.verbose("");
	}
	public void closeConnection() {
		Logger.verbose("");
	}
	public void doConnect() {
		Logger.verbose("");
	}
    public void finishConnecting()
    {
    	Logger.verbose("");
    	getConnection().clearConnecting();
    }
	public void doDisconnect() {
		Logger.verbose("");
	}
	public void waitForReconnect() {
		Logger.verbose("");
	}
	@Override
	public String describe() { return "OFFLINE"; }
	@Override
	public void onDisconnected() {
		getConnection().getListener().onDisconnected();
	}
	@Override
	public void activate() {
		if(getConnection().wifiLock.isHeld()) {
			getConnection().wifiLock.release();
			Logger.debug("Wifi lock is released");
		}		
	}
	
}
