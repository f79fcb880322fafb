/*
 * Runs on the UI thread, posted there by NativeAppsStateRunnable, and enables nativeContactsButton
 * only when native apps integration was reported available.
 */
package com.brivolor.android.ui.contacts;

class EnableButtonRunnable implements Runnable {
    final NativeAppsStateRunnable outer;
    final boolean hasNative;

    EnableButtonRunnable(NativeAppsStateRunnable outer, boolean hasNative) {
        this.outer = outer;
        this.hasNative = hasNative;
    }

    @Override
    public void run() {
        outer.activity.nativeContactsButton.setEnabled(hasNative);
    }
}
