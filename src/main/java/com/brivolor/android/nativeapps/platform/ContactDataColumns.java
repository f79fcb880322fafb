package com.brivolor.android.nativeapps.platform;

import android.provider.ContactsContract.Data;

/** Interface for fetch contact's data rows from cursor. */
interface ContactDataColumns {
	/**
	 * Row id, MIME type and the first three generic data columns of each data row.
	 */
	final static String[] dataProjection = { Data._ID, Data.MIMETYPE,
			Data.DATA1, Data.DATA2, Data.DATA3 };
}
