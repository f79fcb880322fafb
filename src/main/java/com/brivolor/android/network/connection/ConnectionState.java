/*
 * Base state for SipNetworkInterface's connection state machine. Every event and command has a
 * default that only logs it as unexpected, so each concrete state overrides just the events it
 * reacts to. States hold the owning interface and reach it through getConnection to change host
 * and port, schedule work or call transitionTo with a newly built state.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.network.ConnectivityListener;
import com.brivolor.network.NetworkType;
import com.brivolor.core.state.State;

class ConnectionState implements ConnectivityListener, State {
	/**
	 * Set once by the constructor; each state passes it on to the states it creates, so the whole
	 * chain drives one connection.
	 */
	private SipNetworkInterface connection;
	protected ConnectionState(SipNetworkInterface sni) {
		connection = sni;
	}
	@Override
	public void onNoConnectivity() {
		Logger.verbose("Received unexpected noConnectivity()");		
	}
	@Override
	public void onBearerDisconnected(NetworkType bt) {
		Logger.verbose("Received unexpected bearerDisconnected()");
	}
	public void connect(String h,int p) {
		Logger.verbose("Received unexpected connect()");
	}
	protected SipNetworkInterface getConnection() { return connection; }
	@Override
	public void onConnected(NetworkType bt) {
		Logger.verbose("Received unexpected bearerConnected()");		
	}
	public void reconnect() {
		Logger.verbose("Received unexpected reconnect()");		
	}
	public void closeConnection() {
		Logger.verbose("Received unexpected close()");		
	}
	public void doConnect() {
		Logger.verbose("Received unexpected doConnect()");		
	}
	public void finishConnecting() {
		Logger.verbose("Received unexpected finishConnecting()");		
	}
	public void doDisconnect() {
		Logger.verbose("Received unexpected doDisconnect()");		
	}
	public void waitForReconnect() {
		Logger.verbose("Received unexpected waitForReconnect()");		
	}
	@Override
	public String describe() { return "INVALID"; }
	@Override
	public void activate() {
        // most states do nothing upon activation, so the default implementation
        // for a state is to do nothing.
        
	}
	@Override
	public void deactivate() {
        // most states do nothing upon deactivation, so the default implementation
        // for a state is to do nothing.
	}
	public void onDisconnected() {
		Logger.verbose("Received unexpected onDisconnected()");		
	}

}
