/*
 * Mirrors contacts from the app's ContactStore into the device Contacts provider as raw contacts
 * of the sync account, and answers lookups back from provider URIs. Writes are queued on a
 * ContactOperationBatch by deleteRawContact, insertRawContact or updateRawContact and reach the
 * provider only when applyOperations runs. syncContacts fills batches of just over 50 operations
 * while the sync manager allows it, then sets aggregation exceptions for raw contacts sharing a
 * phone number. setObserving registers a ContactChangeObserver that posts a cleanup of deleted
 * contacts, and scheduleRefresh posts a task that wipes the account's raw contacts. contactStore
 * and observerEnabled are static, so setContactStore must run before the store-based methods.
 */
package com.brivolor.android.nativeapps.platform;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;

import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.DeviceIdentity;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.ContactSyncManager;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.nativeapps.NativeContact;
import com.brivolor.android.nativeapps.syncadapter.authenticator.SyncAccountAuthenticator;
import com.brivolor.model.Descriptor;
import com.brivolor.platform.Platform;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeContactsPlatform {
	
	/**
	 * RawContacts URI carrying the sync account's name and type as query parameters, so queries,
	 * deletes and observer registration through it are limited to that account's rows.
	 */
	final static Uri ACCOUNT_RAW_CONTACTS_URI = RawContacts.CONTENT_URI
	.buildUpon()
	.appendQueryParameter(RawContacts.ACCOUNT_NAME,
			SyncAccountAuthenticator.accountName)
			.appendQueryParameter(RawContacts.ACCOUNT_TYPE,
					SyncAccountAuthenticator.accountType).build();
	
	/**
	 * Callbacks run on the main thread's looper; one instance per platform, so setObserving
	 * registers and unregisters the same object.
	 */
	private final ContentObserver observer = new ContactChangeObserver(this, new Handler(Looper.getMainLooper()));
	
	public NativeContactsPlatform(Context appContext, ContactSyncManager syncManager)
	{
		this.context = appContext;
		this.syncManager = syncManager;
	}
	
	
	/**
	 * Used by the methods that take no Context argument; set once in the constructor.
	 */
	Context context;


	/**
	 * Runs SyncContactColumns.selection with contactId as its single argument and returns column 0
	 * of the first row, or -1 when nothing matches or the cursor is null; the cursor is closed in
	 * every case.
	 */
	private long findRawContactId(final ContentResolver resolver,
			long contactId) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(RawContacts.CONTENT_URI,
					SyncContactColumns.idColumns, SyncContactColumns.selection,
					new String[] { String.valueOf(contactId) }, null);
			return cursor != null && cursor.moveToFirst() ? cursor.getLong(0)
					: -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Queues a delete for each account raw contact whose SOURCE_ID, read as an int, no longer
	 * exists in the contact store. The cursor is returned open, past its last row, because the
	 * caller closes it when it applies the batch in closeBatch.
	 */
	private Cursor removeStaleRawContacts(final Context context,
			final ContentResolver resolver, final ContactOperationBatch batch) {
		final String[] projection = { RawContacts.SOURCE_ID,
				RawContacts._ID };

		Cursor cursor = resolver.query(ACCOUNT_RAW_CONTACTS_URI, projection,
				null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				final int cellId = cursor.getInt(0);
				if (!contactStore.exists(cellId)) {
					deleteRawContact(cursor.getInt(1), batch);
				}
			} while (cursor.moveToNext());
		}
		return cursor;
	}

	/**
	 * Only adds a delete of RawContacts/rawContactId to the batch; the provider is not touched
	 * until the batch's applyOperations runs.
	 */
	private void deleteRawContact(final long rawContactId,
			final ContactOperationBatch operationBatch) {
		operationBatch.addOperation(ContactDataBuilder.newDeleteBuilder(
				ContentUris.withAppendedId(RawContacts.CONTENT_URI,
						rawContactId), true).build());
	}

	/**
	 * Read-only view mapping a phone type int to a rank; getPreferredNumber treats types missing
	 * from it as having no rank.
	 */
	@SuppressLint("UseSparseArrays")
	private static final Map TYPE_PRIORITY = Collections
			.unmodifiableMap(new TypePriorityMap());

	/**
	 * Writes one aggregation exception for the pair directly through the resolver, outside any
	 * batch, so each call is its own provider update.
	 */
	private void setAggregationType(final Context context, long raw1, long raw2, int type) {
		ContentValues values = new ContentValues();
		values.put(AggregationExceptions.TYPE, type);
		values.put(AggregationExceptions.RAW_CONTACT_ID1,
				raw1);
		values.put(AggregationExceptions.RAW_CONTACT_ID2,
				raw2);
		context.getContentResolver().update(
				AggregationExceptions.CONTENT_URI, values, null, null);
	}

	/**
	 * Queues a delete for the raw contact ID in the given column of every row, applies them as one
	 * batch, and always closes the cursor; a null cursor is ignored.
	 */
	void deleteRawContactsFromCursor(Context context, Cursor cursor, int column) {
		if (cursor == null)
			return;
		try {
			final ContentResolver contentResolver = context
			.getContentResolver();
			final ContactOperationBatch batch = new ContactOperationBatch(
					context, contentResolver);

			deleteByColumn(cursor, batch, column);
			batch.applyOperations();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Starts at the cursor's current row and leaves it on the first unstored row. The size check
	 * follows each row, so a batch can pass 50: if every contact adds 3 operations, 16 rows give
	 * 48 and the 17th gives 51, which ends the batch. storeContactsFromCursor resumes from there.
	 */
	private void storeCursorRows(final Context context, final Cursor cursor,
			final ContactOperationBatch operationBatch) {
		while (!cursor.isAfterLast()) {

			final Descriptor descriptor = contactStore
			.contactFromCursor(cursor);
			// The description carries the phone number, the first name becomes addr and the last
			// name displayName, the same mapping storeContact uses.
			final String phone = descriptor.getDescription();
			storeRawContact(context, descriptor.getFirstName(), descriptor
					.getLastName(), phone, descriptor, operationBatch);

			cursor.moveToNext();
			if (operationBatch.operations.size() > 50)
				break;
		}
	}

	/**
	 * Queues a new raw contact in the sync account built from cellId, with name, mobile phone and
	 * action rows chained on the same builder.
	 */
	private void insertRawContact(Context context, String addr,
			String displayName, String phone, long cellId,
			final ContactOperationBatch batch) {
		final ContactDataBuilder builder = ContactDataBuilder
		.newRawContactWithAccount(context, cellId,
				SyncAccountAuthenticator.accountName, batch);
		builder.withName(addr, displayName).withPhone(phone,
				Phone.TYPE_MOBILE).withAction(cellId, addr, displayName, phone);
	}
	
	
	/**
	 * Reads every data row of the raw contact and queues updates for its structured name, mobile
	 * phone and profile rows, matched by MIME type. The number parameter records whether a mobile
	 * phone row was seen: callers pass null, and if it is still null after the scan a new mobile
	 * row is queued. A failure during the scan is logged and updates queued so far are kept.
	 */
	private void updateRawContact(Context context, String addr,
			String displayName, String phone, long cellId, String number,
			long rawContactId, final ContactOperationBatch batch) {
		final ContentResolver contentResolver = context.getContentResolver();
		final Cursor cursor = contentResolver
		.query(
				ContactsContract.Data.CONTENT_URI,
				ContactDataColumns.dataProjection,
				ContactsContract.Data.RAW_CONTACT_ID + "=?",
				new String[] { String.valueOf(rawContactId) },
				null);
		ContactDataBuilder builder = ContactDataBuilder.newRawContact(context,rawContactId, batch);
		try {
			while (cursor.moveToNext()) {
				final long dataId = cursor.getLong(0);
				final String mimeType = cursor.getString(1);
				Uri uri = ContentUris.withAppendedId(Data.CONTENT_URI, dataId);

				if (mimeType
						.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {

					builder.withUpdatedFields(uri, cursor.getString(4),
							cursor.getString(3), addr, displayName);

				} else if (mimeType
						.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
					// Only TYPE_MOBILE rows are updated; phone rows of other types are left alone
					// and do not count as an existing number.
					final int type = cursor.getInt(3);

					if (type == CommonDataKinds.Phone.TYPE_MOBILE) {
						number = cursor.getString(2);
						builder.withUpdatedValue(number, phone, uri);
					}
				} else if (mimeType.equals("vnd.android.cursor.item/vnd.brivolor.profile")) {
					// Rows of the app's profile MIME type are rewritten from the current cellId,
					// name and phone.
					builder.withLabeledData(cellId, uri, cursor
							.getString(3), addr, displayName, phone);
				}
			}
		} catch (Throwable e) {
			Logger.error("Updating a contact failed",e);
		} finally {
			cursor.close();
		}

		// No mobile row was found, so one is added even if a phone row of another type exists.
		if (number == null) {
			builder.withPhone(phone, CommonDataKinds.Phone.TYPE_MOBILE);
		}
	}

	/**
	 * A -1 from findRawContactId means insert, anything else update; each call runs a provider
	 * query, so filling a batch costs one lookup per contact before anything is applied.
	 */
	private void storeRawContact(final Context context, final String addr,
			final String displayName, final String phone,
			Descriptor contactInfo, ContactOperationBatch batch) {

		final ContentResolver contentResolver = context.getContentResolver();

		final long rawId = findRawContactId(contentResolver, contactInfo.getId());
		if (rawId == -1) {
			insertRawContact(context, addr, displayName, phone, contactInfo.getId(), batch);
		} else {
			updateRawContact(context, addr, displayName, phone, contactInfo.getId(),
					null, rawId, batch);
		}
	}

	/**
	 * Walks the whole cursor in successive batches, each filled by storeCursorRows and applied
	 * before the next starts. The sync manager is asked before each batch and again before
	 * applying it; if sync was withdrawn meanwhile, the filled batch is dropped unapplied. An
	 * empty cursor does nothing.
	 */
	private void storeContactsFromCursor(final Cursor cursor,
			final Context context) {

		if (cursor.moveToFirst()) {
			final ContentResolver contentResolver = context
			.getContentResolver();
			while (!cursor.isAfterLast() && syncManager.isSyncAllowed()) {
				final ContactOperationBatch operationBatch = new ContactOperationBatch(
						context, contentResolver);
				storeCursorRows(context, cursor, operationBatch);
				if (!syncManager.isSyncAllowed()) {
					// no point wasting any cycles...
					return;
				}
				operationBatch.applyOperations();
			}
		}
	}

	/**
	 * Rewinds the cursor, which storing left past its end, and runs applyAggregationRulesFor on
	 * each contact's phone; a null or empty cursor does nothing.
	 */
	private void applyAggregationRules(final Cursor cursor,
			final Context context, final ContactStore store) {
		if (cursor != null && cursor.moveToFirst())
			do {
				Descriptor contact = store.contactFromCursor(cursor);
				applyAggregationRulesFor(context, contact.getDescription());
			} while (cursor.moveToNext());
	}

	/**
	 * Queues one delete per row, taking the long in the given column as the raw contact ID; an
	 * empty cursor queues nothing.
	 */
	private void deleteByColumn(Cursor cursor, ContactOperationBatch batch,
			int column) {
		if (cursor.moveToFirst()) {
			do {
				deleteRawContact(cursor.getLong(column), batch);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * Static, so it reflects the last setObserving call on any instance; ContactsRefreshTask reads
	 * it to decide whether to re-register.
	 */
	static boolean observerEnabled;
	/**
	 * Shared by all instances and null until setContactStore runs; removeStaleRawContacts,
	 * storeCursorRows and syncContacts dereference it.
	 */
	static ContactStore contactStore;

	public static void setContactStore(ContactStore contactStore) {
		NativeContactsPlatform.contactStore = contactStore;
	}

	/**
	 * Applies the batch even when filling it stopped part way, logging and swallowing any failure
	 * of the apply, and closes the cursor afterwards in every case.
	 */
	private void closeBatch(final ContactOperationBatch operationBatch,
			final Cursor cursor) {
		try {
			if (operationBatch != null)
				operationBatch.applyOperations();
		} catch(Throwable t) {
			Logger.error("",t);
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Returns the ID of the first sync-account raw contact whose CONTACT_ID matches, reading the
	 * first row without checking for an empty result.
	 */
	private long findRawIdForContact(final Context context, final long contactId) {
		ContentResolver resolver = context.getContentResolver();
		final Cursor c = resolver.query(ACCOUNT_RAW_CONTACTS_URI,
				ContactIdColumns.idProjection,
				RawContacts.CONTACT_ID +"=?", new String[] {
					String.valueOf(contactId) }, null);
		c.moveToFirst();
		long rawId = c.getLong(0);
		if (c != null)
			c.close();
		return rawId;
	}

	private String schemePart(Uri uri) {
		return uri.getSchemeSpecificPart();
	}

	/**
	 * Deletes one raw contact at once through a batch of its own instead of a caller's batch.
	 */
	private void deleteRawContactNow(long rawId) {
		final ContentResolver resolver = context
		.getContentResolver();
		final ContactOperationBatch batch = new ContactOperationBatch(
				context, resolver);
		deleteRawContact(rawId, batch);
		batch.applyOperations();
	}

	/**
	 * Compares the ACCOUNT_TYPE found at the URI with the sync account type; when no row comes
	 * back, the empty default makes the result false.
	 */
	private boolean isOwnedByAccount(Context c, Uri contactUri) {
		ContentResolver resolver = c
		.getContentResolver();
		String[] projection = { RawContacts.ACCOUNT_TYPE };
		Cursor cursor = null;
		String accName = "";
		try {
			cursor = resolver.query(contactUri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst())
				accName = cursor.getString(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return accName
		.equals(SyncAccountAuthenticator.accountType);
	}

	/**
	 * Maps a raw contact ID in any account to its aggregate contact ID, read with getInt; -1 when
	 * there is no such raw contact.
	 */
	private long findContactIdForRaw(Context c, long rawId) {
		String[] projection = { RawContacts.CONTACT_ID };
		Cursor cursor = null;
		try {
			cursor = c.getContentResolver().query(RawContacts.CONTENT_URI,
					projection, RawContacts._ID + "=?",
					new String[] { String.valueOf(rawId) }, null);
			return cursor != null && cursor.moveToFirst() ? cursor.getInt(0)
					: -1;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Hands the cleanup to Platform.post instead of running it inline; ContactChangeObserver calls
	 * this for each change it lets through.
	 */
	final void postDeletedContactsCleanup() {
		Platform.post(new DeletedContactsCleaner(this));
	}

	/**
	 * Wraps column 0 as the cell ID string and column 1 as the source ID from the first row in a
	 * ContactAction, or returns null for an empty result. As a side effect it sets Platform's
	 * debug flag to whether exactly one row came back. Exceptions are logged and rethrown.
	 */
	public ContactAction getProfileAction(final Context context,
			final Uri contactUri) {
		Cursor cursor = null;
		try {
			final ContentResolver contentResolver = context
			.getContentResolver();
			cursor = contentResolver.query(contactUri,
					Data2RawContactColumns.columns, null, null,
					null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				Platform.setDebug(cursor.getCount() == 1);
				long sourceId = cursor.getLong(1);
				String cellId = cursor.getString(0);
				return new ContactAction(cellId, sourceId);
			}
			return null;
		} catch (Exception e) {
			Logger.error("Exception in getNativeContactNumber contactUri ="
					+ (contactUri != null ? contactUri.toString() : "null"), e);
			throw e;
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

	/**
	 * Returns column 0 of the first phone data row for the raw contact. It returns null when there
	 * is no row or the query fails.
	 */
	public String getRawContactNumber(final Context context,
			final long rawContactId) {
		String number = null;
		Cursor cursor = null;
		try {
			final ContentResolver contentResolver = context
			.getContentResolver();
			cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
					Data1Columns.columns,
					CommonDataKinds.Phone.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "'",
					new String[] { String.valueOf(rawContactId) }, null);
			if (cursor.moveToFirst()) {
				number = cursor.getString(0);
			}
		} catch (Exception e) {
			Logger.error("Exception rawContactId ="
					+ rawContactId, e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return number;
	}

	/**
	 * Returns the scheme-specific part when the scheme contains sms anywhere, so sms:5551234 gives
	 * 5551234 and an smsto scheme also matches. Other schemes give null, and so does a URI without
	 * a scheme, whose getScheme failure is logged.
	 */
	public String getSecureNumber(final Uri uri) {
		String cellId = null;
		try {
			if (uri.getScheme().matches(".*sms.*")) {
				cellId = schemePart(uri);
			}
		} catch (Exception e) {
			Logger.error("Reading the secure number failed contactUri=" + (uri != null ? uri.toString() : "null"), e);
		}
		
		return cellId;
	}

	/**
	 * Resolves the raw contact through findRawContactId, opens the messaging screen for its phone
	 * number when one is found, then deletes that raw contact immediately.
	 */
	public void deleteContact(long rawContactId) {
		ContentResolver resolver = context.getContentResolver();
		long rawId = findRawContactId(resolver, rawContactId);
		String phone = getRawContactNumber(context, rawId);
		if (phone != null)
			NativeAppsIntegration.openMessageScreen(context,phone);

		deleteRawContactNow(rawId);
	}

	/**
	 * Reads each row's _ID as an int and deletes those raw contacts in one batch. An empty cursor
	 * applies nothing, errors are logged rather than thrown, and the cursor is left open for the
	 * caller.
	 */
	public void deleteContacts(Context context, Cursor contactsCursor) {
		if (contactsCursor == null)
			return;
		final ContentResolver resolver = context
		.getContentResolver();
		final ContactOperationBatch batch = new ContactOperationBatch(
				context, resolver);
		try {
			if (contactsCursor.moveToFirst()) {
				do {
					long sourceId = contactsCursor.getInt(contactsCursor
							.getColumnIndex(BaseColumns._ID));
					deleteRawContact(sourceId, batch);
				} while (contactsCursor.moveToNext());
				batch.applyOperations();
			}
		} catch (Exception e) {
			Logger.error("Exception removing contact",e);
		}
	}

	/**
	 * Pairs the raw contact in column 0 of the first matching phone row with each later one
	 * through an aggregation exception: rows A, B, C write (A,B) and (A,C), and a single row
	 * writes nothing. Matching is exact string equality, so differently formatted copies of a
	 * number are not linked. A null number does nothing.
	 */
	public void applyAggregationRulesFor(Context context, String num) {
		Cursor cursor = null;
		try {
			if (num == null)
				return;
			cursor = queryPhoneRows(num);
			if (cursor.moveToFirst()) {
				long rawId = cursor.getLong(0);
				// 0 leaves the aggregation automatic, 1 keeps the raw contacts together
				int type = DeviceIdentity.isHtcDevice() ? 0 : 1;
				while (cursor.moveToNext()) {
					setAggregationType(context, rawId, cursor.getLong(0), type);
				}
			}
		} catch (Exception e) {
			Logger.error("Exception setting the aggregation rules", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}


	/**
	 * Stores one contact in its own batch, applies it, then links raw contacts sharing its phone
	 * number; a null contact is only logged.
	 */
	public void storeContact(Descriptor contact) {
		if (contact != null) {
			String phone = contact.getDescription();
			String addr = contact.getFirstName();
			String displayName = contact.getLastName();

			ContentResolver resolver = context
			.getContentResolver();
			final ContactOperationBatch batch = new ContactOperationBatch(
					context, resolver);
			storeRawContact(context, addr, displayName, phone, contact, batch);
			batch.applyOperations();
			applyAggregationRulesFor(context, phone);
		} else {
			Logger.errorMessage("Attempted to store acmecall contact for a contact that not in the address book");
		}
	}

	/**
	 * Deletes every raw contact, in any account, that has a phone row with exactly this number,
	 * taking column 0 of queryPhoneRows as the raw contact ID.
	 */
	public void deleteRawContactsByNumber(String phone) {
		Cursor rows = null;
		try {
			rows = queryPhoneRows(phone);
			deleteRawContactsFromCursor(context, rows, 0);
		} catch (Exception e) {
			Logger.error("Exception deleting raw contacts in cursor",e);
		} finally {
			if (rows != null)
				rows.close();
		}
	}

	/**
	 * The flag is set first, then the shared observer is registered on the account URI including
	 * descendant URIs, or unregistered.
	 */
	public void setObserving(boolean enable) {
		ContentResolver resolver = context
		.getContentResolver();
		observerEnabled = enable;
		if (enable)
			resolver.registerContentObserver(ACCOUNT_RAW_CONTACTS_URI, true,
					observer);
		else
			resolver.unregisterContentObserver(observer);
	}

	/**
	 * Counts all aggregate contacts visible to the app, not only the sync account's; a null cursor
	 * counts as none.
	 */
	public boolean hasContacts() {
		ContentResolver contactResolver = context.getContentResolver();
		Cursor c = contactResolver.query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (c != null) {
			try {
				return c.getCount() > 0;
			} finally {
				c.close();
			}
		}
		return false;
	}

	
	/**
	 * Returns the raw contact's SOURCE_ID, read as an int, only when it belongs to the sync
	 * account; otherwise -1.
	 */
	public long getSourceId(long rawContactId)
	{
		long sourceId = -1;
		String[] projection = { RawContacts.SOURCE_ID };
		Cursor cursor = context.getContentResolver().query(
				ACCOUNT_RAW_CONTACTS_URI, projection,
				RawContacts._ID + "=?",
				new String[] { String.valueOf(rawContactId) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				sourceId = cursor.getInt(0);
			cursor.close();
		}
		return sourceId;
	}
	
	/**
	 * Resolves a Contacts or RawContacts URI to the ID read from the sync
	 * account's raw contact of that contact.
	 * 
	 * @param data
	 *            A Contacts or RawContacts URI ending in an ID.
	 * @return The ID read from the sync account's raw contact.
	 */
	public long resolveContactId(Uri data)
	{
		    String path = data.getPath();
		    Matcher matcher = ID_PATH_PATTERN.matcher(path);
		    String tableName = null;
		    // For /raw_contacts/42 this finds raw_contacts; because the digits in the lookahead
		    // are optional, the first lowercase segment followed by a slash is taken.
		    if ( matcher.find() ) tableName = matcher.group();
		    // The last segment must parse as a long, or NumberFormatException propagates to the
		    // caller.
		    long id = Long.parseLong(data.getLastPathSegment());

		      if (tableName.equals(RAW_CONTACTS_PATH)) {
		        // The URI includes a raw contact ID. If it doesn't belong to one of
		        // our accounts, we need to convert it to a contact ID.
		        if (!isOwnedByAccount(context,data)) {
		          id = findContactIdForRaw(context,id);
		          // Now convert the contact ID - as if that's what the URI already
		          // contained.
		          id = findRawIdForContact(context,id);
		        }        
		      } else {
		        // The URI included a contact ID straight off, so convert it to a raw
		        // contact ID.
		        id = findRawIdForContact(context,id);        
		      }
		      return id;
		  }

	/**
	 * Compared with the table name taken from the URI path to tell raw contact URIs from contact
	 * URIs.
	 */
	private static final String RAW_CONTACTS_PATH = RawContacts.CONTENT_URI.getLastPathSegment();
	/**
	 * Regular Expression to extract the table name from a path that looks
	 * like: .../table-name/###
	 */
	private static final Pattern ID_PATH_PATTERN = Pattern.compile("(?<=/)([a-z_]*)(?=/([\\d]*))");


	/**
	 * Returns an open cursor of phone data rows whose NUMBER equals phone exactly, across all
	 * accounts; the caller must close it, and callers read column 0 as the raw contact ID.
	 */
	public Cursor queryPhoneRows(String phone) {
		return context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, 
				RawContactMimeColumns.columns,
				ContactsContract.CommonDataKinds.Phone.NUMBER + "=? AND " + Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "'",
				new String[] { phone }, null);
	}

	
	/**
	 * Splits the display name at its first space: "A B C" puts "A" in displayName and "B C" in
	 * phoneNumber, and a name without a space leaves phoneNumber empty. The preferred number,
	 * stripped of separators, goes into mimeType, with the contact ID taken from the URI's last
	 * segment. Errors are logged and the partly filled object is still returned.
	 */
	public NativeContact loadNativeContact(final Context context, final Uri contactUri) {
		final ContentResolver contentResolver = context
		.getContentResolver();
		final NativeContact nativeContact = new NativeContact();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(contactUri, null, null, null, null);
			if (cursor.moveToFirst()) {
				String name = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				int sep = name.indexOf(" ");
				String last = "";
				if (sep >= 0) {
					last = name.substring(sep + 1);
					name = name.substring(0, sep);
				}
				nativeContact.displayName = name;
				nativeContact.phoneNumber = last;
				nativeContact.mimeType = PhoneNumberUtils
				.stripSeparators(getPreferredNumber(context,
						Long.valueOf(contactUri.getLastPathSegment())));
			}
		} catch (Exception e) {
			Logger.error("",e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return nativeContact;
	}

	
	/**
	 * Keeps the number whose type ranks highest in TYPE_PRIORITY, the first of equal ranks
	 * winning, and never picks unranked types. A TYPE_WORK_MOBILE row, the top rank, ends the scan
	 * at once. Rows home, mobile, work give the mobile number at rank 3. No rows gives null; on an
	 * error the best number found so far is returned.
	 */
	public String getPreferredNumber(final Context context, final long contactId) {
		Cursor phones = null;
		String selectedNumber = null;
		try {
			final ContentResolver cr = context.getContentResolver();
			phones = cr
			.query(CommonDataKinds.Phone.CONTENT_URI, DataPairColumns.columns,
					CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { String.valueOf(contactId) }, null);
			if (phones.moveToFirst()) {
				int maxPriority = 0;
				do {
					Integer priority = (Integer) TYPE_PRIORITY.get(phones
							.getInt(1));
					if (priority != null && priority > maxPriority) {
						maxPriority = priority;
						selectedNumber = phones.getString(0);
					}
					if (phones.getInt(1) == CommonDataKinds.Phone.TYPE_WORK_MOBILE)
						return selectedNumber;
				} while (phones.moveToNext());
				return selectedNumber;
			}
			return null;
		} catch (Exception e) {
			Logger.error("Exception contactId =" + contactId, e);
		} finally {
			if (phones != null)
				phones.close();
		}
		return selectedNumber;
	}
	
	
	

	/**
	 * Gates storeContactsFromCursor, which stops filling batches once isSyncAllowed is false.
	 */
	private ContactSyncManager syncManager;

	/**
	 * Posts the refresh through Platform.post instead of running the raw contact wipe on the
	 * calling thread.
	 */
	public void scheduleRefresh() {
		Platform.post(new ContactsRefreshTask(this));
	}

	/**
	 * Queues deletes for account raw contacts whose source ID is gone from the store; closeBatch
	 * then applies them and closes the cursor even if the scan threw part way, and if the query
	 * itself threw only the empty batch is applied.
	 */
	public void deleteRemovedContacts() {
		final ContentResolver contentResolver = context
		.getContentResolver();
		final ContactOperationBatch operationBatch = new ContactOperationBatch(
				context, contentResolver);
		Cursor query = null;
		try {
			query = removeStaleRawContacts(context, contentResolver,
					operationBatch);
		} catch (Exception e) {
			Logger.error("Exception while deleting the removed contacts",e);
		} finally {
			closeBatch(operationBatch, query);
		}
	}

	/**
	 * Pushes every stored contact to the provider, then links raw contacts sharing a phone number
	 * only if ContactSyncManager.getKeepGoing() still holds. One cursor serves both passes because
	 * applyAggregationRules rewinds it; failures are logged and the cursor is always closed.
	 */
	public void syncContacts() {
		Cursor cursor = null;
		try {
			cursor = contactStore.queryAll();
			storeContactsFromCursor(cursor, context);
			if (ContactSyncManager.getKeepGoing()) {
				applyAggregationRules(cursor, context, contactStore);
			}

		} catch (Exception e) {
			Logger.error("Adding/Updating the contacts failed", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
