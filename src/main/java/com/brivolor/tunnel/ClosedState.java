/*
 * Terminal tunnel state in which every data, session and close event is swallowed. On activation
 * it closes and drops the secure session and resets and drops the cipher pair, if either is still
 * held.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmError;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.CodecException;

class ClosedState extends TunnelState {

    ClosedState(SecureTunnel tunnel) {
        super(tunnel);
    }

    @Override
    void processInbound(DataBuffer stream) {
    }

    @Override
    public void onSessionFailed(CodecException e) {
    }

    @Override
    public void onSessionClosed(Result result) {
    }

    @Override
    public void onSessionInfo(SipmError errorCode) {
    }

    @Override
    void processOutbound(DataBuffer outboundData) {
    }

    @Override
    public void close() {
        Logger.debug("SecureTunnelStateClosed close()");
    }

    @Override
    public void closeUp() {
    }

    @Override
    public String describe() {
        return "CLOSED";
    }

    @Override
    public void closeDown() {
    }

    @Override
    public void activate() {
        // Both null checks are needed. ccoreSession stays null when creation failed in the
        // SecureTunnel constructor, and SecuredState already nulls it. The cipher pair is assigned
        // in SecuredState.activate, so it is null if the tunnel never got that far.
        if (getTunnel().ccoreSession != null) {
            getTunnel().ccoreSession.close();
            getTunnel().ccoreSession = null;
        }
        if (getTunnel().cipherPair != null) {
            getTunnel().cipherPair.onReset();
            getTunnel().cipherPair = null;
        }
    }
}
