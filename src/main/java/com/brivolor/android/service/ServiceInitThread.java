/*
 * Background thread that marks the service as initialising, acquires the in-call wake lock and
 * runs the ccore init. A CipherWrapper thrown by init is passed to onInitFailed.
 */
package com.brivolor.android.service;

import com.brivolor.android.logging.AndroidPlatform;
import com.brivolor.ccore.CipherWrapper;

class ServiceInitThread extends Thread {

	final BrivolorService service;
	ServiceInitThread(BrivolorService service, String name){
		super(name);
		this.service = service;
	}
	
	@Override
	public void run() {
		BrivolorService.initialising = true;
		AndroidPlatform.acquireInCallWakeLock();
		try {
			service.ccore.init();
		} catch (CipherWrapper e) {
			service.onInitFailed(e);
		}
	}
	
}
