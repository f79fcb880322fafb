/*
 * Transfer result handler. Both outcomes clear the transfer flag and run the follow-up task. Only
 * success notifies the store's listeners, with true, and sets running to false; failure sets
 * running to true.
 */
package com.brivolor.android.contacts;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.service.TransferResultCallback;

class ContactSyncCallback implements TransferResultCallback {		
    final ContactStore manager;
    final ContactImportTask task;

    ContactSyncCallback(ContactStore manager, ContactImportTask task) {
	this.manager = manager;
	this.task = task;
    }

    @Override
    public void onSuccess() {
        GeneralSettings.setTransferRunning(false);
        manager.notifyListeners(true);
        if (task != null) {
            task.running = false;
            task.run();
        }
    }

    @Override
    public void onFailure() {
        GeneralSettings.setTransferRunning(false);
        if (task != null) {
            task.running = true;
            task.run();
        }
    }
}
