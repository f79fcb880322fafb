/*
 * Reacts to content change notifications by asking the owning NativeContactsPlatform to post its
 * deleted-contacts cleanup, with callbacks delivered on the handler given at construction.
 */
package com.brivolor.android.nativeapps.platform;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.concurrent.Semaphore;

class ContactChangeObserver extends ContentObserver {
	
	final NativeContactsPlatform platform;

 final Semaphore permits = new Semaphore(2, false);

	ContactChangeObserver(NativeContactsPlatform nativeContactsPlatform, Handler handler) {
		super(handler);
		platform = nativeContactsPlatform;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return false;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		// With two permits, at most two callers get past this check at once; a change arriving
		// while both are held is dropped, not queued.
		if(permits.tryAcquire())
			synchronized (permits) {
				platform.postDeletedContactsCleanup();
				permits.release();
			}
	}

}
