/*
 * Models one secure contact and keeps it in step with the SecureContacts table, a Parcel and the
 * ContactStore cache. A contact comes from a cursor row, from explicit values, from a parcel, or
 * as an unsaved placeholder with a negative temporary id. The setters for names, number, peer key
 * and features flag the contact through ContactDirtyTracker, which also puts it in the store's
 * cache. store() writes every column in one insert or update only while a flag is set, then clears
 * the flags, invalidates the store and hands the contact to the native apps integration. Unread
 * flags and the security code skip the tracker and are written by their own single-column updates.
 */
package com.brivolor.android.contacts;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivolor.android.ServerSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.ccore.KeyBlock;
import com.brivolor.model.BinaryException;
import com.brivolor.model.Descriptor;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;
import com.brivolor.ripm.FeatureSet;
import com.brivolor.ripm.ServerAddress;
import com.brivolor.resources.StringResources;
import com.brivolor.session.SessionEvents;
import com.brivolor.callstate.CallerId;
import com.brivolor.avp.AvpMessage;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A secure contact, stored in the SecureContacts table.
 */
public class Contact implements Parcelable, Descriptor, SessionEvents {

    /**
     * Default labels for a new contact; hasPlaceholderName checks whether both names still hold
     * the first two.
     */
    private static final String unknownLabel = Platform.getErrorText(StringResources.unknown);
    private static final String contactLabel = Platform.getErrorText(StringResources.contact);
    private static final String privateNumberLabel = Platform.getErrorText(StringResources.private_number);
    /**
     * Format string that takes the name of the contact already holding the number; used by
     * reportUpdateFailure.
     */
    private static final String duplicateUpdateFailedMessage =
            Platform.getErrorText(StringResources.contact_update_failed_duplicate);

    /**
     * Source of temporary ids for unsaved contacts. Each placeholder takes the current value and
     * decrements it, giving -1, -2, -3 and so on, so isNew() can tell them apart from database
     * rows.
     */
    private static long tempIdCounter = -1;

    /**
     * Owns the database and the cache of changed contacts; the dirty tracker and the delete task
     * reach it through this field.
     */
    final ContactStore repository;
    /**
     * Row id of the SecureContacts entry, or a negative temporary id until the first successful
     * insert replaces it.
     */
    long id;

    protected String firstName;
    protected String lastName;
    /**
     * Epoch seconds of the last store() with setLastUpdate, or the value read or set from outside;
     * zero until then.
     */
    private long lastUpdate = 0;

    /**
     * Persisted with unreadCall as bit 1 (message) and bit 2 (call) of NEW_UNREAD_MSG.
     */
    private boolean unreadMessage;
    private boolean unreadCall;

    /**
     * Number plus withheld flag; store() reads it unconditionally, so it must be set before
     * storing.
     */
    private CallerId sipNumber;

    private FeatureSet features;

    /**
     * Remote peer key, null until known; equals and getLocalKey use it as the contact's identity.
     */
    private KeyBlock peerId;
    /**
     * Set from the presence of a stored peer id, from the parcel, or by setPeerKnown.
     */
    private boolean peerKnown;

    private String lastCallAuth;

    /**
     * Holds the two flags that decide whether store() writes anything. Marking adds this contact
     * to the store's cache and clearing removes it.
     */
    private final ContactDirtyTracker dirtyTracker =
            new ContactDirtyTracker(this);

    /**
     * Every constructor leaves NOT_YET except the parcel one, which restores the sent state.
     */
    private ContactState state = ContactState.NOT_YET;

    /**
     * Written as a 32-byte blob to RIPM_SERVER and to the parcel; null becomes SQL NULL or a zero
     * length.
     */
    private ServerAddress ripmKey;
    private String sipmHost;

    /**
     * Creates an unsaved placeholder with the default labels, a temporary negative id and the
     * configured SIPm host. The repository is assigned first because markDirty adds the contact to
     * repository's cache. Starting dirty makes the first store() insert it, but setCallee must
     * supply a number before that.
     */
    public Contact(ContactStore repository) {
        this.repository = repository;
        this.id = tempIdCounter--;
        this.firstName = unknownLabel;
        this.lastName = contactLabel;
        this.sipmHost = ServerSettings.getSipmHost();

        this.features = new FeatureSet();
        this.dirtyTracker.markDirty("new unnamed contact");
        this.peerKnown = false;
    }

    /**
     * Builds a contact from known values without marking it dirty, so store() writes nothing until
     * a setter changes something. queueState packs unread state into bits: 3 sets both unread
     * message and unread call, 2 sets only unread call.
     */
    public Contact(long id, String firstName, String lastName, String secureNumber,
                   FeatureSet features, ContactStore repository, byte[] peerId,
                   String callAuth, boolean numberWithheld, int queueState) {
        this.repository = repository;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.features = features;

        CallerId callee = new CallerId(secureNumber, numberWithheld);
        this.sipNumber = callee;
        this.peerId = peerId != null ? new KeyBlock(peerId) : null;
        this.lastCallAuth = callAuth;
        unreadMessage = (queueState & 1) != 0;
        unreadCall = (queueState & 2) != 0;
    }

    public boolean isDirtyPending() {
        return dirtyTracker.isDirty();
    }

    public void clearDirtyState() {
        dirtyTracker.clearDirty();
    }

    void setSipmHost(String host) {
        sipmHost = host;
    }

    String getSipmHost() {
        return sipmHost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Column 4 is the same column the cursor constructor reads as the secure number, so the
     * query's column order must match.
     */
    public static String numberFromCursor(final Cursor cursor) {
        return cursor.getString(4);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public final String getLastName() {
        return lastName;
    }

    @Override
    public final String getFirstName() {
        return firstName;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Temporary ids count down from -1, so any id of -1 or below means no row has been inserted
     * yet.
     */
    public boolean isNew() {
        return id <= -1;
    }

    @Override
    public String getName() {
        // A null or empty last name yields only the first name, e.g. "Ann" rather than "Ann ".
        return lastName != null && lastName.length() > 0 ?
                firstName + " " + lastName : firstName;
    }

    /**
     * The identity hash lets log lines tell apart two objects loaded for the same row.
     */
    public String toLogString() {
        return "@" + hashCode() + " id=" + getId() + ":" +
                getName() + "(" + getDescription() + ")";
    }

    @Override
    public boolean isNumberWithheld() {
        return sipNumber == null ? false : sipNumber.isWithheld();
    }

    public boolean isCallDirty() {
        return dirtyTracker.isDirtyExtra();
    }

    @Override
    public String getDescription() {
        // Empty when there is no number, the private-number label when it is withheld, and
        // otherwise the number itself.
        return sipNumber == null ? "" : sipNumber.isWithheld() ?
            privateNumberLabel : sipNumber.getNumber();
    }

    /**
     * Two contacts match when they are the same object, or when the other has a peer key that is
     * the same key as this one's. A non-Contact argument is logged and compared as unequal.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Contact other = (Contact)o;
            if (super.equals(other)) {
                return true;
            } else if (other !=  null && other.getLocalKey() != null) {
                return other.getLocalKey().sameKey(getLocalKey());
            }
        } catch(ClassCastException e) {
            Logger.error("Contact.equals raised an exception", e);
        }
        return false;
    }

    @Override
    public String toString() {
        return getName() + "(" + getDescription() + ")";
    }

    // Update the database with the contents from this contact.
    public boolean store(boolean setLastUpdate) {
        // Also true when nothing was flagged and nothing was written. After an exception the
        // contact is dropped from the cache while its flags stay set. An insert returning -1 gives
        // false but leaves the contact cached.
        boolean success = true;
        try {
            // Whenever either flag is set, every column is written, so a single change rewrites
            // the whole row.
            if (dirtyTracker.hasChanges()) {
                ContentValues values = new ContentValues();
                values.put("FIRST_NAME", firstName);
                values.put("LAST_NAME", lastName);
                // A contact without a callee throws here and ends in the generic catch below,
                // which shows the update-failed toast.
                values.put("SECURE_NUMBER", sipNumber.getNumber());
                values.put("NUMBER_WITHHELD", sipNumber.isWithheld() ? 1 : 0);
                // PEER_ID is left out rather than set to NULL when no key is known, so an update
                // keeps any key already stored.
                if (peerId != null) {
                    values.put("PEER_ID", peerId.getBytes());
                }
                values.put("LAST_CALL_AUTH", lastCallAuth);
                values.put("SIPM_HOST", sipmHost);
                // CALL_ID is derived from the same number by ContactStore.toCallId, so call-id
                // lookups stay in step with SECURE_NUMBER.
                values.put("CALL_ID",
                           ContactStore.toCallId(sipNumber.getNumber()));

                // Bit 1 marks an unread message and bit 2 an unread call; both together give 3,
                // the encoding the constructors decode.
                int unreadFlags = 0;
                if (unreadMessage) {
                    unreadFlags += 1;
                }
                if (unreadCall) {
                    unreadFlags += 2;
                }
                values.put("NEW_UNREAD_MSG", unreadFlags);

                if (setLastUpdate) {
                    // The UTC calendar does not change the instant; dividing by 1000 turns epoch
                    // milliseconds into seconds. Without setLastUpdate, the value already held is
                    // written back.
                    lastUpdate = Calendar.getInstance
                            (TimeZone.getTimeZone("UTC")).getTime().getTime() / 1000;

                    Logger.debug("Contact last update is " + lastUpdate);
                }
                values.put("LAST_UPDATE", lastUpdate);

                if (ripmKey == null) {
                    values.putNull("RIPM_SERVER");
                } else {
                    // Uses the same 32-byte size as writeToParcel.
                    DataBuffer dbuf = DataBuffer.allocate(32);
                    ripmKey.writeTo(dbuf);
                    values.put("RIPM_SERVER", dbuf.array());
                }
                values.put("RIPM_FEATURES", features.toBytes());

                // Insert or update contact.
                SQLiteDatabase db = repository.getDatabase();
                if (isNew()) {
                    // insert returns the new row id, which replaces the temporary id, or -1 on
                    // failure. After a -1 the contact still counts as new, so a later store()
                    // retries the insert. LAST_CALL_AUTH is named as the null-column hack.
                    id = db.insert("SecureContacts", "LAST_CALL_AUTH", values);
                    if (id == -1) {
                        reportUpdateFailure();
                        return false;
                    }
                } else {
                    // Updates by row id; the count of changed rows is not checked.
                    db.update("SecureContacts", values, "_id = ?",
                              new String[] {Long.toString(id)});
                }

                // Clearing also removes the contact from the store's cache; invalidate then tells
                // the store its data changed.
                dirtyTracker.clearDirty();
                repository.invalidate();

                // Pass the stored contact on to the native apps integration.
                NativeAppsIntegration.storeContact(this);
            }
        } catch (SQLiteConstraintException ce) {
            // Constraint failures get the duplicate-aware message from reportUpdateFailure; any
            // other exception gets the generic toast.
            reportUpdateFailure();
            success = false;
            repository.removeFromCache(this);
        } catch (Exception e) {
            Logger.error("Exception in Contact.store", e);
            Platform.showToast(StringResources.contact_update_failed);
            success = false;
            repository.removeFromCache(this);
        }

        return success;
    }

    /**
     * Looks up a stored contact with this contact's number. If one is found, the toast fills the
     * format string with its name; otherwise the generic failure toast is shown. Lookup errors are
     * only logged, so they do not escape from store().
     */
    private void reportUpdateFailure() {
        // Determine if there is already an entry in the database for the number.
        try {
            Contact contact = repository.findBySecureNumber(getCallee());
            if (contact != null) {
                Platform.showToast(String.format(duplicateUpdateFailedMessage, contact.getName()));
            } else {
                Platform.showToast(StringResources.contact_update_failed);
            }
        } catch (Exception e) {
            Platform.logUnexpected("", e);
        }
    }

    public void deleteContact(boolean notifyNative) {
        deleteFromDb(notifyNative);
    }

    /**
     * An unsaved contact exists only in the cache, so removing it there is enough. A stored one is
     * deleted by posting ContactDeleteTask, so its row is gone only after that task runs.
     */
    public void deleteFromDb(boolean notifyNative) {
        if (isNew()) {
            repository.removeFromCache(this);
        } else {
            Platform.post(new ContactDeleteTask(this, notifyNative));
        }
    }

    /**
     * The unread setters do not mark the contact dirty; updateUnreadFlags or the next full store()
     * persists them.
     */
    public void setUnreadMessage(boolean unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public boolean isUnreadMessage() {
        return this.unreadMessage;
    }

    public void setUnreadCall(boolean unreadCall) {
        this.unreadCall = unreadCall;
    }

    public boolean isUnreadCall() {
        return this.unreadCall;
    }

    public void setFirstName(String firstName) { 
        this.firstName = firstName;
        dirtyTracker.markDirty("First name changed");
    }
    
    public void setLastName(String lastName) { 
        this.lastName = lastName;
        dirtyTracker.markDirty("Last name changed");
    }

    @Override
    public final KeyBlock getLocalKey() {
        return peerId;
    }

    public String getLastCallAuth() {
        return lastCallAuth;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public boolean isPeerKnown() {
        return peerKnown;
    }

    /**
     * A key counts only once the contact has a database row.
     */
    public boolean hasPeerId() {
        return peerId != null && !isNew();
    }

    @Override
    public FeatureSet getCallInfo() {
        return features;
    }

    public void setPeerKnown(boolean peerKnown) {
        this.peerKnown = peerKnown;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * A different number replaces the current one and sets the extra flag that isCallDirty
     * reports; an equal number changes nothing. Once a number is set, callee must not be null,
     * since equals is called on it.
     */
    @Override
    public void setCallee(CallerId callee) {
        if (sipNumber == null || !callee.equals(sipNumber)) {
            this.sipNumber = callee;
            dirtyTracker.markDirtyExtra("SIPm Number changed");
        }
    }

    @Override
    public CallerId getCallee() {
        return this.sipNumber;
    }

    /**
     * Rejects null. A key that sameKey matches leaves the contact clean; a new or different key
     * replaces the current one and marks the contact dirty.
     */
    @Override
    public void setRemoteKey(KeyBlock remoteKey) {
        if (remoteKey == null) {
            throw new IllegalArgumentException("peerId == NULL");
        }
        if ( this.peerId == null || !this.peerId.sameKey(remoteKey)) {
            if (this.peerId == null) {
                Logger.debug("New peer. PeerId is: " + remoteKey);
            } else {
                Logger.debug("PeerId of remote peer has changed. Was: " +
                        this.peerId + " Now:" + remoteKey);
            }

            this.peerId = remoteKey;
            dirtyTracker.markDirty("PeerId changed");
        }
    }

    /**
     * Comparing with sameFeatures keeps an equal set from flagging the contact; features must be
     * non-null here.
     */
    @Override
    public void setCallInfo(final FeatureSet callInfo) {
        if (!features.sameFeatures(callInfo)) {
            features = callInfo;
            dirtyTracker.markDirtyExtra("Peer feature set changed");
        }
    }

    /**
     * A null feature set, which an empty parcel entry produces, reports no features.
     */
    public boolean hasFeature(int feature) {
        return features == null ? false : features.hasFeaturesFor(feature);
    }

    /**
     * Writes only NEW_UNREAD_MSG for this row and leaves the dirty flags alone. Failures are
     * logged and shown as a toast.
     */
    public void updateUnreadFlags() {
        try {
            ContentValues values = new ContentValues();

            int queueFlags = 0;
            if (unreadMessage) {
                queueFlags = 1;
            }
            if (unreadCall) {
                queueFlags = queueFlags | 2;
            }
            values.put("NEW_UNREAD_MSG", queueFlags);

            SQLiteDatabase database = repository.getDatabase();
            database.update("SecureContacts", values,
                            "_id = ?",
                            new String[]{ Long.toString(id) });

            repository.invalidate();
        } catch (Exception e) {
            Logger.error("Exception in Contact.store", e);
            Platform.showToast(StringResources.contact_update_failed);
        }
    }

    /**
     * Keeps the code in memory and writes it at once only for stored contacts (id 0 or above); an
     * unsaved one saves it with its first store().
     */
    @Override
    public void setSecurityCode(String lastCallAuth) {
        this.lastCallAuth = lastCallAuth;

        if (id > -1) {
            ContentValues values = new ContentValues();
            values.put("LAST_CALL_AUTH", this.lastCallAuth);

            SQLiteDatabase database = repository.getDatabase();
            database.update("SecureContacts", values, "_id = ?",
                            new String[]{ Long.toString(id) });
        }
    }

    public void delete() {
        deleteFromDb(true);
    }

    public ContactState getState() {
        return this.state;
    }

    public void setState(ContactState newState) {
        state = newState;
    }

    @Override
    public boolean hasPlaceholderName() {
        // True only while both names equal the labels set by the placeholder constructor.
        return firstName.equals(unknownLabel) &&
               lastName.equals(contactLabel);
    }

    ////////////////////////////////////////////////////////////////////////
    // Parcelable
    ////////////////////////////////////////////////////////////////////////
    Contact(Parcel src) {
        // Fields are read in exactly the order writeToParcel writes them, so any change on one
        // side must be mirrored on the other. The repository comes from the application's service,
        // not from the parcel.
        repository = BrivolorApplication.getService().getContacts();

        id = src.readLong();

        firstName = src.readString();
        lastName = src.readString();

        String number = src.readString();
        sipmHost = src.readString();

        // Read a ServerAddress if the length is non-zero.
        int length = src.readInt();
        // writeToParcel sends either 0 or 32 here, so a present address is read as 32 bytes.
        if (length > 0) {
            byte[] data = new byte[length];
            src.readByteArray(data);

            DataBuffer dbuf = DataBuffer.wrap(data);
            try {
                ripmKey = new ServerAddress(dbuf);
            } catch (BinaryException e) {
                // A malformed address is logged and ripmKey stays null.
                Logger.errorMessage("Fatal Error");
            }
        } else {
            ripmKey = null;
        }

        // Read a KeyBlock unless the zero digest was written.
        byte[] digest = new byte[AvpMessage.zeroDigest.length];
        // readByteArray needs the array length to match the written one, so sent peer ids must be
        // as long as zeroDigest. Receiving zeroDigest itself means no key was sent.
        src.readByteArray(digest);
        if (Arrays.equals(digest, AvpMessage.zeroDigest)) {
            peerId = null;
        } else {
            peerId = new KeyBlock(digest);
        }

        // Read feature set if the length is non-zero.
        length = src.readInt();
        if (length > 0) {
            byte[] encoded = new byte[length];
            src.readByteArray(encoded);
            features = FeatureSet.fromBytes(encoded);
        } else {
            features = null;
        }

        // Bit layout matches writeToParcel: 1 dirty, 2 dirty extra, 4 peer known, 8 number
        // withheld, 16 unread message, 32 unread call. For example, 12 means a known peer with a
        // withheld number and no pending changes.
        int flags = src.readInt();
        if ((flags & 1) != 0) {
            // Restoring a dirty flag also adds the copy to the store's cache, as any other change
            // would.
            dirtyTracker.markDirty("copying from parcel");
        }
        if ((flags & 2) != 0) {
            dirtyTracker.markDirtyExtra("copying from parcel");
        }
        peerKnown = (flags & 4) != 0;
        unreadMessage = (flags & 16) != 0;
        unreadCall = (flags & 32) != 0;

        // Here we check the withheld flag and create the callee with it.
        boolean numberWithheld = (flags & 8) != 0;
        // The number is read before the flags, but the CallerId can only be built once the
        // withheld bit is known.
        sipNumber = new CallerId(number, numberWithheld);

        lastUpdate = src.readLong();
        int stateOrdinal = src.readInt();
        // The sender writes getValue() and this line indexes by ordinal, so each state's value
        // must stay equal to its declaration position.
        state = ContactState.values()[stateOrdinal];
    }

    /**
     * Reads one row by fixed column index, so the query's column order must match: 0 id, 1 peer
     * id, 2 and 3 names, 4 number, 5 withheld flag, 6 last call auth, 7 server address, 8 SIPm
     * host, 9 features, 11 last update, 12 unread bits. Column 10 is not read, and the contact
     * starts clean.
     */
    Contact(Cursor cursor, ContactStore repository) {
        this.repository = repository;

        id = cursor.getInt(0);
        firstName = cursor.getString(2);
        lastName = cursor.getString(3);

        byte[] tempPeerId = cursor.getBlob(1);

        // A stored peer id is what makes the peer count as known.
        if (tempPeerId != null) {
            peerId = new KeyBlock(tempPeerId);
            peerKnown = true;
        } else {
            peerId = null;
            peerKnown = false;
        }

        lastCallAuth = cursor.getString(6);

        sipmHost = cursor.getString(8);
        byte[] ripmKeyBytes = cursor.getBlob(7);
        if (ripmKeyBytes != null) {
            DataBuffer dbuf = DataBuffer.wrap(ripmKeyBytes);
            try {
                ripmKey = new ServerAddress(dbuf);
            } catch (BinaryException e) {
                Logger.errorMessage("Fatal Error");
            }
        } else {
            ripmKey = null;
        }

        byte[] features = cursor.getBlob(9);
        this.features = FeatureSet.fromBytes(features);

        String number = cursor.getString(4);
        boolean numberWithheld =
                cursor.getShort(5) != 0;
        this.sipNumber = new CallerId(number, numberWithheld);

        lastUpdate = cursor.getLong(11);

        // Same unread encoding as store(): bit 1 for a message, bit 2 for a call.
        int queueState = cursor.getInt(12);
        unreadMessage = (queueState & 1) != 0;
        unreadCall = (queueState & 2) != 0;
    }

    /**
     * Mirrors the parcel constructor field for field, and the flags argument is ignored. A missing
     * callee is sent as an empty number that is not withheld.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write the id of the contact entry
        dest.writeLong(id);

        // Write the basic contact information
        dest.writeString(firstName);
        dest.writeString(lastName);

        String callerNumber = sipNumber != null ? sipNumber.getNumber() : "";
        dest.writeString(callerNumber);

        dest.writeString(sipmHost);

        // Write ServerAddress if available or let the other side know we don't have it.
        if (ripmKey != null) {
            // The length 32 goes first so the reader knows an address follows; the whole 32-byte
            // buffer is sent, whatever writeTo filled.
            DataBuffer dbuf = DataBuffer.allocate(32);
            dest.writeInt(32);
            ripmKey.writeTo(dbuf);
            dest.writeByteArray(dbuf.array());
        } else {
            dest.writeInt(0);
        }

        // Write KeyBlock if available or let the other side know we don't have it.
        byte[] digest = peerId != null ? peerId.getBytes() : AvpMessage.zeroDigest;
        // zeroDigest is sent when there is no key, and the reader maps it back to null.
        dest.writeByteArray(digest);

        // Write feature set if available or let the other side know we don't have it.
        if (features != null) {
            // A zero length tells the reader to leave features null, so an encoding of length zero
            // also comes back as null.
            byte[] encoded = features.toBytes();
            dest.writeInt(encoded.length);
            dest.writeByteArray(encoded);
        } else {
            dest.writeInt(0);
        }

        boolean numberWithheld = sipNumber != null ? sipNumber.isWithheld() : false;
        // Reads the tracker's fields directly; the bit layout is listed in the parcel constructor.
        dest.writeInt(  (dirtyTracker.dirty ? 1 : 0) |
                        (dirtyTracker.dirtyExtra ? 2 : 0) |
                        (peerKnown ? 4 : 0) |
                        (numberWithheld ? 8 : 0) |
                        (unreadMessage ? 16 : 0) |
                        (unreadCall ? 32 : 0));

        dest.writeLong(lastUpdate);

        // Sent as getValue() and read back as an ordinal.
        dest.writeInt(state.getValue());
    }

    /**
     * Android looks up this static field to rebuild contacts from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new ContactUpdateBatch();
}
