package com.brivolor.android.network;

import com.brivolor.network.NetworkType;

public interface ConnectivityListener {

	/** Notified when the active network is not connected. */
	void onBearerDisconnected(NetworkType connectionType);
	
	/**
	 * Called with the bearer just parsed from the active, connected network.
	 */
	void onConnected(NetworkType connectionType);
	
	/**
	 * Notified if there was no connectivity at all, e.g. if flight mode has
	 * been switched on.
	 */
	void onNoConnectivity();
}
