/*
 * Failure callbacks registered through MessageHandler.addListener: audio start failure and
 * timeout.
 */
package com.brivolor.core.platform.api;

public interface CallbackFailure {

	public void onAudioStartFailed(Exception ex);

	public void onTimeout();
}
