/*
 * Scheduled tick that ends the daemon's backoff wait. Each run adds one to waitCount. At
 * maxWaitCount, or once reconnectAsync clears waitingToReconnect, it marks the timer fired and
 * calls wakeWaitLock, which also cancels this check. With a maxWaitCount of 5, the wake comes on
 * the fifth run.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;

class ReconnectCheck implements Runnable {

	final ReconnectionDaemon daemon;
	final long maxWaitCount;
	ReconnectCheck(ReconnectionDaemon daemon, long waitTime) {
		this.daemon = daemon;
		this.maxWaitCount = waitTime;
	}

	public synchronized void run() {
		if (!daemon.reconnectTimerFired) {
			daemon.waitCount++;
			if (daemon.waitCount >= maxWaitCount || !daemon.waitingToReconnect) {
				daemon.waitingToReconnect = false;
				daemon.reconnectTimerFired = true;
				daemon.wakeWaitLock();
			}
		} else {
			Logger.errorMessage("ReconnectionDeamon.checkingWait: Why haven't we gone away?");
		}
	}
}
