/*
 * Single-method callback reached through onDone, with no arguments or result.
 */
package com.brivolor.android.service;

public interface DoneCallback {

	public void onDone();
	
}
