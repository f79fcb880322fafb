/*
 * Tracks the device's network state on its own thread and passes changes on to registered
 * ConnectivityListeners. The constructor seeds connectionType from the active network and sets
 * WiFi as the preferred network. run then creates a looper and handler and registers the broadcast
 * receiver on them, so the thread must be started before any change is seen. Each connectivity
 * broadcast becomes a ConnectivityChangeTask, which updates connectionType and notifies the
 * listeners held in a vector guarded by listenersLock.
 */
package com.brivolor.android.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;

import java.util.Vector;

/**
 * Android specific implementation of this Application's
 * ConnectivityStateManager.
 * 
 */
public class ConnectivityStateManager extends Thread {

	public ConnectivityStateManager(final Context context) {
		super("Connectivity State Manager");

		// Field initializers, including connectionType as NONE and the receiver, run before this
		// body, so the assignment below replaces NONE only when a network is connected or
		// connecting.
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		final NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();

		if (nwInfo != null && nwInfo.isConnectedOrConnecting()) {
			connectionType = AndroidPlatform.parseBearer(
					nwInfo.getTypeName(),
					nwInfo.getSubtypeName());
		}

		// Asks the system to prefer WiFi as the default network.
		connectivityManager
				.setNetworkPreference(ConnectivityManager.TYPE_WIFI);

		this.context = context;
	}

	/**
	 * Only writes verbose logs: first the type of the other network carried in the intent, then
	 * the active network's type unless it is WiFi, then its parsed bearer; no field is changed.
	 */
	void handleFailover(final Intent intent) {
		final NetworkInfo networkinfo = intent
				.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

		if (networkinfo != null) {
			final int bearer = networkinfo.getType();
			switch (bearer) {
			case ConnectivityManager.TYPE_MOBILE_DUN:
				Logger.verbose("Failover DUN");
				break;
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				Logger.verbose("Failover HiPri");
				break;
			case ConnectivityManager.TYPE_MOBILE:
				Logger.verbose("Failover Mobile");
				break;
			case ConnectivityManager.TYPE_MOBILE_MMS:
				Logger.verbose("Failover MMS");
				break;
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				Logger.verbose("Failover SUPL");
				break;
			case ConnectivityManager.TYPE_WIFI:
				Logger.verbose("Failover Wifi");
				break;
			}
		}

		final NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();

		if ((nwInfo != null)
				&& (nwInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
			final int bearer = nwInfo.getType();
			switch (bearer) {
			case ConnectivityManager.TYPE_MOBILE_DUN:
				Logger.verbose("Failover DUN");
				break;
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				Logger.verbose("Failover HiPri");
				break;
			case ConnectivityManager.TYPE_MOBILE:
				Logger.verbose("Failover Mobile");
				break;
			case ConnectivityManager.TYPE_MOBILE_MMS:
				Logger.verbose("Failover MMS");
				break;
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				Logger.verbose("Failover SUPL");
				break;
			case ConnectivityManager.TYPE_WIFI:
				Logger.verbose("Failover Wifi");
				break;
			}
		}

		if (nwInfo != null) {
			Logger.verbose("Failover bearer is "
					+ AndroidPlatform.parseBearer(
							nwInfo.getTypeName(),
							nwInfo.getSubtypeName())
							.toString());
		}
	}

	/**
	 * Raw Vector of ConnectivityListener objects; every access in this class and in
	 * ConnectivityChangeTask holds listenersLock.
	 */
	Vector listeners = new Vector();

	Object listenersLock = new Object();

	private ConnectivityHandler handler;

	private Context context;

	private ConnectivityStateManager$ConnectivityInfoReceiver receiver = new ConnectivityStateManager$ConnectivityInfoReceiver(
			this);

	/**
	 * Cached value returned by getConnectionType and written by the constructor and
	 * ConnectivityChangeTask, whereas isDisconnected queries the live state.
	 */
	NetworkType connectionType = NetworkType.NONE;

	/**
	 * Android connectivity manager to work out different network information.
	 * Information can be used to select most appropriate network bearer for
	 * sending & receiving of messages.
	 */
	ConnectivityManager connectivityManager;

	/**
	 * interface to add listeners to connectivity changes: call onBearerDisconnected()
	 * or onConnected()
	 */
	public void addListener(final ConnectivityListener listener) {
		synchronized (this.listenersLock) {
			// Duplicates are ignored, so a listener is notified once per change however often it
			// is added.
			if (!this.listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}

	public boolean isDisconnected() {
		final NetworkInfo nwInfo = this.connectivityManager
				.getActiveNetworkInfo();

		// True when no network is active or the active one is not connected, so a network that is
		// still connecting counts as disconnected.
		return nwInfo == null || !nwInfo.isConnected();
	}

	public NetworkType getConnectionType() {
		return this.connectionType;
	}

	/**
	 * interface to remove listeners from connectivity changes: call
	 * onBearerDisconnected() or onConnected()
	 */
	public void removeListener(final ConnectivityListener listener) {
		synchronized (this.listenersLock) {
			if (this.listeners.contains(listener)) {
				this.listeners.remove(listener);
			}
		}
	}

	/**
	 * create message handler and registers for connectivity change receiving
	 */
	@Override
	public void run() {

		// Looper.prepare must come before the handler, which binds to this thread's looper;
		// registering with that handler makes onReceive run on this thread, and loop blocks here
		// for the life of the thread.
		Looper.prepare();

		this.handler = new ConnectivityHandler(this, Looper.myLooper());

		final IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);

		this.context.registerReceiver(this.receiver, filter, null, this.handler);

		Looper.loop();
	}
}
