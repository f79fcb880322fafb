/*
 * Manages the one sync account the app uses for contacts, built from name and type string
 * resources. createAccount registers it with the account manager. Only when the account is newly
 * added does it turn on automatic contact sync, make ungrouped contacts visible and request a
 * first sync. The account-manager callbacks answer with bundles: the stored password serves as the
 * auth token and unsupported requests get fixed answers. Any case that needs the user returns an
 * intent for AuthenticatorActivity, which creates the account and finishes.
 */
package com.brivolor.android.nativeapps.syncadapter.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Settings;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.ContactSyncManager;
import com.brivolor.android.nativeapps.syncadapter.SyncAdapter;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

/**
 * Implementation of AbstractAccountAuthenticator for the app's sync account.
 * 
 * It is instantiated by the AuthenticationService. It creates the account,
 * hands out the stored password as auth token and launches the
 * AuthenticatorActivity where the user has to act.
 */
public class SyncAccountAuthenticator extends AbstractAccountAuthenticator {

	/**
	 * Read from the application's resources when the class loads, so the application instance must
	 * exist before this class is first used.
	 */
	public static final String accountName = BrivolorApplication.getInstance()
			.getString(StringResources.syncadapter_account_name);

	public static final String accountType = BrivolorApplication.getInstance()
			.getString(StringResources.syncadapter_account_type);

	/**
	 * Shared by all instances; every account-manager, sync and settings call in createAccount uses
	 * this one account.
	 */
	static final Account account = new Account(accountName, accountType);

	private final Context context;

	/**
	 * @param context
	 */
	public SyncAccountAuthenticator(final Context context) {
		super(context);
		this.context = context;
	}

	public void createAccount() {
		try {
			// addAccountExplicitly returns false when the account is not added, for example
			// because it already exists, and then the sync setup and settings row are skipped; the
			// password is a fixed literal and no user data is stored.
			if (AccountManager.get(context).addAccountExplicitly(account,
					"meaningless so far", null)) {

				ContentResolver.setSyncAutomatically(account,
						ContactsContract.AUTHORITY, true);

				final ContentProviderClient provider = context
						.getContentResolver()
						.acquireContentProviderClient(
								ContactsContract.AUTHORITY_URI);

				final ContentValues values = new ContentValues();

				values.put(Settings.ACCOUNT_NAME, account.name);

				values.put(Settings.ACCOUNT_TYPE, account.type);

				// A settings row with UNGROUPED_VISIBLE true lets contacts of this account that
				// belong to no group appear in contact lists.
				values.put(Settings.UNGROUPED_VISIBLE, true);

				try {
					// The caller-is-sync-adapter parameter marks the insert as coming from a sync
					// adapter; release in finally frees the provider client even when the insert
					// throws.
					provider.insert(Settings.CONTENT_URI.buildUpon()
							.appendQueryParameter(
									ContactsContract.CALLER_IS_SYNCADAPTER, "true")
							.build(), values);
				} finally {
					provider.release();
				}

				// Sync is requested only after the account and its settings row exist.
				new ContactSyncManager(context, this).requestSync();
			}
		} catch (final RemoteException e) {
			// A RemoteException can come from the provider insert; it is logged, and createAccount
			// returns without requesting a sync.
			Logger.error("Exception in addAccountExplicitly", e);
		}
	}

	/**
	 * @param listener
	 */
	public void registerAccountsListener(
			final OnAccountsUpdateListener listener) {
		final BrivolorApplication app = BrivolorApplication.getInstance();

		final AccountManager am = AccountManager.get(app);

		// A Handler built with no looper argument binds to the calling thread's looper, so this
		// must be called from a thread that has one; true delivers the current account list at
		// once.
		am.addOnAccountsUpdatedListener(listener, new Handler(), true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.accounts.AbstractAccountAuthenticator#addAccount(android.accounts
	 * .AccountAuthenticatorResponse, java.lang.String, java.lang.String,
	 * java.lang.String[], android.os.Bundle)
	 */
	@Override
	public Bundle addAccount(final AccountAuthenticatorResponse response,
			final String accountType, 
			final String authTokenType, 
			final String[] requiredFeatures,
			final Bundle options) {

		// The response travels in the intent so the activity can report its result back to the
		// account manager.
		final Intent intent = new Intent(context, AuthenticatorActivity.class);
		intent.putExtra("authtokenType", authTokenType);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
				response);

		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	public boolean hasNoAccounts() {
		final AccountManager accountman = AccountManager
				.get(BrivolorApplication.getInstance());

		final Account[] accounts = accountman
				.getAccountsByType(SyncAccountAuthenticator.accountType);

		// True when no account of the app's type exists, whatever its name.
		return accounts.length == 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.accounts.AbstractAccountAuthenticator#confirmCredentials(android
	 * .accounts.AccountAuthenticatorResponse, android.accounts.Account,
	 * android.os.Bundle)
	 */
	@Override
	public Bundle confirmCredentials(
			final AccountAuthenticatorResponse response,
			final Account account, 
			final Bundle options) {
		Logger.info("Start confirmCredentials");

		Bundle bundle = null;

		// Any password key in options confirms the credentials; with no options or no password,
		// the user is sent to the activity.
		if (options != null && options.containsKey(AccountManager.KEY_PASSWORD)) {
			
			bundle = new Bundle();
			bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
		} else {
			// Launch AuthenticatorActivity to confirm credentials
			final Intent intent = new Intent(context,
					AuthenticatorActivity.class);
			intent.putExtra(
					AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
			
			bundle = new Bundle();
			bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		}

		return bundle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.accounts.AbstractAccountAuthenticator#editProperties(android.
	 * accounts .AccountAuthenticatorResponse, java.lang.String)
	 */
	@Override
	public Bundle editProperties(
			final AccountAuthenticatorResponse response,
			final String accountType) {
		/*
		 * Unsupported action
		 */
		throw new UnsupportedOperationException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.accounts.AbstractAccountAuthenticator#getAuthToken(android.accounts
	 * .AccountAuthenticatorResponse, android.accounts.Account,
	 * java.lang.String, android.os.Bundle)
	 */
	@Override
	public Bundle getAuthToken(
			final AccountAuthenticatorResponse response,
			final Account account, 
			final String authTokenType,
			final Bundle options) {

		Logger.info("");

		// If the caller requested an authToken type we don't support, then
		// Return an error

		Bundle bundle = null;

		// Only the token type named by SyncAdapter.authTokenType is served; any other type gets an
		// error message and no intent.
		if (!authTokenType.equals(SyncAdapter.authTokenType)) {
			bundle = new Bundle();
			bundle.putString(AccountManager.KEY_ERROR_MESSAGE,
					"invalid authTokenType");
		} else {
			final AccountManager am = AccountManager.get(context);

			// The stored password itself is returned as the token; accounts made by createAccount
			// have a non-null one.
			final String password = am.getPassword(account);

			if (password != null) {
				bundle = new Bundle();
				bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
				bundle.putString(AccountManager.KEY_AUTHTOKEN, password);
			} else {
				// Launch AuthenticatorActivity to confirm credentials
				final Intent intent = new Intent(context,
						AuthenticatorActivity.class);
				// With no stored password, the account name and token type go to the activity as
				// extras.
				intent.putExtra("username", account.name);
				intent.putExtra("authtokenType", authTokenType);
				intent.putExtra(
						AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
						response);
				
				bundle = new Bundle();
				bundle.putParcelable(AccountManager.KEY_INTENT, intent);
			}
		}

		return bundle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.accounts.AbstractAccountAuthenticator#getAuthTokenLabel(java
	 * .lang.String)
	 */
	@Override
	public String getAuthTokenLabel(final String authTokenType) {
		/*
		 * Null means we don't support multiple authToken types
		 */
		Logger.info("Start getAuthTokenLabel authTokenType = " + authTokenType);
		// Returns the label from the auth-token resource for the one supported type, and null for
		// any other type.
		return (authTokenType.equals(SyncAdapter.authTokenType)) ? context
				.getString(StringResources.syncadapter_authtoken) : null;
	}

	/**
	 * Unsupported features, just return false
	 */
	@Override
	public Bundle hasFeatures(
			final AccountAuthenticatorResponse response,
			final Account account, 
			final String[] features) {
		
		final Bundle bundle = new Bundle();
		// No features are supported, so every feature query answers false.
		bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return bundle;
	}

	/**
	 * Lets the user update the stored credentials for the given account.
	 */
	@Override
	public Bundle updateCredentials(final AccountAuthenticatorResponse response,
			final Account account, 
			final String authTokenType, 
			final Bundle options) {
		
		// Launch AuthenticatorActivity to update the credentials
		final Intent intent = new Intent(context, AuthenticatorActivity.class);
		// Only the account name and token type are passed; no authenticator response is attached
		// here.
		intent.putExtra("username", account.name);
		intent.putExtra("authtokenType", authTokenType);
		
		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

}
