/*
 * Restore result handler that imports the returned records, notifies the store's listeners and
 * runs the follow-up task. Unlike ContactImportCallback, it clears the transfer flag before
 * anything else and leaves running false when the records are null.
 */
package com.brivolor.android.contacts;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.RestoreResultCallback;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.avp.AvpMessageList;

import java.io.IOException;

class ContactImportRefreshCallback implements RestoreResultCallback {
    final ContactStore manager;
    final ContactImportTask task;

    ContactImportRefreshCallback(ContactStore manager, ContactImportTask task) {
	this.manager = manager;
	this.task = task;
    }

    @Override
    public void onRestoreFailed() {
        GeneralSettings.setTransferRunning(false);
        if (task != null) {
            task.running = true;
            task.run();
        }
    }

    @Override
    public void onRestoreSucceeded(AvpMessageList records) {
        // Cleared first, so the flag is off whether or not records arrived and whether or not the
        // import threw.
        GeneralSettings.setTransferRunning(false);
        boolean failed = false;
        if (records != null) {
            try {
                int importedContacts = manager.importContacts(records, BrivolorApplication.getService().getCCore(),false);
                Logger.debug(importedContacts + " contacts imported");
            } catch (IOException ioe) {
                Logger.error("Import failed", ioe);
                failed = true;
            }
            // Listeners are notified after an IOException too, since this call sits outside the
            // try.
            manager.notifyListeners(false);
        } else {
	    Logger.errorMessage("Import failed");
        }
        // The task runs with running false on every success path, including null records, and
        // with true when the import threw.
        if (task != null) {
            task.running = failed;
            task.run();
        }
    }
}
