/*
 * Sets up native-app integration on its own thread. It creates the account authenticator and
 * contact sync manager, registers an accounts listener and the call receiver, then builds the
 * missed-call notifier and a contacts platform that starts observing. Results go into
 * NativeAppsIntegration's static fields, with appContext set last; an exception is logged and
 * leaves the later fields unset.
 */
package com.brivolor.android.nativeapps;

import android.content.Context;
import android.os.Looper;

import com.brivolor.android.nativeapps.platform.MissedCallNotifier;
import com.brivolor.android.nativeapps.platform.NativeContactsPlatform;
import com.brivolor.android.nativeapps.syncadapter.authenticator.SyncAccountAuthenticator;
import com.brivolor.android.notifications.SystemNotifier;
import com.brivolor.platform.Platform;

final class NativeAppsInitThread extends Thread
{
	final Context context;
	
	NativeAppsInitThread(String runMethod, Context context) {
		super(runMethod);
		this.context = context;
	}
	
	@Override
	public void run() {
		// A new thread has no Looper, so prepare() here cannot throw.
		Looper.prepare();
		try 
		{
			SyncAccountAuthenticator accountAuthenticator = new SyncAccountAuthenticator(context);
			
			NativeAppsIntegration.contactSyncManager = new ContactSyncManager(context, accountAuthenticator);
			// Registered after contactSyncManager is set, because an accounts update calls
			// wipeContacts on it.
			accountAuthenticator.registerAccountsListener(new AccountsUpdateListener(this));
			
			NativeAppsIntegration.registerCallReceiver();
			
			SystemNotifier notifier = new SystemNotifier(context);
			
			NativeAppsIntegration.callLogPlatform = new MissedCallNotifier(context, notifier);
			NativeAppsIntegration.nativeContactsPlatform = new NativeContactsPlatform(context, NativeAppsIntegration.contactSyncManager);
			
			NativeAppsIntegration.nativeContactsPlatform.setObserving(true);
			NativeAppsIntegration.appContext = context;
		} catch (Exception e) {
			Platform.logUnexpected("Exception initializing NativeAppsIntegration", e);
		}
	}

}
