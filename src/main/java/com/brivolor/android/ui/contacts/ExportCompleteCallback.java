/*
 * Completion task handed to ContactStore.exportToFile. It carries the activity, file store and
 * target file that the result display needs. Its run moves the reporting onto the UI thread
 * through ExportResultRunnable, which reads the inherited running flag to choose between success
 * and failure.
 */
package com.brivolor.android.ui.contacts;

import java.io.File;

import com.brivolor.android.contacts.ContactImportTask;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.core.platform.api.FileStore;

class ExportCompleteCallback extends ContactImportTask {

    final ExportContactsActivity activity;

    final FileStore result;

    final File exportFile;

    ExportCompleteCallback(ExportContactsActivity activity, ContactStore contacts,
                           FileStore result, File exportFile) {
        super(contacts);
        this.activity = activity;
        this.result = result;
        this.exportFile = exportFile;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ExportResultRunnable(this));
    }

}
