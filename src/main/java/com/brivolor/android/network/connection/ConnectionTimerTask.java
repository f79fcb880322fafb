/*
 * Base for timer callbacks that force a reconnect. With the daemon's reconnecting flag set,
 * reconnect tears the connection down and then notifies waitLock, so the daemon loop runs
 * handleDisconnect again.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;

abstract class ConnectionTimerTask implements Runnable {
    final ReconnectionDaemon daemon;

    ConnectionTimerTask(ReconnectionDaemon daemon) {
        this.daemon = daemon;
    }

    protected void reconnect() {
        // While reconnecting is true, scheduleInactiveCheck and scheduleStaleCheck do nothing.
        daemon.reconnecting = true;
        try {
            daemon.tearDownConnection();
            synchronized (daemon.waitLock) {
                Logger.verbose("Kicking the connection wait lock");
                daemon.waitLock.notify();
            }
        } catch (Throwable t) {
            Logger.error("connection timer task failed", t);
        }
        daemon.reconnecting = false;
    }
}
