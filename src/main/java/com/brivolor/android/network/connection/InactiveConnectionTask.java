/*
 * Fires when the daemon's inactivity timer runs out, after 300, and forces a reconnect. inactive
 * is set during the run so that cancelInactiveCheck, called during teardown, leaves this timer
 * alone.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;

final class InactiveConnectionTask extends ConnectionTimerTask {

	final ReconnectionDaemon daemon;

	InactiveConnectionTask(ReconnectionDaemon daemon) {
		super(daemon);
		this.daemon = daemon;
	}

	public void run() {
		Logger.verbose("Inactive connection...");
		daemon.inactive = true;
		reconnect();
		daemon.inactive = false;
	}

}
