package com.brivolor.android.nativeapps.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.brivolor.android.nativeapps.ContactSyncManager;
import com.brivolor.android.nativeapps.syncadapter.authenticator.SyncAccountAuthenticator;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

/**
 * Define a sync adapter for the app.
 *
 * <p>
 * This class is instantiated in {@link SyncService}, which also binds
 * SyncAdapter to the system.
 *
 * <p>
 * The system calls onPerformSync() via an RPC call through the IBinder object
 * supplied by SyncService.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

	/*
	 * Auth token type accepted by the account authenticator.
	 */
	public static String authTokenType = BrivolorApplication.getInstance()
			.getString(StringResources.syncadapter_authtoken);

	/*
	 * Context used to start the contact sync
	 */
	private Context context;

	/**
	 * Set up the sync adapter
	 */
	public SyncAdapter(final Context context, final boolean autoInitialize) {
		// With autoInitialize true, the framework marks the account syncable if its syncable state
		// is still unknown.
		super(context, autoInitialize);
		this.context = context;
	}

	/**
	 * The main logic.
	 */
	@Override
	public void onPerformSync(
			final Account account, 
			final Bundle extras,
			final String authority, 
			final ContentProviderClient provider,
			final SyncResult syncResult) {

		// The sync runs on its own thread, so this returns at once. account, extras, provider and
		// syncResult are not used, and syncResult is left untouched.
		new ContactSyncManager(context,
				new SyncAccountAuthenticator(context)).startSyncThread();
	}
}
