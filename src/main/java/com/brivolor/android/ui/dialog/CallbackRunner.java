/*
 * Runnable that reports to an OutsideTouchAlertDialog's callback that the dialog was dismissed.
 */
package com.brivolor.android.ui.dialog;

class CallbackRunner implements Runnable {

      final OutsideTouchAlertDialog dialog;

      CallbackRunner(OutsideTouchAlertDialog outsidetouchalertdialog)
      {
        dialog = outsidetouchalertdialog;
       
      }

      public void run()
      {
          // The callback is not null-checked, so the dialog must have been built with one.
          dialog.callback.onDismissed();
       
      }
}
