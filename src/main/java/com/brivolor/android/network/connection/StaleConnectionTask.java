/*
 * Fires when the daemon's stale-connection timer runs out, after 60, and forces a reconnect. stale
 * is set during the run so that cancelStaleCheck, called during teardown, leaves this timer alone.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;

final class StaleConnectionTask extends ConnectionTimerTask {

    final ReconnectionDaemon daemon;

    StaleConnectionTask(ReconnectionDaemon daemon) {
        super(daemon);
        this.daemon = daemon;
    }

    public void run() {
        Logger.verbose("Stale connection...");
        daemon.stale = true;
        reconnect();
        daemon.stale = false;
    }

}
