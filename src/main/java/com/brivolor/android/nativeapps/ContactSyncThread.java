/*
 * Runs one contact sync pass against the shared contacts platform, coordinating with other passes
 * through static state in ContactSyncManager. A newcomer clears keepGoing when an earlier sync
 * thread is still alive, so that pass skips its remaining steps. It then waits on the semaphore's
 * monitor and runs after the earlier pass resets the flag and releases its permit.
 */
package com.brivolor.android.nativeapps;

import com.brivolor.android.logging.Logger;

class ContactSyncThread extends Thread
{
	private static final Object lock = new Object();
	
	public ContactSyncThread(String runMethod, ContactSyncManager contactSyncManager) {
		super(runMethod);
	}

	private void runSyncSteps() {
		try {
			// Observing stays off for the pass and is turned back on only if the pass was not cut
			// short.
			ContactSyncManager.contactsPlatform.setObserving(false);
			
			if (ContactSyncManager.getKeepGoing())
				ContactSyncManager.contactsPlatform.deleteRemovedContacts();
				
			if (ContactSyncManager.getKeepGoing())
				ContactSyncManager.contactsPlatform.syncContacts();
				
			if (ContactSyncManager.getKeepGoing())
				ContactSyncManager.contactsPlatform.setObserving(true);
		} catch (Exception e) {
			ContactSyncManager.reportSyncError(e);
		}
	}

	@Override
	public void run() {
		try {
			Logger.debug("new request thread=" + this);
			
			// With two permits, at most one pass runs and one waits; a third request finds none
			// and is dropped.
			if (!ContactSyncManager.syncSemaphore.tryAcquire()) {
				Logger.debug("dropped request thread=" + this);
				return;
			}
			
			synchronized (lock) {
				// False only when a previous sync thread is still running, which tells it to stop
				// early.
				ContactSyncManager.keepGoing =
						ContactSyncManager.syncThread == null || !ContactSyncManager.syncThread.isAlive();
				ContactSyncManager.syncThread = this;
			}
			
			Logger.debug("keepGoing = " + ContactSyncManager.keepGoing + " for syncThread=" + ContactSyncManager.syncThread);
			
			synchronized (ContactSyncManager.syncSemaphore) {
				Logger.debug("start performing synch syncThread=" + ContactSyncManager.syncThread);
					
				runSyncSteps();
				
				// Reset under the lock so a newcomer cannot register between the flag reset and
				// the release.
				synchronized (lock) {
					ContactSyncManager.setKeepGoing(true);
					if (ContactSyncManager.syncThread == this)
						ContactSyncManager.syncThread = null;
					ContactSyncManager.syncSemaphore.release();
				}
			}
		} catch (Exception e) { ContactSyncManager.reportSyncError(e); }
	}
	
}
