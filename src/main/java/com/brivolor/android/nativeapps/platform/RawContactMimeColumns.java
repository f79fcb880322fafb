/*
 * Projection of the raw contact id, then the MIME type, at indexes zero and one.
 */
package com.brivolor.android.nativeapps.platform;

import android.provider.ContactsContract.Data;

final class RawContactMimeColumns {
	public static final String[] columns = new String[] {
			Data.RAW_CONTACT_ID, Data.MIMETYPE };
}
