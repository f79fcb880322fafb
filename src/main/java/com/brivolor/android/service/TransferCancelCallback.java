/*
 * Called by ContactTransferManager when an OTA transfer fails.
 */
package com.brivolor.android.service;

public interface TransferCancelCallback {
	public void cancel();
}
