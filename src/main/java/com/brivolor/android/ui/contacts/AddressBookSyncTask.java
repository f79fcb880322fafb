/*
 * Sync task built on ContactImportTask whose run step only posts an
 * AddressBookSyncCompleteRunnable to the fragment's UI thread. It posts nothing when the fragment
 * has no activity, so no result is shown then.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.android.contacts.ContactImportTask;
import com.brivolor.android.contacts.ContactStore;

class AddressBookSyncTask extends ContactImportTask {
        final ContactFragment fragment;

        AddressBookSyncTask(ContactFragment fragment, ContactStore contactStore) {
            // ContactImportTask keeps the ContactStore.
            super(contactStore);
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (this.fragment.activity != null) {
                this.fragment.activity.runOnUiThread(new AddressBookSyncCompleteRunnable(this));
            }
        }
    }
