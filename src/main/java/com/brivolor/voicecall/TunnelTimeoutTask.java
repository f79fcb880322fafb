/*
 * Fires when InCallState's fallback timer runs out without inbound media resetting it, and moves
 * the session to ErrorState with a codec error wrapped at level 1.
 */
package com.brivolor.voicecall;

import com.brivolor.android.logging.Logger;
import com.brivolor.codec.CodecException;

class TunnelTimeoutTask implements Runnable {
    final InCallState state;

    TunnelTimeoutTask(final InCallState state) {
        this.state = state;
    }

    @Override
    public void run() {
        Logger.errorMessage("Secure tunnel closing; too long since inbound media received");
        state.getSession().setState(new ErrorState(state.getSession(), new SecureCallError(new CodecException(4), 1)));
    }
}
