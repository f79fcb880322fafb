/*
 * Runs ConnectedState's pickup timeout and catches and logs any Throwable, so a failure does not
 * escape into the scheduler.
 */
package com.brivolor.session.secure;

import com.brivolor.android.logging.Logger;

class PickupTimeoutTask implements Runnable {

    final ConnectedState owner;

    PickupTimeoutTask(ConnectedState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Logger.noOpInfo("Call pickup timeout");
            owner.onPickupTimeout();
        } catch (Throwable ex) {
            Logger.error("Not available pickup timer error", ex);
        }
    }
}
