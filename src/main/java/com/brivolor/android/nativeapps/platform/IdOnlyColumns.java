/*
 * Projection that reads only the _ID column from a provider table.
 */
package com.brivolor.android.nativeapps.platform;

import android.provider.BaseColumns;

final class IdOnlyColumns {
	public static final String[] columns = new String[] { BaseColumns._ID };
}
