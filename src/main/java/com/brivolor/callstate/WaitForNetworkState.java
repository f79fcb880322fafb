/*
 * Holds the client while the network or switch connection is not up. Activation stops the
 * connection, and network events are only passed on to the listener. onConnected starts the
 * connection and moves to registration, and onDisconnected goes offline, while outgoing sessions
 * can still be created here.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;
import com.brivolor.ripm.RipmClientListener;
import com.brivolor.ripm.RipmSession;

class WaitForNetworkState
	extends SipmIdleState
{
	WaitForNetworkState(SipmClient client)
	{
		super(client);
	}

	@Override
	public RipmSession placeCallNotConnected(SipmCallHandler callHandler, int lcsid, RipmClientListener listener)
	{
		SipmClient self = getClient();
		// Numbered the same way as in OnlineState: the counter is bumped, then logged and passed
		// to the new session.
		self.callSequence++;
		Logger.debug("Calling \"" + callHandler.getCallee().getNumber() + "\" (lcsId: " + self.callSequence + ")");
		return self.callManager.createSession(listener, lcsid, self, callHandler, self.callSequence);
	}

	@Override
	public void onConnecting()
	{
		getClient().listener.onConnecting();
	}

	@Override
	public void onWaitForBearer(NetworkType networkType)
	{
		getClient().listener.onWaitForBearer(networkType.toString());
	}

	@Override
	public void onConnected()
	{
		Logger.debugObject("SIPm", "Connected to switch");
		// The connection is started before the listener is told and registration begins, because
		// activate stopped it.
		getClient().getConnection().start();
		getClient().listener.onSwitchConnected(getClient().getConnection().getHost());
		getClient().setState(new SipmRegisteringState(getClient()));
	}

	@Override
	public void onDisconnected()
	{
		getClient().setState(new OfflineState(getClient()));
	}

	@Override
	public void onWaitForReconnect()
	{
		getClient().listener.onWaitForReconnect();
	}

	@Override
	public String describe()
	{
		return "WAIT_FOR_NETWORK";
	}

	@Override
	public void activate()
	{
		super.activate();
		getClient().getConnection().stop();
	}
}
