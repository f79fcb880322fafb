/*
 * Queues contacts-provider insert, update and delete operations in a ContactOperationBatch without
 * applying them; the caller applies the batch. A builder either inserts its own raw contact,
 * queued by the account constructor, or targets an existing raw contact id, and the with-methods
 * add data rows or updates for it. Rows for a new raw contact get their raw contact id through a
 * back reference to the position of its insert in the batch. One ContentValues instance is reused,
 * so each with-method clears it before filling it, and every URI carries the sync-adapter flag.
 */
package com.brivolor.android.nativeapps.platform;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.nativeapps.syncadapter.authenticator.SyncAccountAuthenticator;
import com.brivolor.model.ByteUtils;

public class ContactDataBuilder {

    private long rawContactId;

    /**
     * applyBatch may yield its transaction only before operations flagged for it; just the first
     * operation a builder queues is flagged, so one contact's rows stay together.
     */
    private boolean isFirstOperation = true;

    private final ContactOperationBatch batch;

    private final ContentValues values = new ContentValues();

    private ContentProviderOperation.Builder builder;

    /**
     * Batch position of this builder's raw-contact insert, read before the insert is added; with
     * three operations already queued it is 3.
     */
    private int rawContactIndex;

    private boolean isNewRawContact;

    public ContactDataBuilder(Context context, ContactOperationBatch batch) {
        this.batch = batch;
    }

    public ContactDataBuilder(Context context, long sourceId, String accountName, ContactOperationBatch batch) {
        this(context, batch);
        // Must be read before addOperation below, or the back reference would point one past the
        // insert.
        rawContactIndex = batch.getOperationCount();
        isNewRawContact = true;
        values.put(RawContacts.SOURCE_ID, sourceId);
        values.put(RawContacts.ACCOUNT_TYPE, SyncAccountAuthenticator.accountType);
        values.put(RawContacts.ACCOUNT_NAME, accountName);
        builder = newInsertBuilder(RawContacts.CONTENT_URI, true)
            .withValues(values);
        isFirstOperation = false;
        batch.addOperation(builder.build());
    }

    public ContactDataBuilder(Context context, long rawContactId, ContactOperationBatch batch) {
        this(context, batch);
        isNewRawContact = false;
        this.rawContactId = rawContactId;
    }

    public static ContentProviderOperation.Builder newInsertBuilder(final Uri uri, boolean isAllowedToYield) {
        return ContentProviderOperation.newInsert(withSyncAdapterFlag(uri)).withYieldAllowed(isAllowedToYield);
    }

    public static ContactDataBuilder newRawContact(Context context, long sourceId, ContactOperationBatch batch) {
        // Uses the three-argument constructor, so sourceId becomes an existing raw contact id and
        // no raw-contact insert is queued.
        return new ContactDataBuilder(context, sourceId, batch);
    }

    public static ContactDataBuilder newRawContactWithAccount(Context context, long sourceId, String accountName, ContactOperationBatch batch) {
        return new ContactDataBuilder(context, sourceId, accountName, batch);
    }

    private static String joinNameParts(String given, String middle, String surname) {
        // Parts are joined with single spaces as they are, so an empty middle name gives two
        // spaces, as in "Ann  Lee", and a null part becomes the text null.
        return given + " " + middle + " " + surname;
    }

    private void addDataOperation() {
        if (!isNewRawContact) {
            values.put(Data.RAW_CONTACT_ID, rawContactId);
        }

        builder = newInsertBuilder(withSyncAdapterFlag(Data.CONTENT_URI), isFirstOperation)
                .withValues(values);

        // A new raw contact's id is only known from the result of its insert operation
        if (isNewRawContact) {
            builder.withValueBackReference(Data.RAW_CONTACT_ID, rawContactIndex);
        }

        isFirstOperation = false;
        batch.addOperation(builder.build());
    }

    private void addUpdateOperation(final Uri contactUri) {

        builder =
                newUpdateBuilder(contactUri, isFirstOperation)
                    .withValues(values);

        isFirstOperation = false;
        batch.addOperation(builder.build());
    }

    public static ContentProviderOperation.Builder newUpdateBuilder(final Uri contactUri, boolean isAllowedToYield) {
        return ContentProviderOperation.newUpdate(withSyncAdapterFlag(contactUri)).withYieldAllowed(isAllowedToYield);
    }

    private static Uri withSyncAdapterFlag(Uri uri) {
        // CALLER_IS_SYNCADAPTER=true tells the contacts provider the change comes from the sync
        // adapter rather than from the user.
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }

    private static String formatLabel(String label, String number) {
        // When DeviceFlags.isPreHoneycomb is false the number is prefixed, giving "555: Ann Lee";
        // otherwise the label is returned unchanged.
        return !DeviceFlags.isPreHoneycomb ? number + ": " + label : label;
    }

    public static ContentProviderOperation.Builder newDeleteBuilder(final Uri datauri, boolean isAllowedToYield) {
        return ContentProviderOperation.newDelete(withSyncAdapterFlag(datauri)).withYieldAllowed(isAllowedToYield);
    }

    /**
     * Updates the data row at datauri, putting the given id in DATA1 and the formatted label in
     * DATA3; the rawContactId parameter hides the field of that name.
     */
    public ContactDataBuilder withLabeledData(final long rawContactId, final Uri datauri, String number, String given, String middle, String surname) {
        String display = joinNameParts(given, middle, surname);
        String typeLabel = formatLabel(display, number);
        values.clear();
        values.put(Data.DATA1, rawContactId);
        values.put(Data.DATA3, typeLabel);
        addUpdateOperation(datauri);
        return this;
    }

    public ContactDataBuilder withProfile(long contactId, String label, String phoneNumber) {
        values.clear();
        // A contactId of 0 queues nothing and leaves the values empty.
        if (contactId != 0) {
            String typeLabel = formatLabel(label, phoneNumber);
            values.put(Data.DATA1, contactId);
            values.put(Data.DATA2, phoneNumber);
            values.put(Data.DATA3, typeLabel);
            values.put(Data.MIMETYPE, "vnd.android.cursor.item/vnd.brivolor.profile");
            this.addDataOperation();
        }
        return this;
    }

    public ContactDataBuilder withAction(long contactId, String given, String middle, String surname) {
        // The menu label goes in as the phone-number argument, so DATA2 holds the menu label and,
        // when the prefix applies, DATA3 is the menu label, a colon and the joined name.
        return withProfile(contactId, joinNameParts(given, middle, surname), ContactAction.MENU_ACTION_LABEL);
    }

    /**
     * Queues one update carrying only the name parts that differ; when both match, nothing is
     * queued.
     */
    public ContactDataBuilder withUpdatedFields(final Uri contactUri, String currentGiven, String currentSurname, String newGiven, String newSurname) {
        values.clear();
        if (! TextUtils.equals(currentGiven, newGiven)) {
            values.put(StructuredName.GIVEN_NAME, newGiven);
        }
        if (! TextUtils.equals(currentSurname, newSurname)) {
            values.put(StructuredName.FAMILY_NAME, newSurname);
        }
        if (values.size() > 0) {
            addUpdateOperation(contactUri);
        }
        return this;
    }

    public ContactDataBuilder withPhone(String number, final int phoneType) {
        // The number is queued only if phonePattern finds a match in it and it is not empty;
        // otherwise the values are left untouched and nothing is added.
        if (ByteUtils.phonePattern.matcher(number).find()) {
            values.clear();
            if (! TextUtils.isEmpty(number)) {
                values.put(Phone.NUMBER, number);
                values.put(Phone.TYPE, phoneType);
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                addDataOperation();
            }
        }
        return this;
    }

    /**
     * MIMETYPE is set when either part is present; both empty queues nothing.
     */
    public ContactDataBuilder withName(String given, String family) {
        values.clear();
        if (! TextUtils.isEmpty(given)) {
            values.put(StructuredName.GIVEN_NAME, given);
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        }
        if (! TextUtils.isEmpty(family)) {
            values.put(StructuredName.FAMILY_NAME, family);
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        }
        if (values.size() > 0) {
            addDataOperation();
        }
        return this;
    }

    public ContactDataBuilder withUpdatedValue(String currentName, String newName, Uri contactUri) {
        // TextUtils.equals counts two nulls as equal, so null to null queues nothing.
        if (! TextUtils.equals(newName, currentName)) {
            values.clear();
            values.put(Data.DATA1, newName);
            addUpdateOperation(contactUri);
        }
        return this;
    }
}
