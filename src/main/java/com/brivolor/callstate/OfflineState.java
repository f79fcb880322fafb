/*
 * Represents the disconnected client. Activation closes the connection and tells the listener, and
 * network events move either to waiting for the network or, on onConnected, straight to
 * registration.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

/**
 * Entered on pause, or when a dial fails with status 36. Every event here except onConnected
 * leads back to waiting for the network.
 */
class OfflineState
extends SipmIdleState
{
	OfflineState(SipmClient client)
	{
		super(client);
	}
	
	@Override
	public void onConnecting()
	{
		// The listener is notified before the state changes, so it sees the event while the client
		// is still offline.
		getClient().listener.onConnecting();
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public void onWaitForBearer(NetworkType networkType)
	{
		getClient().listener.onWaitForBearer(networkType.toString());
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public void onConnected()
	{
		Logger.debugObject("SIPm", "Connected to switch");
		getClient().listener.onSwitchConnected(getClient().getConnection().getHost());
		getClient().setState(new SipmRegisteringState(getClient()));
	}
	
	@Override
	public void onWaitForReconnect()
	{
		getClient().listener.onWaitForReconnect();
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public String describe()
	{
		return "OFFLINE";
	}
	
	@Override
	public void activate()
	{
		super.activate();
		// The connection is closed before the listener hears onDisconnected, so the callback sees
		// it already closed.
		getClient().getConnection().close();
		getClient().listener.onDisconnected();
	}
}
