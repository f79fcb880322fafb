/*
 * After a 2000 ms pause, tells the session's listener that the session is secured, then cancels
 * and clears the tick task even when no listener is set.
 */
package com.brivolor.ccore;

import com.brivolor.android.logging.Logger;

class SecureCloseTask implements Runnable {
	final CCoreSessionImpl session;

	SecureCloseTask(CCoreSessionImpl session) {
		this.session = session;
	}

	@Override
	public void run() {
		if (session.listener != null) {

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Logger.error("", e);
			}

			session.listener.onCCoreSessionSecured();
		}

		if (session.tickFuture != null) {

			session.tickFuture.cancel();
			session.tickFuture = null;
		}

	}
}
