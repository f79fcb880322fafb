/*
 * Three contact states, each with an int value equal to its declaration position, which Contact's
 * parcel code relies on.
 */
package com.brivolor.android.contacts;

public enum ContactState {
    YES(0),
    NOT_YET(1),
    NO(2);

    private final int value;
    private ContactState (int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
