/*
 * Lets the user browse to a file and import contacts from it with a passphrase. The OK button
 * starts disabled and opens the import dialog. The passphrase from the inherited dialog triggers
 * startImport. startImport shows progress, switches native sync off and hands the selected file
 * and passphrase to ContactStore.importFromFile with an ImportFromFileTask.
 */
package com.brivolor.android.ui.contacts;

import android.os.Bundle;
import android.widget.Button;

import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.FileStore;

import java.io.File;
import java.util.Objects;

public class ImportContactsActivity extends FileBrowserWithPassphraseRequestActivity {

    private String passphrase = null;

    @Override
    protected void onPassphraseEntered(String enteredPassphrase) {
        passphrase = enteredPassphrase;
        startImport();
    }

    private void startImport() {
        final FileStore result = Platform.getFileStore();
        ContactStore contacts = getService().getContacts();
        showProgress(Platform.getErrorText(StringResources.please_wait),
                Platform.getErrorText(StringResources.importing_contacts));
        NativeAppsIntegration.setSyncEnabled(false);
        // The file picked in the browser; selectedFile starts as null.
        File importFile = getSelectedFile();
        contacts.importFromFile(importFile, passphrase, new ImportFromFileTask(this, Objects.requireNonNull(contacts), result, importFile));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which reads it; showFiles keeps its default of true so files
        // are listed for picking.
        okDisabled = true;
        super.onCreate(savedInstanceState);

        okButton.setText(StringResources.contacts_import);
        okButton.setOnClickListener(new ShowImportDialogListener(this));

        final Button buttonCancel = (Button) findViewById(IdResources.cancel_button);
        buttonCancel.setOnClickListener(new FinishActivityListener(this));
    }
}
