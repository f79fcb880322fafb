package com.brivolor.core.platform.api;

/**
 * Receives the online flag and free-text status lines.
 */
public interface StatusSink {
	
	public void setOnline(boolean on);
	
	public void writeStatus(String status);
}
