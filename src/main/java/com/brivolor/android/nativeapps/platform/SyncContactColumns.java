package com.brivolor.android.nativeapps.platform;

import android.provider.ContactsContract.RawContacts;

import com.brivolor.android.nativeapps.syncadapter.authenticator.SyncAccountAuthenticator;

/** Interface for fetch the app's contacts columns from the table. */
interface SyncContactColumns {

	final static String[] idColumns = { RawContacts._ID };

	/**
	 * The account type is inlined as a quoted literal; the single ? is bound to the source id.
	 */
	final static String selection = RawContacts.ACCOUNT_TYPE + "='"
			+ SyncAccountAuthenticator.accountType + "' AND "
			+ RawContacts.SOURCE_ID + "=?";
}
