/*
 * Forwards the secure session's error and secured callbacks to whatever TunnelState is current at
 * call time. Each event is therefore handled by the state the tunnel is in when it arrives, not
 * when the adapter was made.
 */
package com.brivolor.tunnel;

import com.brivolor.ccore.RoundedCipher;
import com.brivolor.ccore.SessionListener;

/*===========================================================
 * CCoreEventAdapter
 * handles secure session feedback
 */
class CCoreEventAdapter implements SessionListener {

    final SecureTunnel tunnel;

    CCoreEventAdapter(final SecureTunnel tunnel) {
        super();
        this.tunnel = tunnel;
    }


    @Override
    public void onSessionError(final RoundedCipher ccoreCode) {
        tunnel.getCurrentState().onSessionError(ccoreCode);
    }

    @Override
    public void onCCoreSessionSecured() {
        tunnel.getCurrentState().onCCoreSessionSecured();
    }
}
