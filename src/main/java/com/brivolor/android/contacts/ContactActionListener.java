package com.brivolor.android.contacts;

/**
 * Two callbacks: onContactsChanged, and setBusy, which takes a single boolean flag.
 */
public interface ContactActionListener {
    void onContactsChanged();
    void setBusy(boolean baseline);
}
