package com.brivolor.android.nativeapps.platform;

import android.provider.ContactsContract.Data;

/** Interface for fetch raw contact's id and kind data from cursor. */
interface Data2RawContactColumns {
	/**
	 * Second generic data column, followed by the id of the owning raw contact.
	 */
	final static String[] columns = { Data.DATA2, Data.RAW_CONTACT_ID };
}
