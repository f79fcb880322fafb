/*
 * Base activity that binds itself to the running service, listens for connection state and errors,
 * and shows error dialogs, progress dialogs and prompts. Error dialogs are queued in errorDialogs.
 * They appear at once only while the activity is resumed, are hidden in onPause, shown again in
 * onResume, and cancelled when the service goes ONLINE. Progress requests become messages for
 * ProgressHandler and go through its message queue. After showFatalError, prompts, warnings and
 * finish notices are suppressed, because nothing here resets suppressErrors.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;

import com.brivolor.android.AppState;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.ServiceState;
import com.brivolor.android.service.ServiceStateListener;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.dialog.ActionItem;
import com.brivolor.ccore.RoundedCipher;
import com.brivolor.model.Result;
import com.brivolor.model.ResultFlag;
import com.brivolor.platform.Platform;
import com.brivolor.resources.StringResources;

import java.util.Iterator;
import java.util.Vector;

public abstract class BrivolorActivityBase extends BrivolorActivity implements ServiceStateListener {
  /**
   * Its cancelListener is set per request: show, update and dismiss clear it, and only
   * showCancellableProgress sets one.
   */
  private ProgressHandler dialogHandler = new ProgressHandler(this);
  protected boolean errorDialogShown = false;
  private boolean suppressErrors = false;
  /**
   * Holds ErrorDialog instances in the order they were added; showErrorDialog skips any message
   * already present.
   */
  Vector errorDialogs = new Vector();
  /**
   * True between onResume and onPause. It decides whether a new error dialog is shown immediately
   * or left for onResume.
   */
  private boolean resumed = false;

  private void unregisterCallback() {
    BrivolorService service = BrivolorApplication.getService();
    if (service != null)
      service.getConnection().removeListener(this);
  }

  /**
   * Any progress dialog is dismissed first. Duplicates are matched by message, so two calls with
   * the same text produce only one dialog. finishMsg is stored as the dialog's finishOnCancel.
   */
  public void showErrorDialog(int iconId, String title, String message, boolean finishMsg) {
    dismissProgress();

    Logger.debug((new StringBuilder()).append("We need to display an error dialog! ").append(message).toString());

    for (Iterator iterator = errorDialogs.iterator(); iterator.hasNext();) {
      ErrorDialog errorDialog = (ErrorDialog) iterator.next();

      if (errorDialog.message.equals(message)) {
        Logger.debug((new StringBuilder()).append("Not showing error dialog because we are already showing a dialog with message ").append(message).toString());
        return;
      }
    }

    ErrorDialog errorDialog = new ErrorDialog(this, this);
    errorDialog.setIcon(iconId);
    errorDialog.setTitle(title);
    errorDialog.setMessage(message);
    errorDialog.finishOnCancel = finishMsg;
    errorDialog.setCancelable(true);

    errorDialog.setOnCancelListener(new DialogCancelListener(this));

    // Adding at size() appends to the end of the list.
    errorDialogs.add(errorDialogs.size(), errorDialog);
    errorDialogShown = true;

    // While paused, the dialog only waits in the list, and onResume shows it.
    if (resumed) {
      errorDialog.show();
    }
  }

  @Override
  public void onStateChanged(ServiceState state, String details) {
    // Reaching ONLINE cancels every queued error dialog.
    if (state == ServiceState.ONLINE)
      dismissErrorDialogs();
  }

  public void showPrompt(ActionItem actionItem) {
    if (!suppressErrors)
      runOnUiThread(new BuildAlertDialogRunnable(this, actionItem));
  }

  @Override
  public void onError(Result errorCode, String reason) {
    if (!suppressErrors) {
      // Code 25 refreshes the activity instead of warning. For example, a Result with code 25
      // posts RefreshActivityRunnable, and any other code posts ShowWarningRunnable with the
      // reason.
      if (errorCode.getCode() != 25)
        runOnUiThread(new ShowWarningRunnable(this, reason, errorCode));
      else
        runOnUiThread(new RefreshActivityRunnable(this));
    }
  }

  public synchronized void showProgress(String title, String body) {
    dialogHandler.cancelListener = null;
    Message msg = Message.obtain(dialogHandler);
    Bundle b = new Bundle();
    b.putString("update_title", title);
    b.putString("update_text", body);
    msg.setData(b);
    msg.what = 0;
    msg.sendToTarget();
  }

  /**
   * touchDismiss is written only here, so other show requests keep the last value set.
   */
  public synchronized void showCancellableProgress(String title, String body, DialogInterface.OnCancelListener cancelListener, boolean touchDismiss) {
    dialogHandler.cancelListener = cancelListener;
    dialogHandler.touchDismiss = touchDismiss;

    Message msg = Message.obtain(dialogHandler);
    Bundle b = new Bundle();
    b.putString("update_title", title);
    b.putString("update_text", body);
    msg.setData(b);
    msg.what = 0;
    msg.sendToTarget();
  }

  /**
   * The flag is set before posting, so errors that arrive before the fatal dialog appears are
   * already ignored.
   */
  public void showFatalError(Result errorCode) {
    suppressErrors = true;

    runOnUiThread(new FatalErrorRunnable(this, errorCode));
  }

  /**
   * Uses the same bundle keys as showProgress but message code 1, so the handler receives it under
   * a different code than a new show.
   */
  public synchronized void updateProgress(String title, String text) {
    dialogHandler.cancelListener = null;
    Message msg = Message.obtain(dialogHandler);
    Bundle b = new Bundle();
    b.putString("update_title", title);
    b.putString("update_text", text);

    msg.setData(b);
    msg.what = 1;
    msg.sendToTarget();
  }

  public BrivolorService getService() {
    return BrivolorApplication.getService();
  }

  /**
   * Skipped while the activity is finishing. The message carries no bundle.
   */
  public synchronized void dismissProgress() {
    if (!isFinishing()) {
      dialogHandler.cancelListener = null;
      Message msg = Message.obtain(dialogHandler);
      msg.what = 3;
      msg.sendToTarget();
    }
  }

  // Handles the dismiss message synchronously instead of posting it.
  public synchronized void dismissProgressNow() {
    // Unlike dismissProgress, this has no isFinishing check and leaves cancelListener unchanged.
    Message msg = Message.obtain(dialogHandler);
    msg.what = 3;
    dialogHandler.handleMessage(msg);
  }

  public void notifyFinished() {
    if (!suppressErrors)
      runOnUiThread(new SecurityWarningRunnable(this));
  }

  /**
   * Empty hooks for subclasses to override.
   */
  public void onLoad() {

  }

  protected void onReset() {}

  public void resolveStartMode() {}

  public void onReturnToForeground() {}

  /** Leaves the screen after a prompt's "No"; only a screen opened for a native app closes. */
  public void exit() {
    // resolveStartMode is empty in this class, so the behaviour comes from a subclass override.
    resolveStartMode();
  }

  public void enterCallScreen() {}

  public void leaveCallScreen() {}

  /**
   * Each dialog is cancelled, which runs its cancel listener, unlike onPause, which only
   * dismisses. The list is not cleared here.
   */
  protected void dismissErrorDialogs() {
    for (Iterator iterator = errorDialogs.iterator(); iterator.hasNext();) {

      ErrorDialog errorDialog = (ErrorDialog) iterator.next();
      Logger.debug((new StringBuilder()).append("Cancelling the error dialog with message ").append(errorDialog.message).toString());

      errorDialog.cancel();
    }
  }

  /**
   * Finishes the activity when no service exists. Otherwise it registers as the service's current
   * activity and as a connection listener, which unregisterCallback undoes in onDestroy.
   */
  void bindService() {
    BrivolorService service = BrivolorApplication.getService();
    if (service == null) {
      finish();
      return;
    } else {
      service.setActivity(this);
      service.getConnection().addListener(this);
      return;
    }
  }

  @Override
  public synchronized void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("");

    bindService();

    // Killed services cause a fatal error right after binding, which also suppresses later prompts
    // and warnings.
    if( GeneralSettings.isServicesKilled()){
      showFatalError(new Result(ResultFlag.FLAG_2048, Platform.getErrorTextWithAppName(StringResources.app_name_disabled_message)));
    }
  }

  @Override
  protected void onDestroy() {
    Logger.debug("");
    unregisterCallback();

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    Logger.debug("");
    // resumed is cleared first. Dismissed dialogs stay in errorDialogs so onResume can show them
    // again.
    resumed = false;
    if (!errorDialogs.isEmpty()) {
      Logger.debug("We have an error dialog that needs to be dismissed");
      for (Iterator iterator = errorDialogs.iterator(); iterator.hasNext();) {
        ((ErrorDialog) iterator.next()).dismiss();
      }
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Logger.debug("");
    BrivolorService service = BrivolorApplication.getService();
    // Unlike bindService, this does not null-check the service.
    service.setActivity(this);
    resumed = true;

    if (!errorDialogs.isEmpty()) {
      Logger.debug("We have an error dialog that needs to be displayed");
      for (Iterator iterator = errorDialogs.iterator(); iterator.hasNext();) {
        ((ErrorDialog) iterator.next()).show();
      }
    }

    // The fatal error is raised on every resume while the init-failed flag stays set; both
    // branches return.
    if (AppState.hasInitFailed()) {
      showFatalError(new RoundedCipher(9));
      return;
    } else {
      return;
    }
  }

}
