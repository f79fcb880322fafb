/*
 * Checks an unlock password off the UI thread. The worker thread derives a key from the entered
 * text and tests whether the secure contacts database opens with it. The UI thread then applies
 * the outcome to the splash screen's password dialog. The derived key is held in a field between
 * the two steps and is stored as the database key only on success.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

class PasswordCheckTask extends AsyncTask<String, Void, Boolean> {

    final SplashScreen splashScreen;
    /**
     * Written on the worker thread in verifyPassword and read on the UI thread in showResult;
     * AsyncTask runs the two in that order.
     */
    private String password = null;

    PasswordCheckTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    protected Boolean verifyPassword(String... pwd) {
        Logger.debug("");

        // Only the first argument is used, so execute must be given at least one string.
        password = SecureContactsDatabase.deriveKey(pwd[0]);
        return SecureContactsDatabase.canOpenWithKey(splashScreen.getApplicationContext(), password);
    }

    protected void showResult(Boolean result) {
        Logger.debug("result : " + result);

        // If the dialog has already been cleared, the result is dropped and no key is stored.
        if (splashScreen.passwordDialog != null) {
            if (result) {
                splashScreen.passwordDialog.dismiss();
                splashScreen.passwordDialog = null;
                SecureContactsDatabase.databaseKey = password;
                splashScreen.loadSettings();
            }
            else {
                // On failure the error text is shown, the entry field is emptied, and both
                // buttons, which UnlockClickListener disabled, are enabled again for another try.
                TextView t = (TextView) splashScreen.passwordDialog.findViewById(IdResources.pwd_trouble);
                t.setText(StringResources.invalid_password);
                EditText pf = (EditText) splashScreen.passwordDialog.findViewById(IdResources.pwd_first);
                pf.setText("");
                splashScreen.passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                splashScreen.passwordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return verifyPassword(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }
}
