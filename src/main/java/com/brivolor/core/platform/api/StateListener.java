/*
 * ErrorListener that is also notified when it becomes ready.
 */
package com.brivolor.core.platform.api;

public interface StateListener extends ErrorListener {

	public void onReady();
	
}
