/*
 * Alert dialog for warnings that cannot be left with the keyboard. A button is added only when its
 * label is non-null, and all buttons share one click listener, which receives the button constant.
 * Cancelling from code still finishes the owning activity through FinishOnCancelListener.
 */
package com.brivolor.android.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivolor.android.ui.activity.BrivolorActivityBase;

public class WarningDialog extends AlertDialog {
  BrivolorActivityBase activity;

  public WarningDialog(BrivolorActivityBase activity, int icon, String title, String msg, String positiveText, String neturalText, String negativeText,
      DialogInterface.OnClickListener onClickListener) {
    super(activity);
    this.activity = activity;
    setIcon(icon);
    setTitle(title);
    setMessage(msg);

    if (positiveText != null)
      setButton(BUTTON_POSITIVE, positiveText, onClickListener);
    
    if (neturalText != null)
        setButton(BUTTON_NEUTRAL, neturalText, onClickListener);

    if (negativeText != null)
        setButton(BUTTON_NEGATIVE, negativeText, onClickListener);

    // Non-cancelable blocks back presses, and the key listener also consumes every key. A cancel()
    // call from code still reaches the cancel listener.
    setCancelable(false);
    setOnKeyListener(new BlockingKeyListener(this));
    setOnCancelListener(new FinishOnCancelListener(this));
  }
}
