/*
 * Component whose polling can be reset and which can be stopped.
 */
package com.brivolor.core.platform.api;

public interface Startable {

	public void resetPolling();

	public void stop();
	
}
