/*
 * Tunnel state between the RIPm session coming up and the secure session finishing its handshake.
 * Activation starts securing, inbound bytes go to the secure session rather than the listener, and
 * outbound data is dropped. A secured callback moves to SecuredState, carrying any early pickup,
 * while a secure session error moves to ErrorState.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.ccore.RoundedCipher;
import com.brivolor.model.ExceptionResult;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;

import java.io.IOException;

/*===========================================================
 * ConnectedState
 * the CCore session starts securing on activation;
 * RIPm session and CCore session are active.
 */
class ConnectedState extends TunnelState {
    /**
     * A pickup may arrive before securing finishes. SecuredState replays it as onAcceptedByPeer.
     */
    private boolean acceptedByPeer = false;

    ConnectedState(final SecureTunnel tunnel) {
        super(tunnel);
    }

    @Override
    public void onCCoreSessionSecured() {
        // The debug flag is set from isSecure before the switch. SecuredState sets it again from
        // whether a cipher pair exists.
        Platform.setDebug(getTunnel().ccoreSession.isSecure());
        getTunnel().setState(new SecuredState(getTunnel(), acceptedByPeer));
    }

    @Override
    void processInbound(final DataBuffer rawData) {
        // During the handshake all inbound transport bytes belong to the secure session's
        // negotiation, and none reach the tunnel listener.
        getTunnel().ccoreSession.receive(rawData);
    }

    @Override
    public void onSessionError(RoundedCipher ccoreCode) {
        getTunnel().setState(new ErrorState(getTunnel(), ccoreCode));
    }

    @Override
    public void onAcceptedByPeer() {
        acceptedByPeer = true;
    }

    @Override
    public void onRejectedByPeer() {
        getTunnel().getTunnelListener().onRejectedByPeer();
    }

    @Override
    public void closeUp() {
        close();
        getTunnel().getListenerSink().close();
    }

    @Override
    public String describe() {
        return "CONNECTED";
    }

    @Override
    public void closeDown() {
        close();
        getTunnel().getRipmSink().close();
    }

    @Override
    void processOutbound(DataBuffer outboundData) {
    }

    @Override
    void sendAcceptToPeer() {
        // Only the answering side, where alice is false, may send a pickup; alice gets an error
        // log instead.
        if (!getTunnel().isAlice()) {
            getTunnel().sendPickup();
        } else {
            Logger.errorMessage("Can't PICKUP session. We're Alice!");
        }
    }

    @Override
    public void activate() {
        getTunnel().ccoreSession.startSecuring();
    }
}
