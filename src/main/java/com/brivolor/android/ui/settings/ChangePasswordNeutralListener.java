/*
 * Dialog click handler that holds a ChangePasswordDialog but whose onClick takes no action at all.
 */
package com.brivolor.android.ui.settings;

import android.content.DialogInterface;

class ChangePasswordNeutralListener implements DialogInterface.OnClickListener
{
	final ChangePasswordDialog dialog;
	
	ChangePasswordNeutralListener(ChangePasswordDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {}
}
