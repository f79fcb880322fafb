/*
 * When the dialog is shown, puts a ChangePasswordSubmitListener on the positive button of the held
 * AlertDialog; that listener reads the password fields and status view kept here. This must wait
 * for onShow because AlertDialog creates its buttons only when shown, and a View listener on the
 * button keeps the dialog open after the click.
 */
package com.brivolor.android.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class ChangePasswordShowListener implements DialogInterface.OnShowListener
{
	final ChangePasswordDialog dialog;
	
	final AlertDialog positiveButton;
	final EditText oldPasswordField;
	final EditText newPasswordField;
	final EditText confirmPasswordField;
	final TextView statusView;
	
	ChangePasswordShowListener(ChangePasswordDialog dialog, AlertDialog positiveButton, EditText oldPasswordField, EditText newPasswordField, EditText confirmPasswordField, TextView statusView)
	{
		this.dialog = dialog;
		this.positiveButton = positiveButton;
		this.oldPasswordField = oldPasswordField;
		this.newPasswordField = newPasswordField;
		this.confirmPasswordField = confirmPasswordField;
		this.statusView = statusView;
	}
	
	@Override
	public void onShow(DialogInterface dialog)
	{
		positiveButton.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ChangePasswordSubmitListener(this));
	}
}
