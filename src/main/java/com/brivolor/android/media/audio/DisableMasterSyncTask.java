/*
 * Saves the current global auto-sync setting into InCallState.restoreMasterSync, then turns
 * auto-sync off for the call.
 */
package com.brivolor.android.media.audio;

import android.content.ContentResolver;

class DisableMasterSyncTask implements Runnable {

    final InCallState outer;

    DisableMasterSyncTask(InCallState outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.restoreMasterSync = ContentResolver.getMasterSyncAutomatically();
        ContentResolver.setMasterSyncAutomatically(false);
    }
}
