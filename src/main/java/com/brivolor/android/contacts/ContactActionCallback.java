/*
 * Handles the end of a transfer by clearing the global transfer-running setting. When an import
 * task was given, it also reruns that task with its running field set to false after success and
 * true after failure.
 */
package com.brivolor.android.contacts;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.service.TransferResultCallback;

class ContactActionCallback implements TransferResultCallback {
    final ContactStore repository;
    final ContactImportTask toggle;

    ContactActionCallback(ContactStore repository, ContactImportTask toggle) {
        this.repository = repository;
        this.toggle = toggle;
    }

    @Override
    public void onSuccess() {
        GeneralSettings.setTransferRunning(false);

        if (toggle != null) {
            toggle.running = false;
            toggle.run();
        }
    }

    @Override
    public void onFailure() {
        GeneralSettings.setTransferRunning(false);

        if (toggle != null) {
            toggle.running = true;
            toggle.run();
        }
    }
}
