/*
 * Outcome of an OTA restore or file import; success carries the restored list.
 */
package com.brivolor.android.service;

import com.brivolor.avp.AvpMessageList;

public interface RestoreResultCallback {
	public void onRestoreFailed();

	public void onRestoreSucceeded(AvpMessageList contacts);
}
