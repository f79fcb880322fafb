/*
 * Scheduled by ConnectedState to act as if the peer accepted when no accept arrives in time.
 */
package com.brivolor.session.secure;

import com.brivolor.android.logging.Logger;

final class AcceptTimeoutTask implements Runnable {

    final ConnectedState owner;

    AcceptTimeoutTask(ConnectedState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.noOpInfo("Accepted timeout");
        owner.onAcceptedByPeer();
    }
}
