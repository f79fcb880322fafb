/*
 * Receives connectivity broadcasts for ConnectivityStateManager on the looper thread it is
 * registered with. Only the connectivity-change action is handled: it logs the live disconnected
 * state and, while the app's services run, posts a ConnectivityChangeTask carrying the intent.
 * Broadcasts that arrive while the services are not running are dropped, not queued.
 */
package com.brivolor.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.platform.Platform;

/** Class that implements android broadcast receiver. */
public class ConnectivityStateManager$ConnectivityInfoReceiver extends BroadcastReceiver {

	final ConnectivityStateManager stateManager;

	public ConnectivityStateManager$ConnectivityInfoReceiver(final ConnectivityStateManager stateManager) {
		super();

		this.stateManager = stateManager;
	}

	/** on message received event. */
	@Override
	public void onReceive(final Context context, final Intent intent) {

		final String action = intent.getAction();

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			Logger.debug("android.net.conn.CONNECTIVITY_CHANGE noconnectivity : "
							+ this.stateManager.isDisconnected());

			// Process network change only if the app's services started
			// successfully:
			if (BrivolorApplication.isServiceRunning()) {
				Platform.post(new ConnectivityChangeTask(this, intent));
			}
		}
	}
}
