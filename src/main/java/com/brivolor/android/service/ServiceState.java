/*
 * Service lifecycle states that ConnectionManager reports to its listeners.
 */
package com.brivolor.android.service;

public enum ServiceState { 
	OFFLINE, 
	CONNECTING, 
	REGISTERING, 
	ONLINE, 
	WAIT_FOR_RECONNECT, 
	WAIT_FOR_BEARER, 
	WAIT_FOR_GSM, 
	KILLED 
}
