package com.brivolor.android.nativeapps;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;

class AccountsUpdateListener implements OnAccountsUpdateListener
{
	final NativeAppsInitThread initThread;
	
	AccountsUpdateListener(NativeAppsInitThread initThread) {
		this.initThread = initThread;
	}
	
	@Override
	public void onAccountsUpdated(Account[] accounts)
	{
		// Any account change wipes synced contacts, but only when no Brivolor account remains.
		NativeAppsIntegration.contactSyncManager.wipeContacts(WipeOption.IF_NECESSARY);
	}


}
