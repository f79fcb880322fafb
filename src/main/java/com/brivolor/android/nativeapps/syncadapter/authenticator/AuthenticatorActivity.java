package com.brivolor.android.nativeapps.syncadapter.authenticator;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;

import com.brivolor.platform.Platform;
import com.brivolor.resources.StringResources;

/**
 * Activity that creates the sync account, reports it and finishes at once.
 */

public class AuthenticatorActivity extends AccountAuthenticatorActivity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		// No user input is asked for: the account is added and the activity ends at once.
		new SyncAccountAuthenticator(this).createAccount();

		Platform.showToast(Platform
				.getErrorTextWithAppName(StringResources.app_name_syncadapter_account_created));
		finish();
	}
}
