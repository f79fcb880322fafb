/*
 * Changes the key of the secure contacts database off the UI thread. The background step derives
 * keys from the old and new passwords, verifies that the old key opens the database, rekeys it
 * with applyKeys, and checks that the new key opens it. It then saves the new key in the database
 * instance and, when a security password is stored, in the settings. onPostExecute re-enables
 * input and either shows an error message or dismisses the dialog, depending on the result flags.
 */
package com.brivolor.android.ui.settings;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import net.sqlcipher.database.SQLiteDatabase;

class ChangePasswordTask extends AsyncTask<String, Void, ChangePasswordResult> {
	
	final ChangePasswordDialog dialog;
	
	private String oldPassword = null;
	private String newPassword = null;
	
	ChangePasswordTask(ChangePasswordDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@SuppressWarnings("deprecation")
	protected ChangePasswordResult changePassword(String... params) {
		Logger.debug("");
		
		ChangePasswordResult result = new ChangePasswordResult(this);
		
		// Only params[0] and params[1] are read; both become derived keys here, so every later
		// check and stored value uses the derived form, not the typed text.
		oldPassword = SecureContactsDatabase.deriveKey(params[0]);
		newPassword = SecureContactsDatabase.deriveKey(params[1]);

		// Triggers onProgressUpdate on the UI thread, which shows the progress bar and updating
		// message before the slow checks.
		publishProgress();
		
		// check old password
		result.oldPasswordInvalid = !SecureContactsDatabase.canOpenWithKey(BrivolorApplication.getInstance(), oldPassword);
		
		// A wrong old key skips rekeying entirely and leaves failed false, so only the
		// invalid-password message appears.
		if (result.oldPasswordInvalid == false)
		{
			SQLiteDatabase db = null;
			
			try
			{
				Logger.debug("old password checked");
			
				db = SecureContactsDatabase.getInstance(BrivolorApplication.getInstance()).getWritableDatabase(oldPassword);
				SecureContactsDatabase.applyKeys(db, oldPassword, newPassword);

				// check that database can be opened with new password
				if (SecureContactsDatabase.canOpenWithKey(BrivolorApplication.getInstance(), newPassword)) {
					Logger.debug("new password verified");

					SecureContactsDatabase.getInstance(BrivolorApplication.getInstance()).setKey(newPassword);
					
					// An empty stored security password stays empty.
					if (GeneralSettings.getSecurityPassword().length() > 0) {
						GeneralSettings.setSecurityPassword(newPassword);
					}
				}
				else {
					result.failed = true;
				}
			}
			catch (Exception ex)
			{
				Logger.errorMessage(ex.toString());
				result.failed = true;
			}
			finally
			{
				if (db != null) db.close();
			}
		}

		return result;
	}

	protected void showResult(ChangePasswordResult result)
	{
		final TextView statusView;
		
		Logger.debug("result errors: " + result.oldPasswordInvalid + " " + result.failed);
			
		dialog.setInputEnabled(true);
		statusView = (TextView)dialog.alertDialog.findViewById(IdResources.pwd_trouble);
	
		if (result.oldPasswordInvalid) {
			statusView.setText(StringResources.invalid_old_password);
		}
		else if (result.failed) {
			statusView.setText(StringResources.something_went_wrong);
		}
		else {
			dialog.alertDialog.dismiss();
		}
	}		

	protected void showProgress(Void... progress)
	{
		final TextView statusView = (TextView)dialog.alertDialog.findViewById(IdResources.pwd_trouble);
		final ProgressBar progressView = (ProgressBar)dialog.alertDialog.findViewById(IdResources.pwd_progress);

		if (statusView != null && progressView != null)
		{
			progressView.setVisibility(View.VISIBLE);
			statusView.setText(StringResources.updating_storage);
		}
	}
	
	@Override
	protected ChangePasswordResult doInBackground(String... params) {
		return changePassword(params);
	}

	@Override
	protected void onPostExecute(ChangePasswordResult result) {
		showResult(result);
	}

	@Override
	protected void onProgressUpdate(Void... progress) {
		showProgress(progress);
	}
}
