/*
 * Connection state while a connect is in progress. Entering it reports onConnecting and starts the
 * watchdog. It then schedules or finishes the connect on the shared SipNetworkInterface and hands
 * off to WaitingForBearer, WaitingForReconnect or Disconnecting as events arrive.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

class ConnectingState extends ConnectionState
{
	ConnectingState(SipNetworkInterface connection) {
		super(connection);
	}
	@Override
	public void onNoConnectivity() {
	    getConnection().transitionTo(new WaitingForBearerState( getConnection()));
	}
	@Override
	public void onBearerDisconnected(NetworkType network) {
		onNoConnectivity();
	}
    public void connect(final String h,final int p)
    {
        // A connect to the same host and port is ignored; only a changed target is stored, and it
        // triggers reconnect, which moves to WaitingForReconnect.
        if (!(h.equals(getConnection().host) && p == getConnection().port))
        {
            getConnection().host = h;
            getConnection().port = p;
            reconnect();
        }
    }
	/**
	 * A bearer coming up mid-connect does not restart the connect directly; it only schedules a
	 * reconnect on the connection.
	 */
	@Override
	public void onConnected(NetworkType bt) {
		Logger.verbose("Connecting - Reconnecting");
        getConnection().scheduleReconnect();
	}
	
	public void reconnect() {
        getConnection().requestReconnect();
		getConnection().transitionTo(new WaitingForReconnectState(getConnection()));		
	}
	public void closeConnection() {
		getConnection().transitionTo(new DisconnectingState(getConnection()));		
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
		Logger.verbose("CONNECTING and received waitforReconnect");
	}
	@Override
	public String describe() { return "CONNECTING"; }
	@Override
	public void onDisconnected() {
		Logger.verbose("CONNECTING and received onDisconnected()");
	}
	@Override
	public void activate() {
		getConnection().getListener().onConnecting();
        getConnection().scheduleWatchdog();		
	}
}
