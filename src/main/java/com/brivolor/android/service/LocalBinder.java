/*
 * Binder handed to local clients so they can reach the running BrivolorService instance directly.
 */
package com.brivolor.android.service;

import android.os.Binder;

public class LocalBinder extends Binder {

	final BrivolorService service;	
	public LocalBinder (BrivolorService service) {
		this.service = service;
	}
	public BrivolorService getService() {
		return service;
	}
	
}
