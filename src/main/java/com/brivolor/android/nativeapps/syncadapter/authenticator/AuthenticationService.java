/*
 * Service that hosts the sync account authenticator. onCreate builds the authenticator and onBind
 * returns its binder, so the system's account manager reaches it only after creation; onDestroy
 * only logs.
 */
package com.brivolor.android.nativeapps.syncadapter.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brivolor.android.logging.Logger;

public class AuthenticationService extends Service {

	private SyncAccountAuthenticator authenticator;

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		Logger.info("TalkvaultSyncAdapter Authentication Service started.");
		authenticator = new SyncAccountAuthenticator(this);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		// Relies on onCreate having run, which the service lifecycle guarantees before any bind.
		return authenticator.getIBinder();
	}

	@Override
	public void onDestroy() {
		Logger.info("TalkvaultSyncAdapter Authentication Service stopped.");
	}
}
