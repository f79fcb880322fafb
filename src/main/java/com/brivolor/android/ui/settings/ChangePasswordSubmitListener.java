/*
 * Checks the form on each positive-button click, in this order: all three trimmed fields
 * non-empty, new and confirmation identical, and the new password at least six characters. Each
 * failed check writes its own message to the status view. Only when all pass is input disabled and
 * a ChangePasswordTask started with the old, new and confirmation values.
 */
package com.brivolor.android.ui.settings;

import android.view.View;

import com.brivolor.resources.StringResources;

class ChangePasswordSubmitListener implements View.OnClickListener
{
	final ChangePasswordShowListener showListener;
	
	ChangePasswordSubmitListener(ChangePasswordShowListener showListener)
	{
		this.showListener = showListener;
	}
	
	@Override
	public void onClick(View view)
	{
		// grab passwords
		String oldPassword = showListener.oldPasswordField.getText().toString().trim();
		String newPassword = showListener.newPasswordField.getText().toString().trim();
		String confirmPassword = showListener.confirmPasswordField.getText().toString().trim();
		
		// verify passwords
		if (newPassword.length() <= 0 || confirmPassword.length() <= 0 || oldPassword.length() <= 0) {
			showListener.statusView.setText(StringResources.fill_fields);
		}
		else if (newPassword.compareTo(confirmPassword) == 0)
		{
			// For example, "abc12" is five characters and gets the length message; spaces around
			// it were trimmed and don't count.
			if (newPassword.length() >= 6)
			{
				// passwords valid and sufficiently long, update the database in an async task
				showListener.dialog.setInputEnabled(false);
				new ChangePasswordTask(showListener.dialog).execute(oldPassword, newPassword, confirmPassword);
			}
			else {
				showListener.statusView.setText(StringResources.password_length);
			}
		}
		else {
			showListener.statusView.setText(StringResources.retype_new);
		}
	}
}
