/*
 * Receives status text to show and requests to dismiss a dialog.
 */
package com.brivolor.core.platform.api;

public interface StatusSink {
	
	public void dismissDialog(boolean on);
	
	public void showMessage(String status);
}
