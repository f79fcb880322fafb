/*
 * Handles one connectivity broadcast, posted by the broadcast receiver, and turns it into listener
 * callbacks on the shared ConnectivityStateManager. A no-connectivity broadcast sets the type to
 * NONE and calls onNoConnectivity. Otherwise the active network decides between onConnected, with
 * the newly parsed bearer, and onBearerDisconnected. All notification runs under the manager's
 * listenersLock, so other threads that add or remove listeners wait until it ends.
 */
package com.brivolor.android.network;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

import java.util.Enumeration;

class ConnectivityChangeTask implements Runnable {

	final ConnectivityStateManager$ConnectivityInfoReceiver receiver;
	
	final Intent intent;

	ConnectivityChangeTask(final ConnectivityStateManager$ConnectivityInfoReceiver receiver, final Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	public void run() {

		// See if we have any connectivity at all:
		if (this.intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
				false)) {

			this.receiver.stateManager.connectionType = NetworkType.NONE;

			synchronized (this.receiver.stateManager.listenersLock) {

				final Enumeration listeners = this.receiver.stateManager.listeners
						.elements();

				while (listeners.hasMoreElements()) {

					((ConnectivityListener) listeners.nextElement())
							.onNoConnectivity();
				}
			}
		} 
		// We got something new
		else {
			// The active network is read again here rather than taken from the intent; if none is
			// active, the broadcast is ignored and no listener is told.
			final NetworkInfo current = this.receiver.stateManager.connectivityManager
					.getActiveNetworkInfo();

			// Sanity check
			if (current != null) {
				boolean failover = this.intent.getBooleanExtra(
						ConnectivityManager.EXTRA_IS_FAILOVER, false);

				Logger.verbose("Failover " + (failover ? "YES" : "NO"));

				// Failover handling only writes logs; it changes no state.
				if (failover) {
					this.receiver.stateManager.handleFailover(this.intent);
				}

				boolean connected = current.isConnected();
				int bearer = current.getSubtype();
				// For subtype 2 keep the current state while a WiFi connection is still up
				if (connected && bearer == 2) {
					// If any WiFi network is still connected, the method returns early, leaving
					// connectionType unchanged and notifying no one.
					NetworkInfo netInfos[] = this.receiver.stateManager.connectivityManager
							.getAllNetworkInfo();
					int infoNr = netInfos.length;
					// Check for existing WiFi connections.
					for (int i = 0; i < infoNr; ++i) {
						NetworkInfo netInfo = netInfos[i];
						if (netInfo.getType() == ConnectivityManager.TYPE_WIFI
								&& netInfo.isConnected()) {
							Logger.debug("We still have a wifi connection");
							return;
						}
					}
				}

				// Try to parse
				if (connected) {

					// connectionType is updated only when connected; in the disconnected branch it
					// keeps its previous value.
					this.receiver.stateManager.connectionType = AndroidPlatform
							.parseBearer(current.getTypeName(), current.getSubtypeName());

				}

				if (connected) {
					Logger.debug("connected");

					synchronized (this.receiver.stateManager.listenersLock) {

						final Enumeration listeners = this.receiver.stateManager.listeners
								.elements();

						while (listeners.hasMoreElements()) {

							((ConnectivityListener) listeners
									.nextElement())
									.onConnected(this.receiver.stateManager.getConnectionType());
						}

					}
				} else {
					Logger.debug("Assuming not connected");

					// The bearer reported as lost is parsed from the active network itself, which
					// is not connected here.
					synchronized (this.receiver.stateManager.listenersLock) {

						final Enumeration listeners = this.receiver.stateManager.listeners
								.elements();

						while (listeners.hasMoreElements()) {
							((ConnectivityListener) listeners
									.nextElement()).
									onBearerDisconnected(
											AndroidPlatform.parseBearer(
													current.getTypeName(), 
													current.getSubtypeName()));
						}

					}
				}

			}
		}
	}

}
