package com.brivolor.android.contacts;

/**
 * Two callbacks: onStart2, and setBusy, which takes a single boolean flag.
 */
public interface ContactActionListener {
    void onStart2();
    void setBusy(boolean baseline);
}
