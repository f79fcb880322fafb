/*
 * Connection state while the link is torn down. Entering it stops the watchdog, and most events
 * are logged and ignored. onDisconnected moves to OfflineState before telling the listener. A new
 * connect stores host and port and signals connecting at once, and a pending connect is released
 * through clearConnecting rather than finished.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

class DisconnectingState extends ConnectionState {
	DisconnectingState(SipNetworkInterface connection) {
		super(connection);
	}
	@Override
	public void onNoConnectivity() {
		Logger.verbose("DISCONNECTING and received noConnectivity()");
	}
	@Override
	public void onBearerDisconnected(NetworkType bt) {
		Logger.verbose("DISCONNECTING and received bearerDisconnected()");
	}
    /**
     * Unlike OfflineState, connectivity is not checked here; signalConnecting is called whatever
     * the bearer status.
     */
    public void connect(String h,int p)
    {
		getConnection().host = h;
		getConnection().port = p;
		getConnection().signalConnecting();
    }
	@Override
	public void onConnected(NetworkType bt) {
		Logger.verbose("DISCONNECTING and received bearerConnected()");
	}
	public void reconnect() {
		Logger.verbose("DISCONNECTING and received doInternalReconnect()");
	}
	public void closeConnection() {
		Logger.verbose("DISCONNECTING and received close()");
	}
	public void doConnect() {
		getConnection().scheduleConnect();		
	}
    public void finishConnecting()
    {
    	Logger.verbose("DISCONNECTING so we don't need to bother finishing the connect, just release the semaphore");
    	getConnection().clearConnecting();
    }
	/**
	 * Even while disconnecting, an explicit disconnect request is still passed through to the
	 * connection.
	 */
	public void doDisconnect() {
		Logger.verbose("DISCONNECTING and received doDisconnect()");
		getConnection().disconnect();		
	}
	public void waitForReconnect() {
		Logger.verbose("SNE - DISCONNECTING and IGNORING a waitforReconnect");
	}
	@Override
	public String describe() { return "DISCONNECTING"; }
	@Override
	public void onDisconnected() {
        getConnection().transitionTo(new OfflineState(getConnection()));		
        getConnection().getListener().onDisconnected();
	}
	@Override
	public void activate() {
        Logger.verbose("Entering DSICONNECTING so stop the daemon");
        getConnection().shutdownWatchdog();		
	}
}
