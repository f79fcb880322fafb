/*
 * Projection holding only the DATA1 column, for queries that need one data value.
 */
package com.brivolor.android.nativeapps.platform;

import android.provider.ContactsContract.Data;

final class Data1Columns {
	public static final String[] columns = new String[] { Data.DATA1 };
}
