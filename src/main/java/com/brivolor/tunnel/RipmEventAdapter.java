/*
 * Receives the RIPm session's callbacks and forwards each one to the tunnel's current TunnelState,
 * looked up on every call. The same event therefore acts differently as the tunnel moves through
 * connecting, connected, secured, error or closed. Inbound bytes become processInbound, and a
 * close from the RIPm side becomes closeUp, which closes toward the listener.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmError;
import com.brivolor.ripm.RipmClientListener;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.CodecException;

/*===========================================================
 * RipmEventAdapter
 * handles transport feedback
 */
class RipmEventAdapter implements RipmClientListener {

    final SecureTunnel tunnel;

    RipmEventAdapter(final SecureTunnel tunnel) {
        super();
        this.tunnel = tunnel;
    }

    @Override
    public void onClose() {
        tunnel.getCurrentState().onClose();
    }

    @Override
    public void onAcceptedByPeer() {
        tunnel.getCurrentState().onAcceptedByPeer();
    }

    @Override
    public void onRejectedByPeer() {
        tunnel.getCurrentState().onRejectedByPeer();
    }

    @Override
    public void onSessionFailed(final CodecException codecCode) {
        tunnel.getCurrentState().onSessionFailed(codecCode);
    }

    @Override
    public void onSessionClosed(Result result) {
        tunnel.getCurrentState().onSessionClosed(result);
    }

    @Override
    public void onSessionInfo(final SipmError errorCode) {
        tunnel.getCurrentState().onSessionInfo(errorCode);
    }

    @Override
    public void onSessionReady() {
        tunnel.getCurrentState().onSessionReady();
    }

    @Override
    public void receive(final DataBuffer stream) {
        // ConnectingState and ClosedState drop this data; ConnectedState feeds it to the secure
        // session, and SecuredState to readInbound.
        tunnel.getCurrentState().processInbound(stream);
    }

    @Override
    public void close() {
        Logger.debug("SecureTunnel close received from ripm");
        tunnel.getCurrentState().closeUp();

    }
}
