/*
 * Import task for one contact file. It keeps the activity, file store and file that its completion
 * step reads. Its run step posts an ImportFromFileCompleteRunnable to the activity's UI thread.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.android.contacts.ContactImportTask;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.core.platform.api.FileStore;

import java.io.File;

class ImportFromFileTask extends ContactImportTask {
        final ImportContactsActivity activity;
        final FileStore storage;
        final File file;

        ImportFromFileTask(ImportContactsActivity activity, ContactStore contactStore, FileStore storage, File file) {
            // ContactImportTask keeps the ContactStore.
            super(contactStore);
            this.activity = activity;
            this.storage = storage;
            // The completion step shows this file's absolute path in its success toast.
            this.file = file;
        }

        @Override
        public void run() {
            this.activity.runOnUiThread(new ImportFromFileCompleteRunnable(ImportFromFileTask.this));
        }
    }
