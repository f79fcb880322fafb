/*
 * Turns SipmTransport events from the SIP client into ConnectionManager state changes by reaching
 * into the manager's package-private fields. Most events go through manager.updateState, which
 * records the state and notifies listeners. onFailure and onErrorCode instead set manager.state
 * directly and cancel any pending dialer. Inbound call requests and call-setup errors are passed
 * on to the manager's SessionHandler.
 */
package com.brivolor.android.service;

import com.brivolor.android.GeneralSettings;
import com.brivolor.resources.StringResources;
import com.brivolor.callstate.CallResponse;
import com.brivolor.callstate.CallerId;
import com.brivolor.callstate.SipmTransport;
import com.brivolor.sip.message.CallConfig;
import com.brivolor.model.ExceptionResult;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;

import java.security.SecureRandom;
import java.util.Iterator;

class ConnectionCallbacksImpl implements SipmTransport {

	final ConnectionManager manager;
	
	ConnectionCallbacksImpl (ConnectionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public CallResponse requestCall(CallerId callerId, CallConfig callConfig) {
		return manager.sessionListener.processInboundSession(callerId, callConfig);
	}

	@Override
	public void onWaitForReconnect() {
		manager.updateState(ServiceState.WAIT_FOR_RECONNECT, null); 
	}

	@Override
	public synchronized void onFailure(Result error) {
		if(manager.pendingRunnable != null){
			manager.pendingRunnable.cancelIfNotRun();
			manager.pendingRunnable = null;
		}
		manager.state = ServiceState.OFFLINE;
		synchronized (manager.listeners) {
			Iterator it = manager.listeners.iterator();
			while (it.hasNext()){
				ServiceStateListener l = (ServiceStateListener) it.next();
				l.onError(error, Platform.getErrorText(StringResources.sipm_not_connected));
			}
		}
	}

	@Override
	public void onErrorCode(ExceptionResult code) {
		if(manager.pendingRunnable != null){
			manager.pendingRunnable.cancelIfNotRun();
			manager.pendingRunnable = null;
		}
		// Only the state field changes; no listener is notified of this error.
		manager.state = ServiceState.OFFLINE;
	}

	@Override
	public void onCallError(CallerId callerId, CallConfig callConfig, Result error) {
		manager.sessionListener.onCallSetupFailed(callerId, callConfig, error);
	}

	@Override
	public void onWaitForBearer(String errorString) {
		manager.updateState(ServiceState.WAIT_FOR_BEARER, errorString);
	}

	@Override
	public byte[] generateRandomBytes(int numBytes) {
		// A new SecureRandom fills exactly numBytes bytes; a negative count throws
		// NegativeArraySizeException.
		SecureRandom r = new SecureRandom();
		byte[] bytes = new byte[numBytes];
		r.nextBytes(bytes);
		return bytes;
	}

	@Override
	public void onConnecting() {
		manager.updateState(ServiceState.CONNECTING, null);
	}

	@Override
	public void onSwitchConnected(String switchName) {
		manager.updateState(ServiceState.REGISTERING, switchName);
	}

	@Override
	public void onDisconnected() {
		// When services have been killed, the disconnect is reported as KILLED instead of OFFLINE;
		// only the OFFLINE path also makes updateState cancel a pending dialer.
		if (GeneralSettings.isServicesKilled())
			manager.updateState(ServiceState.KILLED, null);
		else
			manager.updateState(ServiceState.OFFLINE, null);

	}

	@Override
	public void onRegistered(String number) {
		// The number saved is the connection's call id, trimmed; null or blank means no usable
		// number, and the method throws before saving anything or changing state.
		String myNumber = manager.connection.getCallId();
		if(myNumber != null){
			myNumber = myNumber.trim();
			if(myNumber.length() == 0){
				myNumber = null;
			}
		}
		if(myNumber == null){
			throw new IllegalStateException("onRegistered() called when registration failed!");
		}
		GeneralSettings.setMyNumber(myNumber);
		// Resubmitting the pending dialer runs it now if the connection reports connected, before
		// listeners are told ONLINE.
		manager.setPendingRunnable(manager.pendingRunnable);
		manager.updateState(ServiceState.ONLINE, number);

	}
}
