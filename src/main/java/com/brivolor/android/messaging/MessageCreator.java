/*
 * Unparcels Message objects through Message's Parcel constructor and allocates null-filled Message
 * arrays of the requested size.
 */
package com.brivolor.android.messaging;

import android.os.Parcel;
import android.os.Parcelable;

class MessageCreator implements Parcelable.Creator<Message> {

    @Override
    public Message createFromParcel(Parcel parcel) {
        return new Message(parcel);
    }

    @Override
    public Message[] newArray(int size) {
        return new Message[size];
    }
}
