/*
 * Lets the user pick a folder, name a file and enter a passphrase, then exports the contact store
 * to that file. The OK button opens the filename dialog. confirmOverwrite asks before replacing an
 * existing file, and the inherited passphrase dialog (id 1) leads to onPassphraseEntered.
 * startExport then calls ContactStore.exportToFile with an ExportCompleteCallback that reports the
 * outcome. confirmOverwrite and startExport both build the target File from the static
 * exportFileName, so it must be non-null before either runs.
 */
package com.brivolor.android.ui.contacts;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.brivolor.android.contacts.ContactStore;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.FileStore;

import java.io.File;
import java.util.Objects;

public class ExportContactsActivity extends FileBrowserWithPassphraseRequestActivity {
	/**
	 * Because it is static, it is shared by every instance of this activity and keeps its value
	 * after one closes.
	 */
	static String exportFileName;

	private String passphrase = null;
	
	/**
	 * Compared in onActivityResult; a result carrying this code hides the keyboard and finishes
	 * the activity.
	 */
	int requestCode = 1099;
	
	private void startExport() {
		// A null or empty passphrase stops here with a toast, before any progress dialog appears.
		if (passphrase == null || passphrase.equals("")) {
			Platform.showToast(StringResources.export_passphrase_is_empty_error);
			return;
		}
		
		showProgress(Platform.getErrorText(StringResources.please_wait), Platform.getErrorText(StringResources.exporting_contacts));
		final FileStore result = Platform.getFileStore();
		ContactStore contacts = getService().getContacts();
        File exportFile = new File(getCurrentDirectory(), exportFileName);
		contacts.exportToFile(exportFile, passphrase, new ExportCompleteCallback(this, Objects.requireNonNull(contacts), result, exportFile));
	}
	
	final void showFilenameDialog() {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(StringResources.export_contacts);
		alert.setMessage(StringResources.enter_filename);

		final EditText input = new EditText(this);
		input.setText("contacts.aes");
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		input.setFilters(new InputFilter[] { new FileNameInputFilter(this) });
		alert.setView(input);

		alert.setPositiveButton(StringResources.ok, new ExportFileNameListener(this, input));

		alert.setNegativeButton("Cancel", new EmptyClickListener(this));

		// The watcher is attached only after show(), since it needs the AlertDialog that show()
		// returns.
		AlertDialog dialog = alert.show();
		input.addTextChangedListener(new ExportFilenameWatcher(this, dialog));
	}

	final void confirmOverwrite() {
		File exportFile = new File(getCurrentDirectory(), exportFileName);
		// An existing file needs an extra confirmation; otherwise the flow goes straight to the
		// passphrase dialog.
		if (exportFile.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(StringResources.confirm_overwrite).setTitle(StringResources.file_exists).setCancelable(false)
					.setPositiveButton("Yes", new ShowDialogListener(this))
					.setNegativeButton(StringResources.cancel, new CancelDialogListener(this));
			builder.show();
		} else {
			// passphrase dialog
			showDialog(1);
		}
	}

	@Override
	protected void onPassphraseEntered(String enteredPassphrase) {
		passphrase = enteredPassphrase;
		startExport();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == this.requestCode) {
			getWindow().setSoftInputMode(
				      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			this.finish();
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both flags must be set before super.onCreate, which reads okDisabled and lists the root
		// folder using showFiles. showFiles set to false hides plain files, so only folders can be
		// browsed.
		okDisabled = false;
		showFiles = false;
		super.onCreate(savedInstanceState);

		okButton.setEnabled(true);
		okButton.setOnClickListener(new ExportFilenameClickListener(this));

		final Button buttonCancel = (Button) findViewById(IdResources.cancel_button);
		buttonCancel.setOnClickListener(new ExportCancelClickListener(this));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
