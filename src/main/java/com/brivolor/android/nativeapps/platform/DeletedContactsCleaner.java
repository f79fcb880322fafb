/*
 * Finishes removing contacts that the contacts provider has flagged as deleted in the app's
 * account. It queries those raw contacts and removes each matching entry from the app's contact
 * store by source id. It then hands the cursor to the owner's deleteContacts. Any exception is
 * only logged, and an opened cursor is closed in finally.
 */
package com.brivolor.android.nativeapps.platform;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;

class DeletedContactsCleaner implements Runnable {

	final NativeContactsPlatform owner;

	DeletedContactsCleaner(final NativeContactsPlatform owner) {
		super();
		this.owner = owner;
	}

	public void run() {

		Cursor cursor = null;

		try {

			cursor = owner.context.getContentResolver().query(
					NativeContactsPlatform.ACCOUNT_RAW_CONTACTS_URI, null,
					"deleted<>0", null,
					null);

			long sourceId;
			Contact contact;

			// A null cursor or no deleted rows skips the loop, but deleteContacts still runs.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// SOURCE_ID is read as an int and widened to the long id the store looks up;
					// rows with no stored contact are skipped.
					sourceId = cursor.getInt(cursor
							.getColumnIndex(RawContacts.SOURCE_ID));
					contact = NativeContactsPlatform.contactStore
							.findById(sourceId);
					if (contact != null) {
						NativeContactsPlatform.contactStore.deleteContact(contact, false);
					}
				} while (cursor.moveToNext());
			}

			// The cursor passed here has already been stepped past its last row, or is null when
			// the query returned none.
			owner.deleteContacts(owner.context, cursor);

		} catch (final Exception e) {
			Logger.error("Finalizing contact deletion failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}		
	}
}
