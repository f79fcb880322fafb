package com.brivolor.android.nativeapps.platform;

import android.provider.ContactsContract.Contacts;

/** Interface for fetch id projection from cursor. */
interface ContactIdColumns {
	/**
	 * Projection with only the contact id column.
	 */
	final static String[] idProjection = { Contacts._ID };
}
