/*
 * Receives the peer key and security code from a session, and supplies the local key.
 */
package com.brivolor.ccore;

public interface CCoreCallback {
	public void setSecurityCode(String code);
	public void setRemoteKey(KeyBlock key);
	public KeyBlock getLocalKey();
}
