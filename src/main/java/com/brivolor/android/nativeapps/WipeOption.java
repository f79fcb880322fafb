package com.brivolor.android.nativeapps;

/**
 * This is evaluated only by ContactSyncManager.wipeContacts.
 */
public enum WipeOption
{
	/* no matter the value of the settings and synch */
	ALWAYS, 
	/* if the settings are enabled and the synch is allowed */
	IF_RIGHT, 
	/* if there is no Brivolor account in the native Address Book */
	IF_NECESSARY;
}
