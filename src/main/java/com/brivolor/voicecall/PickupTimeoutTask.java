/*
 * Runs when WaitForPickupState's pickup timer expires and treats that as a rejection by the peer.
 * Any throwable is caught and logged, so it does not propagate out of run.
 */
package com.brivolor.voicecall;

import com.brivolor.android.logging.Logger;

final class PickupTimeoutTask implements Runnable {
    final WaitForPickupState state;

    PickupTimeoutTask(final WaitForPickupState state) {
        this.state = state;
    }

    @Override
    public void run() {
        try {
            Logger.info("Call pickup timeout");
            state.onRejectedByPeer();
        } catch (Throwable t) {
            Logger.error("Not available pickup timer error", t);
        }

    }
}
