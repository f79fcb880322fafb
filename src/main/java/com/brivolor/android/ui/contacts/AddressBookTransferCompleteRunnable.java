/*
 * Runs on the UI thread once an address-book transfer task ends. It always dismisses the progress
 * dialog first and then reads the task's running flag. A cleared flag gives a completion toast; a
 * set flag gives a warning error dialog with the transfer-failed title and text.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

class AddressBookTransferCompleteRunnable implements Runnable {
        final AddressBookTransferTask task;

        AddressBookTransferCompleteRunnable(AddressBookTransferTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.fragment.activity.dismissProgress();
            if (!task.running) {
                Platform.showToast(StringResources.address_book_transfer_complete);
            } else {
                this.task.fragment.activity.showErrorDialog(DrawableIds.warning,
                        Platform.getErrorText(StringResources.address_book_transfer_failed_title),
                        Platform.getErrorText(StringResources.address_book_transfer_failed), false);
            }
        }
    }
