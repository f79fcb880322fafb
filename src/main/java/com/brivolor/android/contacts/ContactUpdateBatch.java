/*
 * Rebuilds each Contact from a Parcel by handing it to Contact's Parcel constructor, and makes
 * empty Contact arrays of the asked size.
 */
package com.brivolor.android.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind Contact.CREATOR.
 */
final class ContactUpdateBatch implements Parcelable.Creator {
    @Override
    public Contact createFromParcel(Parcel source) {
        return new Contact(source);
    }

    @Override
    public Contact[] newArray(int size) {
        return new Contact[size];
    }
}
