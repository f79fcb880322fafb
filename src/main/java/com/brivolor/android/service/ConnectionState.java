/*
 * Coarse connection status that getConnectionState derives from the SipmClient.
 */
package com.brivolor.android.service;

public enum ConnectionState { 
	OFFLINE, 
	WAITING_FOR_NETWORK, 
	ONLINE 
}
