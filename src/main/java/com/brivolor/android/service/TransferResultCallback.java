/*
 * Outcome of a file export or OTA backup, each reported once.
 */
package com.brivolor.android.service;

public interface TransferResultCallback {

	public void onSuccess();

	public void onFailure();

}
