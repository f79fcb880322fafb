/*
 * Owns the SipmClient and wires it to a ConnectionCallbacksImpl, which feeds client events back
 * through updateState. It keeps the current ServiceState, its message and a Vector of
 * ServiceStateListeners guarded by listenersLock. A dialer that must wait for the connection is
 * held in pendingRunnable. setPendingRunnable runs it at once when the connection is already
 * connected, and the dialer is cancelled when the state becomes OFFLINE.
 */
package com.brivolor.android.service;

import com.brivolor.android.AppState;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.ServerSettings;
import com.brivolor.android.logging.AndroidTimeProvider;
import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmClient;
import com.brivolor.platform.Platform;

import java.util.Iterator;
import java.util.Vector;

public final class ConnectionManager {

	private final ConnectionCallbacksImpl connectionCallbacks = new ConnectionCallbacksImpl(this);
	final SipmClient connection;

	final SessionHandler sessionListener;
	final Vector listeners;
	OnConnectionDialer pendingRunnable = null;
	private Object runnableLock = new Object();
	ServiceState state = ServiceState.OFFLINE;
	private String stateMessage = null;

	private final Object listenersLock = new Object();

	public ConnectionManager(SessionHandler sessionListener) {
		connection = new SipmClient(connectionCallbacks, new AvpMessageHandler());
		this.sessionListener = sessionListener;
		synchronized(listenersLock) {
			listeners = new Vector();
		}
	}

	public final SipmClient getConnection() {
		return connection;
	}

	/**
	 * Listeners are notified in insertion order under listenersLock; one that throws is logged and
	 * removed through the iterator, so later states skip it.
	 */
	void updateState(ServiceState newState, String stateMessage) {
		state = newState;
		this.stateMessage = stateMessage;
		if (newState == ServiceState.OFFLINE){
			if (pendingRunnable != null) {
				pendingRunnable.cancelIfNotRun();
				pendingRunnable = null;
			}
		}

		synchronized(listenersLock) {
			Iterator it = listeners.iterator();
			while (it.hasNext()){
				ServiceStateListener l = (ServiceStateListener) it.next();
				try {
					l.onStateChanged(newState, stateMessage);
				}
				catch (Throwable t) {
					Logger.error("fire event failed. ", t);
					it.remove();
				}
			}
		}
	}
	public void addListener(ServiceStateListener l) {

		synchronized(listenersLock) {
			// Duplicates, judged by equals, are logged and ignored.
			if (listeners.contains(l)){
				Logger.info("Listener already added");
			}
			else{
				listeners.add(l);
			}	
		}
	}
	public void setPendingRunnable(Runnable runnable) {
		// Clearing with null skips the lock. Otherwise, a runnable given while not ONLINE must be
		// an OnConnectionDialer, because it is cast before it is stored.
		if (runnable == null)
			pendingRunnable = null;
		else {
			synchronized (runnableLock) {
				if (getConnectionState() == ConnectionState.ONLINE) {
					runnable.run();
					pendingRunnable = null;
				} else
					pendingRunnable = (OnConnectionDialer) runnable;
			}
		}
	}


	public void updateConnection(boolean forceReconnect) {
		// forceReconnect first turns the online setting on. Either way, a connect happens only if
		// services are not killed and app init is complete.
		if (forceReconnect || GeneralSettings.isOnline()) {

			if (forceReconnect){
				GeneralSettings.setOnline(true);
			}
			if (!GeneralSettings.isServicesKilled() && AppState.isInitComplete()){
				connection.connect(ServerSettings.getSipmHost(), ServerSettings.getSipmPort());
			}
		}
	}

	public void shutdown() {
		((AndroidTimeProvider)Platform.getScheduler()).cancelTick();
		connection.disconnect();
	}

	public void removeListener(ServiceStateListener l) {
		synchronized(listenersLock) {
			listeners.remove(l);
		}
	}

	public ConnectionState getConnectionState() {
		// Connected takes priority over waiting-for-reconnect; if neither holds, the result is
		// OFFLINE.
		return connection.isConnected() ? ConnectionState.ONLINE :
			connection.isWaitingReconnect() ?  ConnectionState.WAITING_FOR_NETWORK : ConnectionState.OFFLINE;
	}

	/**
	 * Re-sends the last state and message to all listeners; an OFFLINE state also cancels a
	 * pending dialer again.
	 */
	public void refreshState() {
		updateState(state, stateMessage);
	}

	public Runnable getPendingRunnable() {
		synchronized (runnableLock) {
			return pendingRunnable;
		}
	}

	public void disconnect() {
		connection.closeConnection();
	}
}
