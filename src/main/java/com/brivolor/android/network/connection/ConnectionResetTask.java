/*
 * Reset job, run on the interface's executor, that tears the connection down and then either waits
 * out the backoff or wakes the daemon to reconnect.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;

final class ConnectionResetTask implements Runnable {
    final ReconnectionDaemon daemon;
    boolean cancelled;

    ConnectionResetTask(ReconnectionDaemon daemon) {
        this.daemon = daemon;
        this.cancelled = false;
    }

    public void run() {
        daemon.resetting = true;
        Logger.verbose("Reset connection...");

        // cancelled is read only after resetting is set, and cancelReconnect does nothing while
        // resetting is true. The teardown below therefore cannot cancel this run.
        if (!cancelled) {
            daemon.reconnecting = true;
            Logger.verbose("...reconnecting");
            try {
                daemon.tearDownConnection();
                daemon.waitOrReconnect();
            } catch (Throwable t) {
                // The failure is logged and swallowed so that both flags are still cleared.
                Logger.error("connection runnable failed", t);
            }
            daemon.reconnecting = false;
        }
        daemon.resetting = false;
    }

}
