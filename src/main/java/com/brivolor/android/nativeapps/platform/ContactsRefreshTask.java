/*
 * Deletes every raw contact of the sync account, using column 0 as the raw ID, with the change
 * observer unregistered meanwhile, and re-registers it afterwards only if it was on.
 */
package com.brivolor.android.nativeapps.platform;

import android.database.Cursor;

  class ContactsRefreshTask implements Runnable {
	  final NativeContactsPlatform  platform;
	ContactsRefreshTask(NativeContactsPlatform nativeContactsPlatform) {
		platform = nativeContactsPlatform;
	}

	@Override
	public void run() {
		// Read before setObserving(false) overwrites the static flag.
		boolean notify = NativeContactsPlatform.observerEnabled;
		platform.setObserving(false);

		Cursor accountRawIds = platform.context
				.getContentResolver().query(
				NativeContactsPlatform.ACCOUNT_RAW_CONTACTS_URI,
				IdOnlyColumns.columns, null, null, null);
		platform.deleteRawContactsFromCursor(platform.context, accountRawIds, 0);
		if(notify)
			platform.setObserving(true);
	}
}
