/*
 * Adapter that the underlying SIP connection reports to. It answers whether to reconnect from the
 * interface's connected flag, schedules a reconnect when closed while Online or
 * WaitingForReconnect, and forwards received buffers to the interface's listener.
 */
package com.brivolor.android.network.connection;

import com.brivolor.util.buffer.DataBuffer;

class ConnectionBridge implements SipConnectionListener
{
	final SipNetworkInterface connection;
	
	ConnectionBridge(SipNetworkInterface conn)
	{
		connection = conn;
	}

	public boolean shouldReconnect()
	{
		final boolean value = connection.isConnected();
		return value;
	}

	public void close()
	{
		//TODO: Should we analyse if this happens when in other states ?
        if (connection.getState() instanceof OnlineState ||
        	    connection.getState() instanceof WaitingForReconnectState )
        	{
    	        connection.scheduleReconnect();
        	}
	}

    public void receive(final DataBuffer buffer)
    {
    	connection.getListener().receive(buffer);
    }
}
