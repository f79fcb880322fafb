package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;

/*=======================================================
 * ConnectingState
 * RIPm session is connecting; CCore session hasn't started.
 */
class ConnectingState extends TunnelState {
    ConnectingState(final SecureTunnel tunnel) {
        super(tunnel);
    }

    @Override
    void processInbound(DataBuffer stream) {
    }

    @Override
    void processOutbound(DataBuffer outboundData) {
    }

    //called when the RIPm session is up
    @Override
    public void onSessionReady() {
        if (!getTunnel().isAlice()) Logger.noOpWarn("SecureTunnel - inbound call connected to peer");
        // The state changes first, so ConnectedState starts securing before the owner's
        // onTunnelConnected runs.
        getTunnel().setState(new ConnectedState(getTunnel()));
        getTunnel().getTunnelListener().onTunnelConnected();
    }

    @Override
    public void closeUp() {
        close();
        getTunnel().getListenerSink().close();        
    }

    @Override
    public String describe() {
        return "CONNECTING";
    }

	@Override
	public void closeDown() {
		close();
		getTunnel().getRipmSink().close();
	}

}
