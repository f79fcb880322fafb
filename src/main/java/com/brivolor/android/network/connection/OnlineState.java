/*
 * Connected state: entering it resets the attempt counter used by ErrorState and tells the
 * listener it is connected. Lost connectivity or bearer moves to WaitingForBearer, and a dropped
 * link or waitForReconnect moves to WaitingForReconnect. A new bearer or a changed host or port
 * schedules a reconnect while staying here.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

class OnlineState extends ConnectionState {
	OnlineState(SipNetworkInterface connection) {
		super(connection);
	}
	@Override
	public void onNoConnectivity() {
		getConnection().transitionTo(new WaitingForBearerState(getConnection()));
	}
	@Override
	public void onBearerDisconnected(NetworkType bt) {
		onNoConnectivity();
	}
    public void connect(String h,int p)
    {
        // The same host and port is a no-op. A changed target only schedules a reconnect, unlike
        // reconnect, which requests one and moves to WaitingForReconnect.
        if (!(h.equals(getConnection().host) && p == getConnection().port))
        {
            getConnection().host = h;
            getConnection().port = p;
            getConnection().scheduleReconnect();
        }
    }
	@Override
	public void onConnected(NetworkType bt) {
		Logger.verbose("Online - Reconnecting");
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
		Logger.verbose("ONLINE and received doConnect()");
	}
    public void finishConnecting()
    {
    	Logger.verbose("ONLINE and received finishConnect()");
    }
	public void doDisconnect()
	{
		getConnection().disconnect();
	}
	public void waitForReconnect()
	{
		getConnection().transitionTo(new WaitingForReconnectState(getConnection()));
	}
	@Override
	public String describe()
	{
		return "ONLINE";
	}
	@Override
	public void onDisconnected()
	{
        getConnection().transitionTo(new WaitingForReconnectState(getConnection()));				
	}
	@Override
	public void activate() {
		getConnection().connectAttempts = 0;
        getConnection().getListener().onConnected();
	}
}
