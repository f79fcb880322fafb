/*
 * Runs on the UI thread once an address-book sync task ends. It always dismisses the progress
 * dialog first and then reads the task's running flag. A cleared flag gives a completion toast; a
 * set flag gives a warning error dialog with the sync-failed title and text.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

class AddressBookSyncCompleteRunnable implements Runnable {
        final AddressBookSyncTask task;

        AddressBookSyncCompleteRunnable(AddressBookSyncTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            this.task.fragment.activity.dismissProgress();
            if (!this.task.running) {
                Platform.showToast(StringResources.address_book_sync_complete);
            } else {
                this.task.fragment.activity.showErrorDialog(
                    DrawableIds.warning,
                    Platform.getErrorText(StringResources.address_book_sync_failed_title),
                    Platform.getErrorText(StringResources.address_book_sync_failed),
                    false);
            }
        }
    }
