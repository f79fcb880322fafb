/*
 * Gates app start on the contacts database password. onCreate checks whether the secure contacts
 * database is encrypted. If so and no key is held, a stored security password becomes the key, or
 * the unlock dialog appears when that password is empty; once a key exists, loadSettings posts
 * InitWaitRunnable. An unencrypted database leads to SplashCheckRunnable, which shows either the
 * warning or the create-password dialog on the UI thread. Both password dialogs hide the progress
 * bar and pass text, show, dismiss and key events to separate listener classes that receive this
 * activity.
 */
package com.brivolor.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.platform.Platform;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;

public class SplashScreen extends SherlockActivity
{
  /**
   * Only the unlock dialog is kept in a field; the create-password dialog stays a local variable.
   */
  AlertDialog passwordDialog = null;
  /**
   * Assigned in onCreate before either password dialog can be built, since both hide it.
   */
  ProgressBar progressBar = null;

  final void showRootedWarning()
  {
    new AlertDialog.Builder(this)
        .setTitle(StringResources.attention)
        .setMessage(StringResources.rooted_device_warning)
        .setPositiveButton(android.R.string.yes,
            new NotificationCancelClickListener(SplashScreen.this))
        .setIcon(android.R.drawable.ic_dialog_alert).show();
  }

  final void loadSettings()
  {
    Platform.post(new InitWaitRunnable(this));
  }

  private void showEnterPasswordDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringResources.dialog_enter_password_title);

    View view = null;
    // Below API 11 the layout is inflated through a Theme_Dialog wrapper so it takes the dialog
    // theme; newer versions use the activity's own inflater.
    if (Build.VERSION.SDK_INT < 11)
    {
      Context c = new ContextThemeWrapper(this,
          android.R.style.Theme_Dialog);
      view = View.inflate(c, LayoutResources.input_password_dialog, null);
    }
    else
    {
      LayoutInflater inflater = getLayoutInflater();
      view = inflater
          .inflate(LayoutResources.input_password_dialog, null);
    }

    builder.setView(view);

    EditText pwdFirst = (EditText) view.findViewById(IdResources.pwd_first);
    TextView pwdTrouble = (TextView) view.findViewById(IdResources.pwd_trouble);
    // The watcher receives the trouble label alongside the single password field.
    pwdFirst.addTextChangedListener(new UnlockPasswordWatcher(this,
        pwdTrouble));

    builder.setPositiveButton(StringResources.ok, new NoOpClickListener2(this));
    builder.setNegativeButton(StringResources.cancel,
        new FinishClickListener(this));

    passwordDialog = builder.create();

    passwordDialog.setOnShowListener(new PasswordUnlockDialogShowListener(this,
        pwdFirst));

    passwordDialog.setOnDismissListener(new UnlockDialogDismissListener(this));

    // Don't allow backup out of this
    passwordDialog.setOnKeyListener(new UnlockBackKeyListener(this));

    progressBar.setVisibility(View.GONE);

    // setCancelable(false) stops the back key and outside taps from dismissing the unlock dialog,
    // leaving Cancel, which goes to FinishClickListener.
    passwordDialog.setCancelable(false);
    passwordDialog.show();
  }

  final void showCreatePasswordDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringResources.dialog_create_password_title);

    View view = null;
    if (Build.VERSION.SDK_INT < 11)
    {
      Context c = new ContextThemeWrapper(this,
          android.R.style.Theme_Dialog);
      view = View.inflate(c, LayoutResources.create_password_dialog, null);
    }
    else
    {
      LayoutInflater inflater = getLayoutInflater();
      view = inflater
          .inflate(LayoutResources.create_password_dialog, null);
    }

    builder.setView(view);

    EditText pwdFirst = (EditText) view.findViewById(IdResources.pwd_first);
    EditText pwdSecond = (EditText) view.findViewById(IdResources.pwd_second);
    TextView pwdTrouble = (TextView) view.findViewById(IdResources.pwd_trouble);
    // One watcher instance listens to both fields, so edits to either reach the same object.
    CreatePasswordWatcher watcher = new CreatePasswordWatcher(this, pwdTrouble);

    pwdFirst.addTextChangedListener(watcher);
    pwdSecond.addTextChangedListener(watcher);

    // OK has an empty handler and Cancel finishes the splash screen; SetPasswordDialogShowListener
    // receives the dialog and all three views once it is shown.
    builder.setPositiveButton(StringResources.ok, new NoOpClickListener(this));
    builder.setNegativeButton(StringResources.cancel,
        new FinishOnClickListener(this));

    AlertDialog dialog = builder.create();
    dialog.setOnShowListener(new SetPasswordDialogShowListener(this, dialog,
        pwdFirst, pwdSecond, pwdTrouble));

    dialog.setOnDismissListener(new SplashDialogDismissListener(this));

    // Don't allow backup out of this
    dialog.setOnKeyListener(new SplashBackKeyListener(this));

    progressBar.setVisibility(View.GONE);

    dialog.show();
  }

  // Lifecycle
  @Override
  public void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    Logger.traceDebug("");

    setContentView(LayoutResources.splash_screen);

    progressBar = (ProgressBar) findViewById(IdResources.progress);

    // The key is static, so a key set by an earlier instance in the same process skips the
    // password step.
    if (SecureContactsDatabase.isDatabaseEncrypted(getApplicationContext()))
    {
      // Has the key been set already by a previous instance of the app?
      if (SecureContactsDatabase.databaseKey == null)
      {
        // A non-empty stored password becomes the key directly; an empty one opens the unlock
        // dialog, and onCreate returns without loading settings.
        String s = GeneralSettings.getSecurityPassword();
        if (s.length() <= 0)
        {
          showEnterPasswordDialog();
          return;
        }

        SecureContactsDatabase.databaseKey = s;
      }

      loadSettings();
    }
    else
    {
      // Unencrypted database: the check is posted through Platform.post instead of running inside
      // onCreate.
      Platform.post(new SplashCheckRunnable(this));
    }

  }

}
