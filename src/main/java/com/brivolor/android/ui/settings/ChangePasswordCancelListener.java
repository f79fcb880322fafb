/*
 * Dialog click handler whose onClick takes no action, ignoring both the button and the held
 * ChangePasswordDialog.
 */
package com.brivolor.android.ui.settings;

import android.content.DialogInterface;

class ChangePasswordCancelListener implements DialogInterface.OnClickListener
{
	final ChangePasswordDialog dialog;
	
	ChangePasswordCancelListener(ChangePasswordDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {}
}
