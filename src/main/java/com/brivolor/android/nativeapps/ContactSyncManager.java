package com.brivolor.android.nativeapps;

import android.content.Context;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.platform.NativeContactsPlatform;
import com.brivolor.android.nativeapps.syncadapter.authenticator.SyncAccountAuthenticator;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.model.Descriptor;
import com.brivolor.platform.Platform;

import java.util.concurrent.Semaphore;

/**
 * this class provides services to synchronise requests by the different Brivolor settings.
 * @see WipeOption
 * 
 */
public class ContactSyncManager {
	
	/**
	 * This is static, so each new manager replaces the platform used by every ContactSyncThread.
	 */
	static NativeContactsPlatform contactsPlatform;
	
	/**
	 * These are read from application resources at class load, so BrivolorApplication must
	 * already exist.
	 */
	public static final String ACTION_DELETE_CONTACT = BrivolorApplication.getInstance().getString(StringResources.syncadapter_action_delete_contact);
	public static final String ACTION_MENU = BrivolorApplication.getInstance().getString(StringResources.syncadapter_action_actionmenu);
	public static final String AUTH_TOKEN_TYPE = BrivolorApplication.getInstance().getString(StringResources.syncadapter_authtoken);
	
	/* whether the synchronisation is enabled by the settings */
	private static boolean enabled = true;
	
	/* syncing */
	static boolean keepGoing = true;
	
	static ContactSyncThread syncThread = null;
	
	private static Long lastSyncId = 0L;
	
	/**
	 * There are two permits: one for the running sync and one for a single waiting request. Any
	 * further concurrent request is dropped by tryAcquire.
	 */
	static final Semaphore syncSemaphore = new Semaphore(2, false);
	
	/* access to the Brivolor Accounts */
	private SyncAccountAuthenticator accountAuthenticator;
	
	/**
	 * <p>
	 * A worker thread is started and it tries to synchronise data by running all the methods in the contactsPlatform instance.
	 * If a synchronisation request comes in a while a previous one is in progress, the active thread is asked to stop abruptly.
	 * </p>
	 * <p>
	 * After this, the new synch thread waits for the completion of the running thread, and then it starts the synchronisation.
	 * On the other hand, the synch requests are rejected untill the previous thread is still alive.  
	 * </p>
	 * <p>
	 * Syncrhronisation requests are discarded if currently we are waiting for another thread to complete, this avoids using up 
	 * resources for requests that will be replaced by the request of the 'waiting' thread: the same synchronised data is needed.
	 * </p>
	 */
	public ContactSyncManager(Context context, SyncAccountAuthenticator accountAuthenticator) {
		// This overwrites the shared static platform, so the most recently built manager wins.
		contactsPlatform = new NativeContactsPlatform(context, this);
		this.accountAuthenticator = accountAuthenticator;
	}

	/**
	 * This never throws. A failure while reporting is swallowed, so it cannot escape a sync
	 * thread.
	 */
	static void reportSyncError(Exception e) {
		try {
			Platform.showToast(StringResources.syncadapter_exception_during_synch);
			Logger.error("Something went wrong during the syncronization with the native Adress Book", e);
		} catch (Exception e1) {
		}
	}

	
	/**
	 * Setting false asks a running sync to stop between its steps. It also makes isSyncAllowed
	 * refuse requests until the thread resets it to true.
	 */
	public static void setKeepGoing(boolean keepGoing) {
		Logger.debug("keepGoing =" + keepGoing);
		ContactSyncManager.keepGoing = keepGoing;
	}

	public static boolean getKeepGoing() {
		return keepGoing;
	}
	
	/**
	 * The sync thread is only started here, never awaited.
	 */
	public void requestSync() {
		try {
			if (isSyncAllowed()) 
				startSyncThread();
		} catch (Exception e) {
			Platform.logUnexpected("Exception handling a synch request", e);
		}
	}
	
	public void deleteContact(long contactId) {
		try {
			if (isSyncAllowed()) 
				contactsPlatform.deleteContact(contactId);
		} catch (Exception e) {
			Logger.error("Exception in deleting the contact with dbId = " + contactId, e);
		}
	}
	
	/**
	 * ALWAYS wipes unconditionally. IF_RIGHT wipes only while sync is enabled, and IF_NECESSARY
	 * only when no account remains. keepGoing is ignored.
	 */
	public void wipeContacts(WipeOption option) {
		try {
			if (option == WipeOption.ALWAYS ||
				(option == WipeOption.IF_RIGHT && enabled) ||
				(option == WipeOption.IF_NECESSARY && accountAuthenticator.hasNoAccounts()))
				contactsPlatform.scheduleRefresh();
		} catch (Exception e) {
			Logger.error("Exception in wipeContacts with option = " + option, e);
		}
	}
	
	public void storeContact(Descriptor contact) {
		try {
			if (isSyncAllowed())
				contactsPlatform.storeContact(contact);
		} catch (Exception e) {
			Logger.error("Exception in storing the contact with dbId = " + contact, e);
		}
	}

	/**
	 * Only a change from disabled to enabled requests a sync. Enabling twice in a row starts just
	 * one.
	 */
	public void setEnabled(boolean enabled) {
		/* when the synchronisation gets enabled after being disabled, request a sync */
		boolean wasDisabled = !ContactSyncManager.enabled;
		
		ContactSyncManager.enabled = enabled;
			
		if (enabled && wasDisabled)
			requestSync();	
	}
	
	/**
	 * Each call starts a new minimum-priority thread. ContactSyncThread decides whether the
	 * request runs, waits or is dropped.
	 */
	public void startSyncThread() {
		try 
		{
			ContactSyncThread currentSynch = new ContactSyncThread("performSync", this); 
			currentSynch.setPriority(Thread.MIN_PRIORITY);
			currentSynch.start();
		}
		catch (Exception e)
		{ 
			reportSyncError(e);
		}
	}


		
	/**
	 * Any exception from the account check counts as not allowed.
	 */
	public boolean isSyncAllowed() {
		try {
			return !accountAuthenticator.hasNoAccounts() && enabled && keepGoing;
		} catch (Exception e) {
			Logger.error("Exception checking the existence of the Brivolor account", e);
		}
		
		return false;
	}	

}
