/*
 * Handles the result of a contacts restore by importing the returned records into the store and
 * then running the follow-up task. The task's running flag is true after a failed restore, null
 * records or an IOException, and false only after importContacts returns.
 */
package com.brivolor.android.contacts;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.RestoreResultCallback;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.avp.AvpMessageList;

import java.io.IOException;

class ContactImportCallback implements RestoreResultCallback {
    final ContactStore manager;
    final ContactImportTask task;

    ContactImportCallback(ContactStore manager, ContactImportTask task) {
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
        boolean imported = false;
        try {
            if (records != null) {
                // The transfer flag is cleared here only once importContacts has returned; the
                // null-records and IOException paths leave it as it was.
                int importedContacts = manager.importContacts(records, BrivolorApplication.getService().getCCore(),false);
                GeneralSettings.setTransferRunning(false);
                Logger.debug(importedContacts + " contacts imported");
                imported = true;
            } else {
        	Logger.errorMessage("Import failed");
            }
        }
	catch (IOException ioe) {
            Logger.error("Import failed", ioe);
        }
        if (task != null) {
            task.running = !imported;
            task.run();
        }
    }
}
