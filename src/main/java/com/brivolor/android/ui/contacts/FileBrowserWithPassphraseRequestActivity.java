/*
 * Adds to the file browser a passphrase dialog that Android manages under dialog id 1. Subclasses
 * open it with showDialog(1) and implement onPassphraseEntered to act on the text. onCreateDialog
 * builds the dialog once, and onPrepareDialog resets and rewires it each time it is shown.
 */
package com.brivolor.android.ui.contacts;

import android.app.Dialog;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;

public abstract class FileBrowserWithPassphraseRequestActivity extends FileBrowserActivity {

	/**
	 * Remembered so that the next preparation can detach it; the dialog and its EditText are
	 * reused, so watchers would otherwise pile up on it.
	 */
	private TextWatcher passphraseWatcher;

	protected abstract void onPassphraseEntered(String passphrase);

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1: // passphrase dialog
			dialog = new Dialog(this);
			dialog.setContentView(LayoutResources.passphrase_dialog);
			dialog.setTitle(StringResources.contact_export_import_passphrase);
			break;
		default:
			// Other ids fall back to the activity's default handling.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1: // passphrase dialog

			final Dialog thisDialog = dialog;

			final Button ok = (Button) thisDialog.findViewById(IdResources.passphrase_ok);
			Button cancel = (Button) thisDialog.findViewById(IdResources.passphrase_cancel);
			CheckBox showText = (CheckBox) thisDialog.findViewById(IdResources.passphrase_show_text);

			final EditText text = (EditText) thisDialog.findViewById(IdResources.passphrase_text);
			// Each showing starts blank and masked, with OK disabled and show-text unchecked, so
			// nothing from the previous entry stays visible.
			text.setText("");
			ok.setEnabled(false);
			showText.setChecked(false);
			text.setTransformationMethod(PasswordTransformationMethod.getInstance());

			if (passphraseWatcher != null) {
				text.removeTextChangedListener(passphraseWatcher);
			}
			final TextWatcher watcher = new PassphraseTextWatcher(this, ok, text);
			text.addTextChangedListener(watcher);
			passphraseWatcher = watcher;

			ok.setOnClickListener(new PassphraseOkListener(this, text, thisDialog));
			cancel.setOnClickListener(new PassphraseCancelListener(this, thisDialog));
			showText.setOnClickListener(new PasswordVisibilityListener(this, text, showText));
			break;
		default:

			break;
		}
	}
}
