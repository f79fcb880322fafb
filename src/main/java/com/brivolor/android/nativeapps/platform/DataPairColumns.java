/*
 * Projection of the DATA1 and DATA2 columns, at cursor indexes zero and one.
 */
package com.brivolor.android.nativeapps.platform;

import android.provider.ContactsContract.Data;

final class DataPairColumns {
	public static final String[] columns = new String[] { Data.DATA1,
			Data.DATA2 };
}
