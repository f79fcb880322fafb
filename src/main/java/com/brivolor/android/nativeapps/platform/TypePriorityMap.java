/*
 * Fixed ranking of phone types for choosing a preferred number: work mobile 4, mobile 3, work 2,
 * home 1, higher winning.
 */
package com.brivolor.android.nativeapps.platform;

import android.provider.ContactsContract.CommonDataKinds;

import java.util.HashMap;

@SuppressWarnings("serial")
final class TypePriorityMap extends HashMap {
	{
		put(CommonDataKinds.Phone.TYPE_WORK_MOBILE, 4);
		put(CommonDataKinds.Phone.TYPE_MOBILE, 3);
		put(CommonDataKinds.Phone.TYPE_WORK, 2);
		put(CommonDataKinds.Phone.TYPE_HOME, 1);
	}
}
