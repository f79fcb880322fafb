/*
 * Checks whether native apps integration is available, then posts the answer to the UI thread,
 * where EnableButtonRunnable sets the enabled state of the native contacts button.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.android.nativeapps.NativeAppsIntegration;

class NativeAppsStateRunnable implements Runnable {
    final EditContactActivity activity;

    NativeAppsStateRunnable(EditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean hasNative = NativeAppsIntegration.isNativeAvailable();
        activity.runOnUiThread(new EnableButtonRunnable(this, hasNative));
    }
    
}
