/*
 * Callback for service state changes and for connection errors with display text.
 */
package com.brivolor.android.service;

import com.brivolor.model.Result;

public interface ServiceStateListener {
	
	void onStateChanged (ServiceState newState, String description);
	void onError(Result errorCode, String errorMessage);
	
}
