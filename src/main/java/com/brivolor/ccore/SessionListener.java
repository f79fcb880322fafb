/*
 * Receives a session's error codes and its secured notification.
 */
package com.brivolor.ccore;

public interface SessionListener {
	public void onSessionError(RoundedCipher error);

	public void onCCoreSessionSecured();

}
